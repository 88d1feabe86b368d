/*
 * Media kinds the parsers recognize; PHOTO is the only one defined and matched.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public enum MediaType {
	PHOTO;
}

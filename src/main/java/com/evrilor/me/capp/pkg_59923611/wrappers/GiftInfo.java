/*
 * Holds a gift's id, image URL and fan details in private fields.
 */
package com.evrilor.me.capp.pkg_59923611.wrappers;

public class GiftInfo {
	private String id;
	private String imageUrl;
	private FanInfo fanInfo;

}

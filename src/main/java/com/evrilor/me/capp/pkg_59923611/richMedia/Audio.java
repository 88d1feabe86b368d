/*
 * Audio is a MediaObject subtype that adds no fields or methods of its own.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public class Audio extends MediaObject {

}

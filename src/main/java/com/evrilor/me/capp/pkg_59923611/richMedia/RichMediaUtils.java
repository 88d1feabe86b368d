/*
 * RichMediaUtils is a class with no members.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public class RichMediaUtils {
	
}

/*
 * Client kinds that each select a parser; OTHERS needs a parser supplied by the caller.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public enum ClientType
{
	 GROUP,
	 ROOM,
	 REPLY,
	 OTHERS;
}

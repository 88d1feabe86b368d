/*
 * A single-method check that reports whether a network is available.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

public interface NetworkStatusVerifier {
	
	boolean isNetworkAvailable();
}

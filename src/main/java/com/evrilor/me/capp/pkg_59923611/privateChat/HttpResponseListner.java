/*
 * Receives an HTTP response body together with a flag telling success from failure.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

public interface HttpResponseListner {
	void OnHttpResponse(String str,boolean isSuccess);
}

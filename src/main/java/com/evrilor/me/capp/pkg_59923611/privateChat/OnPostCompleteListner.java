/*
 * Two callbacks, one for a posted message and one for its acknowledgement, each with a success
 * flag and an exception.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

public interface OnPostCompleteListner
{
	<T extends Exception> void OnPostComplete(Message msg, boolean isSuccess, T ex);	
	<T extends Exception> void OnPostAcknowledgeComplete(Message msg, boolean isSuccess, T ex);	
}

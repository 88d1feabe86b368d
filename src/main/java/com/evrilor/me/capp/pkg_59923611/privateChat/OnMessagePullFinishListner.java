/*
 * Callback that receives a pulled message list, a success flag and an exception of any Exception
 * subtype.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import java.util.List;

public interface OnMessagePullFinishListner
{
	<T extends Exception>  void OnMessagePullFinish(List<Message> msgList,boolean isSuccess,T ex);
}

/*
 * Callback that receives the created room, a success flag and an exception whose type is the
 * method's generic parameter.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

public interface OnRoomCreateListner {
	<T extends Exception> void OnRoomCreationComplete(Room room,
			boolean isSuccess, T ex);
}

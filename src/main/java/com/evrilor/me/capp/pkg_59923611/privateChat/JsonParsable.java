/*
 * Contract for types that fill themselves from a JSONObject and turn themselves back into one.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParsable<T> {
	 
	public JSONObject getJson() throws JSONException;

	public T parseJson(JSONObject jsonObject) throws JSONException;
}

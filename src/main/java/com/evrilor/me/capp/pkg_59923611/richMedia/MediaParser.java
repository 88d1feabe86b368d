/*
 * Contract for turning JSON, given as text or as an object, into a MediaObject and for producing a
 * string from one.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

import org.json.JSONException;
import org.json.JSONObject;

public interface MediaParser {

	MediaObject parseObject(String jsonString) throws JSONException;
	MediaObject parseObject(JSONObject jsonObj) throws JSONException;
	String getJsonString(MediaObject object);
}

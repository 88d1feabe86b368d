package com.evrilor.me.capp.pkg_59923611;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds what DataParser has read from a response: the list and the reply info.
 */
public class G {
	/**
	 * The setters keep the given objects themselves, so later changes to them show here.
	 */
	private JSONArray ja;
	private JSONObject jsonReplyInfo;

	public JSONArray getJa() {
		return ja;
	}

	public void setJa(JSONArray ja) {
		this.ja = ja;
	}

	public JSONObject getjsonReplyInfo() {
		return jsonReplyInfo;
	}

	public void setjsonReplyInfo(JSONObject jsonReplyInfo) {
		this.jsonReplyInfo = jsonReplyInfo;
	}
}

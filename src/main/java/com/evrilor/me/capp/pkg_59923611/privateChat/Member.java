/*
 * Holds one room member as read from the service's JSON: phone, sanitized phone, join time,
 * creator flag, status and URL. parseJson fills the object in place and returns it. getJson writes
 * the same six keys back, so its output can be parsed again.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Member implements JsonParsable<Member>
{
	private static final String TAG_NAME = "MEMBER";
	private String phone;
	private boolean isCreator;
	private long joiningDate;
	private String status;
	private String url;
	private String sanitizedPhone;

	/**
	 * The constructor is package-private; instances start empty and are filled by parseJson.
	 */
	Member() {

	}

	private void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	private void setJoiningDate(long joiningDate) {
		this.joiningDate = joiningDate;
	}

	public long getJoiningDate() {
		return joiningDate;
	}

	private void setIsCreator(boolean isCreator) {
		this.isCreator = isCreator;
	}

	public boolean isCreator() {
		return isCreator;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
	
	@Override
	public Member parseJson(JSONObject jsonObject) throws JSONException {
		// Every key is required: the strict getters throw JSONException on the first missing key,
		// leaving the fields set before it already filled.
		setPhone(jsonObject.getString(Constants.MEMBER_PHONE_PARAM));
		Log.d(TAG_NAME, "GOT  MEMBER PHONE PARAM");

		setJoiningDate(jsonObject.getLong(Constants.MEMBER_JOINING_DATE_PARAM));
		Log.d(TAG_NAME, "GOT  MEMBER DATE PARAM");

		setIsCreator(jsonObject.getBoolean(Constants.ISCREATOR_PARAM));
		Log.d(TAG_NAME, "GOT  MEMBER ISCREATOR PARAM");

		setUrl(jsonObject.getString(Constants.URL_PARAM));
		Log.d(TAG_NAME, "GOT  MEMBER URL PARAM");
		
		setStatus(jsonObject.getString(Constants.MEMBER_STATUS_PARAM));
		Log.d(TAG_NAME, "GOT  MEMBER STATUS PARAM");
		
		setSanitizedPhone(jsonObject.getString(Constants.SANITIZED_PHONE_PARAM));
		Log.d(TAG_NAME, "GOT  MEMBER SANITIZED PHONE PARAM");
		
		return this;
	}

	private void setSanitizedPhone(String str)
	{
		sanitizedPhone=str;
	}

	public String getSanitizedPhone()
	{
		return sanitizedPhone;
	}
	
	@Override
	public JSONObject getJson() throws JSONException {
		JSONObject jsonbj = new JSONObject();
		jsonbj.put(Constants.MEMBER_PHONE_PARAM, phone);
		jsonbj.put(Constants.MEMBER_JOINING_DATE_PARAM, joiningDate);
		jsonbj.put(Constants.ISCREATOR_PARAM, isCreator);
		jsonbj.put(Constants.MEMBER_STATUS_PARAM, status);
		jsonbj.put(Constants.URL_PARAM, url);
		jsonbj.put(Constants.SANITIZED_PHONE_PARAM, sanitizedPhone);
		return jsonbj;
	}
	
	public String getStatus() {
		return status;
	}

	/**
	 * This is the only setter open to callers; the other fields change only through parseJson.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}

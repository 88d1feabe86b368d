/*
 * Carries a chat API error as a throwable exception. It is filled either from a JSON error body by
 * parseJson or from a caught exception by fillWithExceptionParams.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse extends Exception implements JsonParsable<ErrorResponse> {
	private static final String TAG_NAME = "ErrorResponse";
	String name;
	String error;
	int statusCode;
	String reason;
	/**
	 * Set only when parsed JSON has an error key; fillWithExceptionParams leaves it false, so
	 * hasErrorOccured stays false for exception-built instances.
	 */
	boolean isAPIError=false;

	ErrorResponse() {
	 
	}
	
	public boolean hasErrorOccured()
	{
		return isAPIError;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private String getError() {
		return error;
	}

	void setError(String error) {
		this.error = error;
	}
 
	void setReason(String reason) {
		this.reason = reason;
	}

	private String getReason() {
		return reason;
	}

	public int getStatusCode() {
		return statusCode;
	}

	void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Overrides Throwable's message as "error : reason"; unset parts print as null, so a fresh
	 * instance yields "null : null".
	 */
	public String getLocalizedMessage() {
		return getError() + " : " + getReason();
	}

	@Override
	public ErrorResponse parseJson(JSONObject responseObj) throws JSONException {
		Log.d(TAG_NAME, "GOT JSON FOR ERROR PARSON " + responseObj);
	 
		if (responseObj.has(Constants.NAME_PARAM))
			setName(responseObj.getString(Constants.NAME_PARAM));

		if (responseObj.has(Constants.REASON_PARAM))
			setReason(responseObj.getString(Constants.REASON_PARAM));

		// The status code is read as a string and parsed, so a non-numeric value throws
		// NumberFormatException.
		if (responseObj.has(Constants.STATUS_CODE_PARAM))
			setStatusCode(Integer.valueOf(responseObj.getString(Constants.STATUS_CODE_PARAM)));

		if (responseObj.has(Constants.ERROR_PARAM)) {
			setError(responseObj.getString(Constants.ERROR_PARAM));
			isAPIError=true;	 
		}

		return this;
	}

	@Override
	public JSONObject getJson() {
		return null;
	}
	 
	
	/**
	 * Fills all four fields from the exception, with reason holding the full stack trace text and
	 * a fixed status code of 2002.
	 */
	void fillWithExceptionParams(Exception ex)
	{
		error=ex.getLocalizedMessage();
		statusCode=2002;
		reason=getStackStraceAsString(ex);
		name="created From Exception";			
	}
	
	private String getStackStraceAsString(final Exception error){
		final StringBuffer str = new StringBuffer();
		// A stream sink that appends each written byte as one char, collecting everything
		// printStackTrace prints.
		final PrintStream sn = new PrintStream(new OutputStream() {
		    public void write(final int oneByte) throws IOException {
		        str.append((char) oneByte);
		    }
		});
		error.printStackTrace(sn);
		return str.toString();
	}
}

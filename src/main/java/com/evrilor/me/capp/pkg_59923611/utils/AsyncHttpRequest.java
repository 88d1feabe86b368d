/*
 * Runs one prepared HTTP request on an AsyncTask background thread, reads the whole body as text
 * and reports back on the UI thread. onStart runs before the request, then onSuccess gets the
 * body, or onFailure gets a fixed message if any exception was thrown.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpRequest extends AsyncTask<Object, Integer, String> {

	private ResponseHandler responseHandler;

	public AsyncHttpRequest(Context context, ResponseHandler responsehandler) {
		this.responseHandler = responsehandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		responseHandler.onStart();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected String doInBackground(Object... params) {
		StringBuilder stringBuilder = null;
		try {
			HttpResponse Response = null;
			// params[1] is the context and params[2] the request, in the order
			// AsyncHttpClient.sendRequest packs them.
			Response = ((HttpClient) params[0])
					.execute((HttpRequestBase) params[2], (HttpContext) params[1]);
			stringBuilder = new StringBuilder();
			InputStream content = Response.getEntity().getContent();
			BufferedReader buffereedReader = new BufferedReader(
					new InputStreamReader(content));
			String nextLine = "";
			// readLine drops line breaks, so a body with lines "a" and "b" arrives as "ab".
			while ((nextLine = buffereedReader.readLine()) != null) {
				stringBuilder.append(nextLine);
			}

		} catch (Exception e) {
			Log.d("LOOOOOOOOOOK JORDAN HERE ","EXCEPTION WHILE MAKING HTTPCALL IN BACKGROUND");
			e.printStackTrace();
			// a body cut off while reading is no answer
			stringBuilder = null;
		}

		return (stringBuilder == null) ? null : stringBuilder.toString();
	}

	@Override
	protected void onPostExecute(String sResponse) {
		// Only an exception leads to onFailure, and the HTTP status is not looked at, so any body
		// read without error goes to onSuccess. A response with no entity throws inside the try
		// and ends here as a failure.
		if (sResponse != null)
			responseHandler.onSuccess(sResponse);
		else
			responseHandler
					.onFailure("Server unreachable. Please check your internet connection.");
	}
}

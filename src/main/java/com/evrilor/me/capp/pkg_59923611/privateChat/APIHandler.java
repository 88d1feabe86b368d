/*
 * Builds authenticated Apache HttpClient requests for the chat service's room and message
 * endpoints and sends them asynchronously. One shared instance, from getInstance, holds the
 * current token and the Authorization value derived from it. Each builder reads that value when it
 * builds the request. A caller builds a request with one of the get…HttpRequest methods, then
 * passes it to sendViaAsyncHttpRequest. There, an inner handler turns success or failure into one
 * HttpResponseListner call with a boolean flag.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.RequestParams;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingFormatArgumentException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * this class has the functionality where it will create a Http request for
 * various APIS and manages the authetication along the way. 
 * 
 *
 */
public class APIHandler {
	private static final String TAG_NAME = APIHandler.class.getSimpleName();
	private static APIHandler INSTANCE;
	/**
	 * Both credential fields are volatile so threads that read them without locking see the values
	 * last written by refreshToken.
	 */
	private volatile String token;
	private volatile String authenticationString;

	private APIHandler() {
		Log.d(TAG_NAME, "API HANDLER INSTANTITATED");
	}

	/**
	 * keeps the authentication string updated with the latest token
	 * 
	 * @param phone
	 * @param token
	 */
	public void refreshToken(String phone, String token) {
		// Locks on the class, the same monitor getInstance uses, so concurrent refreshes set token
		// and authenticationString as a pair.
		synchronized (APIHandler.class) {
			Log.d(TAG_NAME, "TOKEN REFRESHED");
			this.token = token;
			// With phone "p" and token "t" this yields "Evrilor p:t", sent as the Authorization
			// header.
			authenticationString = String.format(
					Constants.AUTHORIZATION_STRING, phone, token);
		}
	}

	public String getTokenString() {
		return token;
	}

	String getAuthenticationString() {
		return authenticationString;
	}

	public static APIHandler getInstance() {
		// Double-checked: the unlocked test skips locking once the instance exists, and the second
		// test under the lock stops two threads from both constructing it.
		if (INSTANCE == null) {
			synchronized (APIHandler.class) {
				if (INSTANCE == null) {
					INSTANCE = new APIHandler();
				}
			}
		}
		return INSTANCE;
	};

	public HttpRequestBase getCreateRoomHttpRequest(Context ctxt,
			Bundle requestBundle) throws URISyntaxException {
		URI url = new URI(ctxt.getString(R.string.getCreateRoomUrl));
		HttpPost httpPost = new HttpPost(url);
		// The bundle must contain the sanitized phone key, else MissingFormatArgumentException.
		// The check runs after the URI is parsed, so a malformed URL resource fails first with
		// URISyntaxException.
		if (!requestBundle.containsKey(Constants.SANITIZED_PHONE_PARAM))
			throw new MissingFormatArgumentException("Sanitized Key Missing");

		// Before any refreshToken call this header value is null.
		httpPost.addHeader(Constants.TOKEN_PARAM, getAuthenticationString());
		httpPost.addHeader(Constants.VERSION_PARAM, Constants.verisonVal);
		httpPost.addHeader(Constants.CONTENT_TYPE_PARAM,
				Constants.APP_URLENCODED_VAL);
		httpPost.addHeader(Constants.CHARSET, Constants.UTF_8);
		// The form body carries members, welcome message and name, each taken from the bundle
		// under the same key it is sent under.
		RequestParams parms = new RequestParams();
		parms.add(Constants.MEMBERS_PARAM,
				requestBundle.getString(Constants.MEMBERS_PARAM));
		parms.add(Constants.WELCOME_MESSAGE_PARAM,
				requestBundle.getString(Constants.WELCOME_MESSAGE_PARAM));
		parms.add(Constants.NAME_PARAM,
				requestBundle.getString(Constants.NAME_PARAM));
		httpPost.setEntity(parms.getEntity());
		return httpPost;
	}

	public HttpRequestBase getRoomDetailsHttpRequest(Context ctxt,
			Bundle requestBundle, Room referencedRoom) throws URISyntaxException {
		// The explicit null check throws NullPointerException before any URI work.
		if (referencedRoom == null)
			throw new NullPointerException();
		URI url = new URI(referencedRoom.getRoomUrl());
		HttpRequestBase httpBase = new HttpGet(url);
		httpBase.addHeader(Constants.TOKEN_PARAM, getAuthenticationString());
		httpBase.addHeader(Constants.VERSION_PARAM, Constants.verisonVal);
		return httpBase;
	}

	public HttpRequestBase getPostMessageHttpRequest(Context ctxt,
			Bundle requestBundle, Room referencedRoom) throws URISyntaxException {
		if (referencedRoom == null)
			throw new NullPointerException();
		URI url = new URI(referencedRoom.getMessageUrl());
		HttpPost httpPost = new HttpPost(url);

		httpPost.addHeader(Constants.TOKEN_PARAM, getAuthenticationString());
		httpPost.addHeader(Constants.VERSION_PARAM, Constants.verisonVal);
		RequestParams parms = new RequestParams();
		parms.add(Constants.TXT_MSG_PARAM,
				requestBundle.getString(Constants.TXT_MSG_PARAM));
		httpPost.setEntity(parms.getEntity());
		return httpPost;
	}

	public HttpRequestBase getAllMessagesHttpRequest(Context ctxt,
			Bundle requestBundle, Room referenceRoom) throws URISyntaxException {
		// Default page size when the bundle has no limit; a non-numeric limit string makes
		// Integer.valueOf throw NumberFormatException.
		int limitToSend = 50;
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		// set query params
		if (requestBundle.getString(Constants.LIMIT_PARAM) != null)
			limitToSend = Integer.valueOf(requestBundle
					.getString(Constants.LIMIT_PARAM));
		params.add(new BasicNameValuePair(Constants.LIMIT_PARAM, String
				.valueOf(limitToSend)));

		// after and before are added only when present, so the query keeps the order limit, after,
		// before; for example limit "20" and after "abc" give the message URL followed by
		// ?limit=20&after=abc.
		if (requestBundle.getString(Constants.AFTER_PARAM) != null)
			params.add(new BasicNameValuePair(Constants.AFTER_PARAM,
					requestBundle.getString(Constants.AFTER_PARAM)));

		if (requestBundle.getString(Constants.BEFORE_PARAM) != null)
			params.add(new BasicNameValuePair(Constants.BEFORE_PARAM,
					requestBundle.getString(Constants.BEFORE_PARAM)));
		Log.d(TAG_NAME, "LIMIT IS " + limitToSend);
		// The room is not null-checked here, so a null room fails with NullPointerException at
		// this first getMessageUrl call.
		Log.d(TAG_NAME, "MESSAGE URL IS " + referenceRoom.getMessageUrl());
		Log.d(TAG_NAME, "URL FORMED IS " + referenceRoom.getMessageUrl() + "?"
				+ URLEncodedUtils.format(params, "UTF-8"));
		URI url = new URI(referenceRoom.getMessageUrl()
				+ "?"
				+ URLEncodedUtils.format(params, "UTF-8"));

		Log.d("TAG_NAME", "host = " + url.getHost());
		Log.d("TAG_NAME", "port = " + url.getPort());
		Log.d("TAG_NAME", "path = " + url.getPath());
		Log.d("TAG_NAME", "query = " + url.getQuery());

		HttpRequestBase httpBase = new HttpGet(url);
		httpBase.addHeader(Constants.TOKEN_PARAM, getAuthenticationString());
		Log.d(TAG_NAME, "added Authentication token");
		httpBase.addHeader(Constants.VERSION_PARAM, Constants.verisonVal);
		httpBase.setURI(url);
		return httpBase;
	}

	public void sendViaAsyncHttpRequest(Context ctxt,
			HttpRequestBase httpRequest, HttpResponseListner listner) {
		// Wraps the listener so both of the client's callbacks reach its single method; a new
		// AsyncHttpClient is created for each call.
		ResponseHandlerMarker response = new ResponseHandlerMarker(listner);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient(ctxt);
		asyncHttpClient.dispatchPostCall(httpRequest, response);
	}

	/**
	 * Adapts ResponseHandler's two callbacks to HttpResponseListner: onSuccess passes true and
	 * onFailure passes false, each with the response text.
	 */
	class ResponseHandlerMarker extends ResponseHandler {
		HttpResponseListner listner;

		public ResponseHandlerMarker(HttpResponseListner listner) {
			this.listner = listner;
		}

		@Override
		public void onSuccess(String sResponse) {
			listner.OnHttpResponse(sResponse, true);
		}

		@Override
		public void onFailure(String response) {
			listner.OnHttpResponse(response, false);
		}

	}
}

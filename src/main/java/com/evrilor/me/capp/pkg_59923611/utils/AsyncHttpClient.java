/*
 * Builds the app's server requests and hands each one to AsyncHttpRequest to run off the UI
 * thread. The constructor makes one DefaultHttpClient, with 30-second connect and read timeouts,
 * and one BasicHttpContext, and every request from this instance goes through both. Most calls get
 * a URL from a Utils helper and send it as a GET. postPrivateMsg builds a POST with headers and a
 * form body, and dispatchPostCall sends a request the caller built. Results come back only through
 * the ResponseHandler callbacks.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import android.content.Context;


import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpClient {

	/**
	 * Created once in the constructor and reused for every request this instance sends.
	 */
	private HttpClient httpClient;
	private HttpContext httpContext;
	/**
	 * Each GET method overwrites this with its new request just before sending, so it only ever
	 * holds the latest GET.
	 */
	private HttpGet httpGet;
	private HttpPost httpPost;
	Context context;

	public AsyncHttpClient(Context context) {
		HttpParams httpParameters = new BasicHttpParams();
	    // 30000 ms caps the time to open a connection; the socket timeout on the next line caps
	    // the wait for data once connected.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		httpClient = new DefaultHttpClient(httpParameters);
		httpContext = new BasicHttpContext();
		this.context=context;
	}

	/**
	 * Packs the arguments as client, context, request; AsyncHttpRequest.doInBackground reads them
	 * back by index 0, 1 and 2 and casts each one, so this order must not change.
	 */
	private void sendRequest(final Context context, HttpClient client,
			HttpContext httpContext, HttpRequestBase requestBase,
			ResponseHandler responseHandler) {
		Object[] args = new Object[] { client, httpContext, requestBase };
		// A new task is made for every call because an AsyncTask instance can be executed only
		// once.
		new AsyncHttpRequest(context, responseHandler).execute(args);
	}

	/**
	 * Every GET method below follows the same steps: ask Utils for the URL, wrap it in an HttpGet,
	 * record it in httpGet and send it.
	 */
	public void getData(ResponseHandler responseHandler) {
		String requestUrl = Utils.getStreamURL(context);
		HttpGet rf = new HttpGet(requestUrl);
		httpGet = rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void getGroupInfo(ResponseHandler responseHandler) {
		String requestUrl = Utils.getGroupInfo(context);
		HttpGet rf = new HttpGet(requestUrl);
		httpGet = rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void getGifts(ResponseHandler responseHandler) {
		String requestUrl = Utils.getGiftsURL(context);
		HttpGet rf = new HttpGet(requestUrl);
		httpGet = rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void getAboutExtraList(ResponseHandler responseHandler) {
		String requestUrl = Utils.getAboutExtraListURL(context);
		HttpGet rf = new HttpGet(requestUrl);
		httpGet = rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void getReplies(String msgId, ResponseHandler responseHandler) {
		String requestUrl = Utils.getRepliesURL(msgId, context);
		HttpGet rf = new HttpGet(requestUrl);
		httpGet = rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void userVerificationCall(String mobileNo, ResponseHandler responseHandler){
		String requestUrl=Utils.getRegisterUrl(mobileNo,context);
		HttpGet rf= new HttpGet(requestUrl);
		httpGet=rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}

	public void userCodeVerificationCall(String mobileNo, String code,
			ResponseHandler responseHandler) {
		String requestURL = Utils.getCodeVerifyUrl(mobileNo, code, context);
		HttpGet httpRequest = new HttpGet(requestURL);
		httpGet = httpRequest;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}

	public void getUserProfile(String token,ResponseHandler responseHandler) {
		String requestUrl = Utils.getUserProfileURL(context,token);
		HttpGet rf = new HttpGet(requestUrl);
		httpGet = rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void getGiftListURL(String groupName,ResponseHandler responseHandler) {
		String requestUrl=Utils.getGiftListURL(groupName,context);
		HttpGet rf=new HttpGet(requestUrl);
		httpGet=rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	public void getFinanceGroups(String token,ResponseHandler responseHandler) {
		String requestUrl=Utils.getFinanceGroupsURL(token,context);
		HttpGet rf=new HttpGet(requestUrl);
		httpGet=rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void postGift(String token, String ownerid, String giftid, ResponseHandler responseHandler) {
		String requestUrl=Utils.getPostGiftUrl(ownerid, giftid, token, context);
		HttpGet rf=new HttpGet(requestUrl);
		httpGet=rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	/**
	 * The feedback text goes into the query URL as typed; the URL builder encodes it once.
	 */
	public void postReplyCall(String feedback,String msgId,String token,ResponseHandler responseHandler){
		String requestUrl = Utils.getPostReplyURL(feedback, msgId, token, context);
		HttpGet rf= new HttpGet(requestUrl);
		httpGet=rf;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}

	/**
	 * Sends a request the caller built, of any method, through the same client and context;
	 * neither httpGet nor httpPost is updated.
	 */
	public void dispatchPostCall(HttpRequestBase httpRequest,
			ResponseHandler responseHandler) {
		sendRequest(context, httpClient, httpContext, httpRequest,responseHandler);
	}

	public void addUserToGroup(String token, ResponseHandler responseHandler) {
		String requestURL = Utils.addUserToEvrilorURL(token, context);
		HttpGet httpRequest = new HttpGet(requestURL);
		httpGet = httpRequest;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	/**
	 * Same as the overload above, but also hands groupName to the URL builder.
	 */
	public void addUserToGroup(String groupName,String token, ResponseHandler responseHandler) {
		String requestURL = Utils.addUserToEvrilorURL(groupName,token, context);
		HttpGet httpRequest = new HttpGet(requestURL);
		httpGet = httpRequest;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}

	/**
	 * All profile fields, including birthday as a long, are handed to the URL builder, so this
	 * update also goes out as a GET.
	 */
	public void callUpdateProfileAPI(String username,long birthday, String gender,String token,String groupName,ResponseHandler responseHandler){
		String requestURL = Utils.getUserProfileUpdateUrl(username, birthday, gender, token, groupName, context);
		HttpGet httpRequest = new HttpGet(requestURL);
		httpGet = httpRequest;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void getProductsList(String ownerid, ResponseHandler responseHandler){
		String requestURL = Utils.getProductsListUrl(context);
		HttpGet httpRequest = new HttpGet(requestURL);
		httpGet = httpRequest;
		sendRequest(context, httpClient, httpContext, httpGet, responseHandler);
	}
	
	public void postPrivateMsg(String msg,String token,String phone,String ownerPhn,ResponseHandler responseHandler){
		// Unlike the other calls, this is a POST to a fixed address rather than a URL from Utils,
		// and the token travels in the Authorization header.
		httpPost=new HttpPost("https://chat.messaging.example/rooms");
		// Asks for version 1 of the private-chat JSON format.
		httpPost.addHeader("Accept", "application/vnd.evrilor.privatechat-v1+json");
		// Authorization has the form "EvriLor <phone>:<token>", e.g. "EvriLor 9190000:abc".
		String auth="EvriLor " + phone + ":" + token;
		httpPost.addHeader("Authorization", auth);
		// The form body names ownerPhn as the room member and carries msg as the welcome message;
		// the entity comes from RequestParams.
		RequestParams params=new RequestParams();
		params.add("members", ownerPhn);
		params.add("welcomemessage", msg);
		httpPost.setEntity(params.getEntity());
		sendRequest(context, httpClient, httpContext, httpPost, responseHandler);
	}
}

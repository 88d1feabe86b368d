/*
 * Builds request URLs for the app's server API, calls that server and unpacks its JSON replies,
 * with small helpers for connectivity, device identity, dates, text and alerts. Most URL builders
 * fill a RequestParams with method, version and medium values, often read from string resources,
 * and pass it to getUrlWithQueryString, which appends the query to a base URL. Replies nest their
 * payload as response/success or response/error, which getDataFromServer and
 * extractJSONFromHttpResponse peel away. setUserData joins the pieces: it loads saved user data
 * from DatabaseHandler into UserDetailsHolder and, when the stored token has expired, fetches a
 * new one through updateToken and makeCallToServer. The device ID is computed once and cached in a
 * static field that every later request reuses.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.GroupDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecation warnings are silenced for the whole class because it uses deprecated platform APIs
 * such as the Apache HTTP client classes and NetworkInfo.
 */
@SuppressWarnings("deprecation")
public class Utils {
	/**
	 * Prefix for the crash-reporting breadcrumb that displayAlert leaves.
	 */
	private static final String TAG = Utils.class.getCanonicalName();
	/**
	 * Cache for getDeviceID: null until the first call computes the hash, after which every caller
	 * in the process gets the same string. It is not synchronized, so two first calls on different
	 * threads may both compute it, but from the same inputs they produce the same value.
	 */
	static String computedDeviceId = null;

	//	checks network connectivity 
	public static boolean isNetworkAvailable(Context con){
		// Returns true only when an active network exists and reports itself connected; with no
		// active network getActiveNetworkInfo gives null, which falls through to false.
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni!=null && ni.isConnected()){
			return true;
		}
		return false;
	}

	public static String getFinanceGroupsURL(String token, Context c) {
		RequestParams params = new RequestParams();
		params.add("token" , token);
		return getUrlWithQueryString("http://api.vendor.example/apis/customgsSKU/getFinanceGroups.php", params);
	}

	/**
	 * Returns the "info" object of a reply, or null after printing the stack trace when the key is
	 * missing or is not an object.
	 */
	public static JSONObject getMultiGroupInfo(JSONObject j) {
		JSONObject jsonObject = null;
		try {
			jsonObject = j.getJSONObject("info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static String getGroupInfo(Context c) {
		RequestParams params = new RequestParams();
		params.add("groupId" , c.getString(R.string.groupId));
		return getUrlWithQueryString(c.getString(R.string.getGroupInfo), params);
	}

	/**
	 * The token is added only when the isGroupPrivate resource says "true", so public groups are
	 * requested without it; the group name is read from GroupDetailsHolder at call time.
	 */
	public static String getStreamURL(Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , c.getString(R.string.v));
		params.add("method" , c.getString(R.string.getStreamMethod));
		params.add("medium" , c.getString(R.string.medium));
		params.add("format" , c.getString(R.string.format));
		params.add("group" , GroupDetailsHolder.getInstance(c).getGroupName());
		if(isGroupPrivate(c))
			params.add("token", UserDetailsHolder.getInstance(c).getToken());
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	public static String getUserProfileURL(Context c, String token) {
		RequestParams params = new RequestParams();
		params.add("v" , c.getString(R.string.v));
		params.add("method" , "user.getInfo");
		params.add("medium" , c.getString(R.string.medium));
		params.add("format" , c.getString(R.string.format));
		params.add("token", token);
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	/**
	 * The gifts request is keyed on the group owner's phone number held in GroupDetailsHolder.
	 */
	public static String getGiftsURL(Context c) {
		RequestParams params = new RequestParams();
		params.add("msisdn" , GroupDetailsHolder.getInstance(c).getOwnerMsisdn());
		return getUrlWithQueryString(c.getString(R.string.getGifts), params);
	}

	public static String getAboutExtraListURL(Context c) {
		RequestParams params = new RequestParams();
		params.add("groupId" , c.getString(R.string.groupId));
		return getUrlWithQueryString(c.getString(R.string.getAboutTabExtraList), params);
	}

	public static String getGiftListURL(String groupName,Context c) {
		RequestParams params = new RequestParams();
		params.add("groupName" , groupName);
		return getUrlWithQueryString("http://api.vendor.example/apis/customgsSKU/getSKUList.php", params);
	}

	/**
	 * Records a gift as a user activity, with the owner id as the actioner and the gift id as the
	 * action.
	 */
	public static String getPostGiftUrl(String ownerid, String giftid,String token, Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.1");
		params.add("method" , "user.addActivity");
		params.add("actionType" , "CA_USER_HAS_BEEN_GIFTED");
		params.add("actionerId" , ownerid);
		params.add("actionId" , giftid);
		params.add("token",token);
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	/**
	 * Replies for one message, with the same private-group token rule as getStreamURL.
	 */
	public static String getRepliesURL(String msgId, Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.2");
		params.add("method" , "message.getReplies");
		params.add("medium" , c.getString(R.string.medium));
		params.add("msgId" , msgId);
		if(isGroupPrivate(c))
			params.add("token", UserDetailsHolder.getInstance(c).getToken());
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	/**
	 * Registration and getCodeVerifyUrl both send getDeviceID, so the server sees the same cached
	 * identifier at both steps of sign-up.
	 */
	public static String getRegisterUrl(String msisdn,Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.2");
		params.add("phone" , msisdn);
		params.add("deviceId" , getDeviceID(c));
		params.add("method" , "client.register");
		params.add("deviceType" , "ANDROID");
		params.add("medium" , c.getString(R.string.medium));
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	/**
	 * The age argument is sent as its decimal string under dob, and the email value is built from
	 * a fixed prefix, the group name and a fixed domain rather than from user input.
	 */
	public static String getUserProfileUpdateUrl(String name, long age,	String gender, String token, String groupName, Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.2");
		params.add("token" , token);
		params.add("profileName" , name);
		params.add("method" , "user.updateProfile");
		params.add("dob" , Long.toString(age));
		params.add("gender" , gender);
		params.add("grpName" , groupName);
		params.add("medium" , c.getString(R.string.medium));
		params.add("email" , "cApp_"+groupName+"@vendor.example");
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	public static String getCodeVerifyUrl(String msisdn, String code, Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.2");
		params.add("phone" , msisdn);
		params.add("code" , code);
		params.add("deviceId" , getDeviceID(c));
		params.add("method" , "client.verify");
		params.add("medium" , c.getString(R.string.medium));
		params.add("deviceType" , "ANDROID");
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	/**
	 * This overload posts free text as a group message to the group named in GroupDetailsHolder.
	 */
	public static String getPostGiftUrl(String token,String text, Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.2");
		params.add("medium",c.getString(R.string.medium));
		params.add("method",  "group.postMessage");
		params.add("groupName",GroupDetailsHolder.getInstance(c).getGroupName());
		params.add("token", token);
		params.add("text", text);
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);	
	}

	/**
	 * Joins the base URL and the params query with "?", so the base URL must not already carry a
	 * query or two "?" appear. Null params return the URL unchanged, though every caller here
	 * passes a non-null instance.
	 */
	private static String getUrlWithQueryString(String url, RequestParams params) {
		if(params != null) {
			String query = params.getParamString();
			url += "?" + query;
		}
		return url;
	}

	/*
	 *	Hits the server and returns the JSONObject extracted from the response.
	 */
	public static JSONObject getDataFromServer(Context c) {
		JSONObject jobj = null ;
		try {
			// Blocking network I/O through HttpURLConnection, so it must run off the main thread,
			// where Android throws NetworkOnMainThreadException.
			URL url = new URL(getStreamURL(c));
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String next;
			// Each line is parsed as a complete JSON document and unwrapped to response.success,
			// so the body is expected on a single line; with several lines the result of the last
			// one is returned.
			while ((next = bufferedReader.readLine()) != null) {
				jobj = new JSONObject(next);
				jobj = jobj.getJSONObject("response");
				jobj = jobj.getJSONObject("success");
			}
		} catch (MalformedURLException e) { 
			// Every failure is only logged, leaving jobj null or at its last value, so callers
			// must check the result for null.
			Log.e("mytag",e.getMessage());
		} catch (IOException e) {
			Log.e("mytag",e.getMessage());
		} catch (JSONException e) {
			Log.e("mytag",e.getMessage());
		}
		return jobj;
	}

	/**
	 * A reply with response.success returns that inner object; one with response.error returns the
	 * error object with an extra "error" key set to "error", so callers can test has("error").
	 * Because jobj is reassigned step by step and exceptions are swallowed, a failure returns the
	 * deepest object reached: a reply lacking "response" comes back as the top-level object, and
	 * unparsable text gives null.
	 */
	public static JSONObject extractJSONFromHttpResponse(String sResponse) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(sResponse);
			try {
				jobj = jobj.getJSONObject("response");
				if(jobj.has("success"))
					jobj = jobj.getJSONObject("success");
				else {
					jobj = jobj.getJSONObject("error");
					jobj.put("error", "error");
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		return jobj;
	}

	/**
	 * Returns the "list" array of a reply, or null after printing the stack trace.
	 */
	public static JSONArray getMessageData(JSONObject j) {
		JSONArray jsonArray = null;
		try {
			jsonArray = j.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Reads info.owner.profile and copies the group's description and the owner's id into it;
	 * org.json returns the nested object itself, so the input is changed too. A missing
	 * description throws after the profile is assigned, so the profile comes back without
	 * description or ownerId; a missing info, group, owner or profile gives null.
	 */
	public static JSONObject getOwnerData(JSONObject j) {
		JSONObject jsonObject = null;
		try {
			JSONObject jsonObject2 = j.getJSONObject("info");
			JSONObject jobj = jsonObject2.getJSONObject("group");
			JSONObject jsonObject1 = jsonObject2.getJSONObject("owner");
			String ownerId = jsonObject1.getString("id");
			jsonObject = jsonObject1.getJSONObject("profile");
			jsonObject.put("description", jobj.get("description"));
			jsonObject.put("ownerId", ownerId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static JSONObject getInfoData(JSONObject j) {
		JSONObject jsonObject = null;
		try {
			jsonObject = j.getJSONObject("info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	/**
	 * Phone number as the SIM reports it through TelephonyManager, which can be null or empty;
	 * getMSISDN below reads the number saved in the local database instead.
	 */
	public static String getMsisdn(Context c) {
		TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * This function returns a device identifier based on multiple device
	 * characteristics and specific information associated with them.
	 * @param mContext Context object for the application 
	 * @return A device identifier value 
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	@TargetApi(Build.VERSION_CODES.DONUT)
	public static String getDeviceID(Context mContext)
	{
		// Computed only on the first call; later calls return the cached string without touching
		// telephony or settings.
		if (computedDeviceId == null)
		{
			TelephonyManager TelephonyMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			String m_szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE

			// Each Build string adds the last decimal digit of its length, e.g. a MODEL twelve
			// characters long adds 2.
			String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
					+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10); // 13 digits

			String m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			// String concatenation turns a null IMEI or Android ID into the text "null" rather
			// than failing, so the hash is still computed.
			String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID;

			MessageDigest digest = null;
			try
			{
				digest = MessageDigest.getInstance("MD5");
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			// MD5 of the combined ID; its 16 bytes become 32 hex characters in the loop below.
			digest.update(m_szLongID.getBytes(), 0, m_szLongID.length());
			byte p_md5Data[] = digest.digest();

			StringBuilder sb = new StringBuilder();
			int p_md5DataLength = p_md5Data.length;
			for (int i = 0; i < p_md5DataLength; i++)
			{
				// Masking with 0xFF maps the signed byte to 0 to 255, e.g. byte -1 becomes 255,
				// written "ff", and byte 10 becomes "0a" once padded, so each byte fills exactly
				// two characters.
				int b = (0xFF & p_md5Data[i]);
				// if it is a single digit, make sure it have 0 in front
				// (proper padding)
				if (b <= 0xF)
				{
					sb.append("0");
				}
				sb.append(Integer.toHexString(b));
			}

			// Upper-casing gives the final form, e.g. "0a" becomes "0A", and the result is cached
			// in computedDeviceId.
			String m_szUniqueID = sb.toString().toUpperCase();

			computedDeviceId = m_szUniqueID;
		}
		return computedDeviceId;
	}

	/**
	 * Chooses singular or plural wording: 0 gives "No Replies", 1 gives "1 Reply", 7 gives "7
	 * Replies"; negatives fall to the default, e.g. "-2 Replies".
	 */
	public static String getReplyCountString(int c) {
		String replies;
		switch (c) {
		case 0:
			replies = "No Replies";
			break;

		case 1:
			replies = "1 Reply";
			break;
		default:
			replies = c + " Replies";
			break;
		}
		return replies;
	}

	/**
	 * Posts a reply to one message; it needs a token, unlike getRepliesURL.
	 */
	public static String getPostReplyURL(String text, String msgId, String token, Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , "1.2");
		params.add("msgId" , msgId);
		params.add("token" , token);
		params.add("text" , text);
		params.add("method" , "message.reply");
		params.add("medium" , c.getString(R.string.medium));
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}
	/**
	 * Always returns false; the expiry test that setUserData uses is the static
	 * checkIfTokenIsExpired.
	 */
	public boolean checkTokenExpiry() {
		return false;
	}


	@SuppressLint("SimpleDateFormat")
	public static String getTimestampFromDate(String date) {
		// Parses day/month/year in the device's default time zone and returns epoch milliseconds
		// as a decimal string. SimpleDateFormat is lenient by default, so day 32 rolls into the
		// next month; unparsable text returns null.
		SimpleDateFormat dfm = new SimpleDateFormat("dd/MM/yyyy");
		String s = null;
		try {
			long l = dfm.parse(date).getTime();
			s = Long.toString(l);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static boolean checkIfTokenIsExpired(String tokenExpiry) {
		// Compares the current time in whole seconds with the expiry, so tokenExpiry must be epoch
		// seconds: at second 1000 an expiry of "999" counts as expired while "1000" is still
		// valid. Null or non-numeric text throws NumberFormatException, which setUserData catches.
		Long tsLong = System.currentTimeMillis()/1000;
		boolean b = tsLong>Long.parseLong(tokenExpiry);
		return b;
	}

	public static boolean checkForAlertApp(Context c) {
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other
		// resource text turns the feature off; the two checks below behave the same way.
		return Boolean.parseBoolean(c.getString(R.string.alertApp));
	}

	public static boolean checkForLazyVerification(Context c) {
		return Boolean.parseBoolean(c.getString(R.string.lazyVerification));
	}

	public static boolean isGroupPrivate(Context c) {
		return Boolean.parseBoolean(c.getString(R.string.isGroupPrivate));
	}

	public static String getMSISDN(Context context) {
		// Opens a new DatabaseHandler on each call and returns the saved number.
		DatabaseHandler db = new DatabaseHandler(context);
		return db.getMsisdn();
	}

	/**
	 * Set the user data after querying the database if he is already registered and has filled up his info.
	 */
	public static boolean setUserData(Context context) {
		boolean flag = false;
		try {
			DatabaseHandler db = new DatabaseHandler(context);
			// getData is expected to return msisdn, token, expiry, name, dob and gender at indexes
			// 0 to 5; null means no saved user, and the method returns false.
			String data[] = db.getData();
			UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
			if(data != null) {
				String msisdn = data[0];
				String token = data[1];
				String tokenExpiry = data[2];
				String name = data[3];
				String dob = data[4];
				String gender = data[5];
				userDetailsHolder.setMsisdn(msisdn);
				userDetailsHolder.setDOB(dob);
				userDetailsHolder.setName(name);
				userDetailsHolder.setGender(gender);
				// A stored token that is still valid is used as is; otherwise a new one is fetched
				// over the network with updateToken, so this method must not run on the main
				// thread. A successful refresh is also written back to the database so the next
				// launch finds it.
				if(!checkIfTokenIsExpired(tokenExpiry)) {
					userDetailsHolder.setToken(token);
					userDetailsHolder.setTokenExpiry(tokenExpiry);
					flag = true;
				}
				else {
					JSONObject jobj = updateToken(msisdn, context);
					if(jobj!=null) {
						userDetailsHolder.setToken(jobj.getString("token"));
						userDetailsHolder.setTokenExpiry(jobj.getString("expiry"));
						db.updateToken(jobj.getString("token"), jobj.getString("expiry"));
						flag = true;
					}
				}
			}
		}catch(Exception e) {
			// Any failure, such as a bad expiry string or missing token keys, leaves flag false,
			// while the profile fields set earlier stay in UserDetailsHolder.
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Asks for a new token for a known phone and the cached device ID; returns the inner token
	 * object whose "token" and "expiry" keys setUserData reads, or null.
	 */
	public static JSONObject updateToken(String msisdn, Context c) {
		RequestParams params = new RequestParams();
		params.add("phone" , msisdn);
		params.add("v" , "1.2");
		params.add("deviceId" , Utils.getDeviceID(c));
		params.add("method" , "client.getToken");
		params.add("medium" , c.getString(R.string.medium));
		params.add("deviceType" , "ANDROID");
		return makeCallToServer(getUrlWithQueryString(c.getString(R.string.getStreamURL), params), c);
	}

	private static JSONObject makeCallToServer(String urlString, Context context) {
		JSONObject jobj = null, token = null;
		HttpGet httpGet = new HttpGet(urlString);
		// Each call creates its own client, and the finally block shuts down its connection
		// manager whether or not the request succeeded.
		DefaultHttpClient client = new DefaultHttpClient();
		BasicHttpContext httpContext = new BasicHttpContext();
		try {
			HttpResponse response = client.execute(httpGet, httpContext);
			StringBuilder sb = new StringBuilder();
			InputStream is = response.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String next;
			while((next = br.readLine()) != null) {
				sb.append(next);
			}
			jobj = Utils.extractJSONFromHttpResponse(sb.toString());
			// A reply carrying "msg" is shown as a toast and yields null; otherwise the "token"
			// object is returned, or null if absent. A null jobj from an unparsable body throws
			// here, is caught below and also gives null.
			if(jobj.has("msg")) {
				Toast.makeText(context, jobj.getString("msg"), Toast.LENGTH_LONG).show();
			}
			else {
				if(jobj.has("token"))
					token = jobj.getJSONObject("token");
				return token;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return token;
	}

	public static void displayAlert(final Activity ctx, final String msg, final String title) {
		// The breadcrumb is recorded on the calling thread before the dialog is posted to the UI
		// thread.
		Crittercism.leaveBreadcrumb(TAG + "/display-alert/"+msg);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Skipped when the activity is already finishing; the dialog cannot be
					// dismissed with back, and OK finishes the activity itself.
					if(!ctx.isFinishing()) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
						alertDialogBuilder.setTitle(title);
						alertDialogBuilder.setMessage(msg).setCancelable(false);
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ctx.finish();
							}
						});
						AlertDialog alertDialog = alertDialogBuilder.create();
						// show it
						alertDialog.show();
					}
				}catch(Exception e) {
					Log.e("Utils DisplayAlert: ", e.getMessage());
				}
			}
		});
	}

	public static String getProductsListUrl(Context c) {
		RequestParams params = new RequestParams();
		// The groupId resource is sent under the groupName parameter.
		params.add("groupName", c.getString(R.string.groupId));
		return getUrlWithQueryString("http://api.vendor.example/apis/customgsSKU/getShopList.php", params);
	}

	/**
	 * Chat-room request with the owner's phone as the member and msg as the welcome message.
	 */
	public static String getMsgPostUrl(Context c,String msg, String token, String phone,String ownerPhn) {
		RequestParams params = new RequestParams();
		params.add("members",  ownerPhn);
		params.add("welcomemessage", msg);
		return getUrlWithQueryString("http://chat.vendor.example/rooms",params);
	}



	/**
	 * Join request for the group named in GroupDetailsHolder; the three-argument overload below
	 * takes the group name explicitly.
	 */
	public static String addUserToEvrilorURL(String token,Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , c.getString(R.string.v));
		params.add("method" , "group.join");
		params.add("medium" , c.getString(R.string.medium));
		params.add("format" , c.getString(R.string.format));
		params.add("group" , GroupDetailsHolder.getInstance(c).getGroupName());
		params.add("token", token);
		params.add("subscribeOn", "NONE");
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}

	/**
	 * Capitalizes the first character and each character after a space, leaving the rest as they
	 * are: "hello  big world" gives "Hello  Big World" and "hELLO" gives "HELLO". A null input
	 * throws NullPointerException.
	 */
	public static String toTitleCase(String input) {
		StringBuilder titleCase = new StringBuilder();
		boolean nextTitleCase = true;

		for (char c : input.toCharArray()) {
			if (Character.isSpaceChar(c)) {
				nextTitleCase = true;
			} else if (nextTitleCase) {
				c = Character.toTitleCase(c);
				nextTitleCase = false;
			}

			titleCase.append(c);
		}

		return titleCase.toString();
	}

	/**
	 * The same join request for a group named by the caller instead of the one in
	 * GroupDetailsHolder.
	 */
	public static String addUserToEvrilorURL(String groupName,String token,Context c) {
		RequestParams params = new RequestParams();
		params.add("v" , c.getString(R.string.v));
		params.add("method" , "group.join");
		params.add("medium" , c.getString(R.string.medium));
		params.add("format" , c.getString(R.string.format));
		params.add("group" , groupName);
		params.add("token", token);
		params.add("subscribedOn", "NONE");
		return getUrlWithQueryString(c.getString(R.string.getStreamURL), params);
	}
}

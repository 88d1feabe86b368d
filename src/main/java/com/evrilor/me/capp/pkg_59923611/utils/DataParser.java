/*
 * Turns a JSON response into lists of string maps, one map per message, group, reply or gift.
 * setJSONObject supplies the response in jobj. A parse method then passes its message array to the
 * store field through setJa and keeps side data in userData, infoData or the store's reply info. A
 * matching populate method reads the array through store.getJa and appends to the caller's list.
 * The order is therefore setJSONObject, then parse, then populate; a null array ends a populate
 * call silently.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import android.content.Context;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.G;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.imageloader.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {
	Context context;
	public static final String KEY_GROUP_NAME="name";
	public static final String KEY_GROUP_IMAGE_URL="imageUrl";
	/**
	 * Same string as KEY_sender_groupId, and KEY_User_Id matches KEY_sender_userId; the sender
	 * pair is used only for the gift sender object.
	 */
	public static final String KEY_Group_Id="groupId";
	public static final String KEY_User_Id="userId";
	public static final String KEY_Is_Reply="isReply";
	public static final String KEY_Reply_Count="numReplies";
	public static final String KEY_Share_Count="numShares";
	public static final	String KEY_sender_groupId="groupId";
	public static final	String KEY_sender_userId="userId";
	public static final String KEY_type="type";
	public static final String KEY_url="url";
	public static final String KEY_messageId="messageId";
	public static final String KEY_ts="ts";
	public static final String KEY_item="item";
	public static final String KEY_img="image";
	public static final String KEY_info="info";
	/**
	 * Same "messageId" string as KEY_messageId; the populate methods write the message id under
	 * this name.
	 */
	public static final String KEY_ID = "messageId";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	static final String KEY_TITLE = "title";
	public static final String KEY_THUMB_URL = "thumb_url"; 
	public static final String KEY_creationTime = "creationTime"; 
	
	public static final String KEY_resourceUrl = "resourceUrl";
	public static final String KEY_isRichMessage = "isRichMessage";
	public static final String KEY_mediaType = "mediaType";
	public static final String KEY_resourceThumbUrl = "resourceThumbUrl";
	public static final String KEY_tUrl = "tUrl";
	public static final String KEY_thumb = "thumb";
	public static final String KEY_isResourceAvailable = "isResourceAvailable";
	public static final String KEY_isThumbAvailable = "isThumbAvailable";
	public static final String KEY_messageUrl = "messageUrl";
	public static final String KEY_text = "text";
	/**
	 * Replaced with the current time at each getDateString call.
	 */
	Date dtnow;
	/**
	 * Created once per parser in the constructor; parse methods pass their array to it and
	 * populate methods read from it.
	 */
	private G store;
	/**
	 * Set by parseData or parseMultiGroupData, whichever ran last; getGroupInfo looks up "group_"
	 * keys in it.
	 */
	JSONObject userData;
	/**
	 * Every parse method dereferences this, so setJSONObject must run first.
	 */
	JSONObject jobj;
	/**
	 * Set only by parseGiftData; populateGiftList reads sender profiles from it.
	 */
	JSONObject infoData;
	
	public static enum ObjectType {
		TEXT, MEDIA, GIFT
	}
	
/**
 * Only swaps the source; arrays and side data from earlier parses stay until the next parse call.
 */
public void setJSONObject(JSONObject json)
{
	jobj=json;
}
	
	public DataParser(Context mContext)
	{
		this.context=mContext;
		store = new G();
	}
	

	
  /**
   * Needs both a "list" array and an "info" object. If "list" is missing, nothing is stored and
   * the method returns null. If only "info" is missing, the array is already stored and returned,
   * but the reply info that populateReplyList needs is not set. Only JSONException is caught, so a
   * null jobj throws.
   */
  public JSONArray parseReplyData()
  {
	  JSONArray ja=null;
	  try {
		ja= jobj.getJSONArray("list");
		store.setJa(ja);
		JSONObject jaObj=jobj.getJSONObject("info");
		store.setjsonReplyInfo(jaObj);
	} catch (JSONException e) {
		e.printStackTrace();
	}  
	  return ja;
  }
  
  /**
   * Reads "message" instead of "list"; if that key is missing, nothing is stored and the method
   * returns null.
   */
  public JSONArray parseReplyApiData()
  {
	  JSONArray ja=null;
	  try {
		ja= jobj.getJSONArray("message");
		store.setJa(ja);
	} catch (JSONException e) {
		e.printStackTrace();
	} 
	  return ja;  
  }
  
  /**
   * Adds each message's group name and image from userData. A message that throws, for instance
   * through a missing field, is logged and skipped while the rest go on. A failure before the
   * loop, such as a null array, leaves the list as it was.
   */
  public ArrayList<HashMap<String, String>> populateMultiGroupList(ArrayList<HashMap<String, String>> messagelist)
  {
	 try
	 {
		 JSONArray ja= store.getJa();
		
	    for(int i = 0;i<ja.length();i++){ 
		try {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobj = (JSONObject) ja.get(i); 
		String groupId = jsonobj.getString(KEY_Group_Id);
		map.put(KEY_ID, jsonobj.getString(KEY_ID));
		map.put(KEY_TITLE, jsonobj.getString(KEY_messageUrl));
		map.put(KEY_ARTIST, jsonobj.getString(KEY_text));
		// The raw creationTime is kept under "ct", while KEY_DURATION gets the relative text.
		map.put("ct", jsonobj.getString(KEY_creationTime));
		String dtstring=getDateString(jsonobj.getString(KEY_creationTime));
		map.put(KEY_DURATION,dtstring);
		map.put(KEY_THUMB_URL, "icon.png");
		map.put(KEY_img, "");
		map.put(KEY_Group_Id, groupId);
		// getGroupInfo returns null when the group is not in userData, and getString on null then
		// throws, so such a message is skipped.
		JSONObject groupJson = getGroupInfo(jsonobj.getString(KEY_Group_Id));
		map.put(KEY_GROUP_NAME, groupJson.getString(KEY_GROUP_NAME));
		map.put(KEY_GROUP_IMAGE_URL, groupJson.getString(KEY_GROUP_IMAGE_URL));
		map.put(KEY_User_Id, jsonobj.getString(KEY_User_Id));
		map.put(KEY_Is_Reply, jsonobj.getString(KEY_Is_Reply));
		JSONObject summary = jsonobj.getJSONObject("summary");
		map.put(KEY_Reply_Count, summary.getString(KEY_Reply_Count));
		map.put(KEY_Share_Count, summary.getString(KEY_Share_Count));

		// These defaults describe a plain text message; only the photo branch below changes the
		// resource fields.
		String resourceUrl = null;
		String resourceThumbUrl = null;
		String isResourceAvaliable = "false";
		String isThumbAvailable = "false";
		String mediaType = ObjectType.TEXT.toString();
		String keyType = ObjectType.TEXT.toString();
		String TAG = DataParser.class.getSimpleName();
		
		if(jsonobj.has("isRichMessage")){
			if(jsonobj.getBoolean("isRichMessage")){
				keyType = ObjectType.MEDIA.toString();
				JSONObject infoJsonObj = jsonobj.getJSONObject("info");
				// The check upper-cases and trims, so " photo" or "Photo" match, while the raw
				// value is what gets stored. A rich "video" message ends with type MEDIA but
				// mediaType still TEXT and no resource.
				if(infoJsonObj.getString("mediaType").toUpperCase().trim().equals("PHOTO")){
					mediaType = infoJsonObj.getString("mediaType");
					Log.d(TAG,infoJsonObj.toString());
					isResourceAvaliable ="true";
					// Only the first element of the nested "info" array is read; an empty array
					// throws and the message is skipped.
					JSONArray innerJsonArray = infoJsonObj.getJSONArray("info");
					JSONObject innerInfoObj = innerJsonArray.getJSONObject(0);
					resourceUrl = innerInfoObj.getString("tUrl");
					if(innerInfoObj.has("thumb")){
						resourceThumbUrl = innerInfoObj.getJSONObject("thumb").getString("url");
						isThumbAvailable = "true";
					} 
				}
			}
		}
		map.put("resourceUrl", resourceUrl);
		map.put("resourceThumbUrl", resourceThumbUrl);
		map.put("type", keyType);
		map.put("mediaType", mediaType);
		map.put("isResourceAvailable", isResourceAvaliable);
		map.put("isThumbAvailable", isThumbAvailable);
		
		messagelist.add(map);
		} catch (Exception e) {
			// one message that can't be read is skipped, not the rest of the list
			Log.e("populateMultiGroupList method: ", ""+e.getMessage());
		}
	    }
	 }catch (Exception e) {}
	 return messagelist;
  }
  
  /**
   * Returns null when userData is null, has no "group_<id>" key, or holds a non-object value
   * there.
   */
  private JSONObject getGroupInfo(String groupId) {
	  JSONObject groupInfo = null;
	  try{
		  if(userData!=null && userData.has("group_"+groupId)){
			  groupInfo = userData.getJSONObject("group_"+groupId);
		  }
	  }catch(Exception ex){}
	return groupInfo;
  }

  /**
   * Keeps the result of Utils.getMultiGroupInfo in userData so that populateMultiGroupList can add
   * group names.
   */
  public void parseMultiGroupData()
  {
	  JSONArray ja = Utils.getMessageData(jobj);
	  userData = Utils.getMultiGroupInfo(jobj);
	  store.setJa(ja);
  }
  
  public JSONArray parseRegisterApiData()
  {
	  JSONArray ja=null;
	  return ja;  
  }
  
  /**
   * Returns the "token" object, or null when it is absent or not an object.
   */
  public JSONObject parseVerificationApiData()
  {
	  JSONObject ja=null;
	  try {
		ja= jobj.getJSONObject("token");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	  return ja;  
  }

  
  /**
   * Keeps the result of Utils.getOwnerData in userData, replacing any multi-group data.
   */
  public void parseData()
  {
	  JSONArray ja = Utils.getMessageData(jobj);
	  userData = Utils.getOwnerData(jobj);
	  store.setJa(ja);
  }
  
  
  /**
   * infoData must be set here before populateGiftList runs, since that method looks up sender
   * profiles in it.
   */
  public void parseGiftData()
  {
	  JSONArray ja = Utils.getMessageData(jobj);
	  infoData = Utils.getInfoData(jobj);
	  store.setJa(ja);
  }
  
  public JSONObject getUserData(){
	  return userData;
  }
 
  
/**
 * Lists the finance groups from UserDetailsHolder that the user has not joined. The whole loop
 * shares one try, so one bad group ends the listing, though maps added before it remain.
 */
public ArrayList<HashMap<String, String>> populateExploreList(ArrayList<HashMap<String, String>> messageList){
	 
	try
	 {
		UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
		JSONObject  financeGroups = userDetailsHolder.getFinanceGroups();
		String grpId="";
		
		if(jobj.has("userJoinedFinGroups")){
			grpId=jobj.getString("userJoinedFinGroups");
		}

		Iterator<String> keys = financeGroups.keys(); 
			while(keys.hasNext() ) {
				String key = keys.next();
				// Joined groups are tested by substring match on "userJoinedFinGroups". With
				// "12,34", key "3" is found inside and skipped, while "5" is listed. Without that
				// key grpId stays empty and every group is listed.
				if((grpId.contains(key))==false){
					JSONObject jsonobj = financeGroups.getJSONObject(key);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", jsonobj.getString("id"));
				map.put(KEY_GROUP_IMAGE_URL, jsonobj.getString(KEY_GROUP_IMAGE_URL));
				// Groups without a description get "Default Description"; the other fields are
				// required.
				map.put("description", jsonobj.has("description")?jsonobj.getString("description"):"Default Description");
				map.put(KEY_User_Id, jsonobj.getString(KEY_User_Id));
				map.put(KEY_GROUP_NAME, jsonobj.getString(KEY_GROUP_NAME));
				map.put("totalSubscribers", jsonobj.getString("totalSubscribers"));
				messageList.add(map);
				}
			}
	 }catch (Exception e) {
		 Log.e("ExploreList method: ", ""+e.getMessage());
	 }
	  return messageList;
   
}

/**
 * Needs parseReplyData first, because the reply info it stores supplies owner profiles; a null
 * info object throws on the first reply. One failing reply stops the whole loop, but earlier maps
 * are kept.
 */
public ArrayList<HashMap<String, String>> populateReplyList(
		ArrayList<HashMap<String, String>> messageList) {
	
	  try
	 {
	    JSONArray ja= store.getJa();
	    JSONObject replyInfo=store.getjsonReplyInfo();
	    for(int i = 0;i<ja.length();i++){ 
		   HashMap<String, String> map = new HashMap<String, String>();
		   JSONObject jsonobj = (JSONObject) ja.get(i); 
		 
		   // Optional fields fall back to empty strings, but messageId and replyId further down
		   // are required.
		   map.put("srcMessageId", jsonobj.has("srcMessageId")?jsonobj.getString("srcMessageId"):"");	
		   map.put("replyMsg", jsonobj.has(KEY_text)?jsonobj.getString(KEY_text):"");	

			String creationTime = "";
		   if(jsonobj.has(KEY_creationTime))
			   creationTime = jsonobj.getString(KEY_creationTime);

		   map.put("ct", creationTime);
		   // A missing creationTime passes "", and getDateString returns null for it.
		   String dtstring = getDateString(creationTime);
		   map.put(KEY_DURATION,dtstring);
		   String srcUserId = "";
		   if(jsonobj.has("srcUserId"))
			   srcUserId=jsonobj.getString("srcUserId");
		
		// ownerDesc is added only when a "user_<srcUserId>" entry exists, so readers must allow it
		// to be absent.
		if(replyInfo.has("user_"+srcUserId)){
		   JSONObject jobjOwner=replyInfo.getJSONObject("user_"+srcUserId).getJSONObject("profile");
		   String ownerDesc="";
		   String age="";
		   String name="";
		   String gender="";
		   if(jobjOwner.has("age"))
		   age=jobjOwner.getString("age");
		   if (jobjOwner.has("profileName"))
		   name=jobjOwner.getString("profileName");
		   if (jobjOwner.has("gender"))
		   gender=jobjOwner.getString("gender");
		   // Gender is cut to its first letter. For example, profileName "abc", age "30" and
		   // gender "female" give "abc 30 f", while a missing age gives "abc  f".
		   if(!gender.equals("")){
		   gender=gender.substring(0, 1);
		   }
		   ownerDesc=name + " " + age + " " + gender;
		   map.put("ownerDesc", ownerDesc);
		   }

			map.put("messageId", jsonobj.getString("messageId"));
			map.put("replyId", jsonobj.getString("replyId"));
		messageList.add(map);
	    }
	 }catch (Exception e) {
		 Log.e("PopulateReplyList method: ", ""+e.getMessage());
	 }
	  return messageList;
}


/**
 * Does the same per-message mapping as populateMultiGroupList, but without group name and image,
 * for the array stored by parseData.
 */
public ArrayList<HashMap<String, String>> populateList(ArrayList<HashMap<String, String>> messagelist){
	 
	 try
	 {
	    JSONArray ja= store.getJa();
	    for(int i = 0;i<ja.length();i++){ 
		try {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobj = (JSONObject) ja.get(i); 
		
		map.put(KEY_ID, jsonobj.getString(KEY_ID));
		map.put(KEY_TITLE, jsonobj.getString(KEY_messageUrl));
		map.put(KEY_ARTIST, jsonobj.getString(KEY_text));
		map.put("ct", jsonobj.getString(KEY_creationTime));
		String dtstring = getDateString(jsonobj.getString(KEY_creationTime));
		map.put(KEY_DURATION,dtstring);
		map.put(KEY_THUMB_URL, "icon.png");
		map.put(KEY_img, "");
		map.put(KEY_Group_Id, jsonobj.getString(KEY_Group_Id));
		map.put(KEY_User_Id, jsonobj.getString(KEY_User_Id));
		map.put(KEY_Is_Reply, jsonobj.getString(KEY_Is_Reply));
		JSONObject summary = jsonobj.getJSONObject("summary");
		map.put(KEY_Reply_Count, summary.getString(KEY_Reply_Count));
		map.put(KEY_Share_Count, summary.getString(KEY_Share_Count));

		String resourceUrl = null;
		String resourceThumbUrl = null;
		String isResourceAvaliable = "false";
		String isThumbAvailable = "false";
		String mediaType = ObjectType.TEXT.toString();
		String keyType = ObjectType.TEXT.toString();
		String TAG = DataParser.class.getSimpleName();
		
		if(jsonobj.has("isRichMessage")){
			if(jsonobj.getBoolean("isRichMessage")){
				keyType = ObjectType.MEDIA.toString();
				JSONObject infoJsonObj = jsonobj.getJSONObject("info");
				if(infoJsonObj.getString("mediaType").toUpperCase().trim().equals("PHOTO")){
					mediaType = infoJsonObj.getString("mediaType");
					Log.d(TAG,infoJsonObj.toString());
					isResourceAvaliable ="true";
					JSONArray innerJsonArray = infoJsonObj.getJSONArray("info");
					JSONObject innerInfoObj = innerJsonArray.getJSONObject(0);
					resourceUrl = innerInfoObj.getString("tUrl");
					if(innerInfoObj.has("thumb")){
						resourceThumbUrl = innerInfoObj.getJSONObject("thumb").getString("url");
						isThumbAvailable = "true";
					} 
				}
			}
		}
		map.put("resourceUrl", resourceUrl);
		map.put("resourceThumbUrl", resourceThumbUrl);
		map.put("type", keyType);
		map.put("mediaType", mediaType);
		map.put("isResourceAvailable", isResourceAvaliable);
		map.put("isThumbAvailable", isThumbAvailable);
		
		messagelist.add(map);
		} catch (Exception e) {
			Log.e("PopulateList method: ", ""+e.getMessage());
		}
	    }
	 }catch (Exception e) {}
	 return messagelist;
}


/**
 * The sender name comes from infoData's "user_<userId>" profile, and the image URL from
 * Constants.getImgUrl for "item". A gift whose profile is missing is skipped, and time is read
 * from "ts".
 */
public ArrayList<HashMap<String, String>> populateGiftList(ArrayList<HashMap<String, String>> messagelist)
{
	try
	 {
	    JSONArray ja= store.getJa();
	    for(int i = 0;i<ja.length();i++){ 
		try {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobj = (JSONObject) ja.get(i); 
		JSONObject sender = jsonobj.getJSONObject("sender");
		map.put(KEY_sender_groupId,sender.getString(KEY_sender_groupId));
		map.put(KEY_sender_userId, sender.getString(KEY_sender_userId));
		map.put("ct", jsonobj.getString(KEY_ts));
		String dtstring = getDateString(jsonobj.getString(KEY_ts));
		map.put(KEY_DURATION,dtstring);

		String sendername=infoData.getJSONObject("user_"+sender.getString("userId")).getJSONObject("profile").getString("profileName");
		String imgurl =Constants.getInstance(context).getImgUrl(jsonobj.getString("item"));
		map.put(KEY_img, imgurl);
		map.put(KEY_ARTIST, sendername+" has gifted ");
		// Counts are fixed at zero, and KEY_ARTIST reads "<name> has gifted ".
		map.put("numReplies","0");
		map.put("numShares","0");
		map.put(KEY_type,ObjectType.GIFT.toString());
		messagelist.add(map);
		} catch (Exception e) {
			Log.e("PopulateGiftList method: ", ""+e.getMessage());
		}
	    }
	 }catch (Exception e) {}
	 return messagelist;
}


// Turns an epoch-millis timestamp into a relative "... ago" text
private String getDateString(String date){
	// Returns null for an empty string or a value that Long.parseLong rejects, since that
	// exception is swallowed.
	String dtstring =null;
	if(!date.equals("")){
	try{
	dtnow = new Date();
	Date dt = new Date( Long.parseLong(date) );
	// Counts whole seconds since the epoch-millis value; the branches pick the largest fitting
	// unit using integer division.
	long in_sec = (dtnow.getTime() - dt.getTime())/1000;
	if(in_sec<=60)
	{
		// The singular form is used only for a count of exactly 1: 1 gives "1 sec ago" and 45
		// gives "45 secs ago".
		if(String.valueOf(in_sec).equals("1"))
			dtstring=   String.valueOf(in_sec)+" sec ago";
		else dtstring= String.valueOf(in_sec)+" secs ago";
	}else if(in_sec/60<=60){
		// Minutes cover 61 to 3659 seconds, because in_sec/60 stays at 60 up to 3659; 3600 gives
		// "60 mins ago".
		if(String.valueOf(in_sec/60).equals("1"))
			dtstring=   String.valueOf(in_sec/60)+" min ago";
		else dtstring= String.valueOf(in_sec/60)+" mins ago";
	}
	else if(in_sec/3600<=24){
		// Hours run from 3660 seconds ("1 hr ago") to 89999 ("24 hrs ago"). At 90000 seconds it
		// falls through to days: 90000/86400 gives "1 day ago".
		if(String.valueOf(in_sec/3600).equals("1"))
			dtstring=   String.valueOf(in_sec/3600)+" hr ago";
		else dtstring= String.valueOf(in_sec/3600)+" hrs ago";
	}
	else if(String.valueOf(in_sec/86400).equals("1"))
		dtstring=   String.valueOf(in_sec/86400)+" day ago";
	else dtstring=   String.valueOf(in_sec/86400)+" days ago";
	
	
	}catch(Exception e){}
	
	}
	return dtstring;
}

}

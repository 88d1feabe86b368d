/*
 * Represents one chat message that can be read from and written to JSON, ordered by time and
 * tracked through a delivery state. parseJson fills only the keys that are present and always
 * clears the ownership flag, so callers set isOwner after parsing. replaceWithMessage lets an
 * existing object take another message's data while keeping its own ownership flag.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements JsonParsable<Message>, Comparable<Message> {
	private static final String TAG_NAME = Message.class.getSimpleName();
	private String id;
	private String roomId;
	private String sender;
	private long date;
	private String from;
	private String message;
	private String type;
	private String roomUrl;
	private String ackUrl;
	private states state;
	private boolean isOwner;  //true if the message is owner's

	/**
	 * Delivery states a message can be in; within this class, only setState and replaceWithMessage
	 * change the state.
	 */
	public static enum states {
		SUBMITTED, SENT, ACKNOWLEDGED, ERROR, RECEIVED
	}

	Message() {

	}

	/**
	 * Boxed form of the date field, used by the list adapter for row ids and age strings.
	 */
	public Long getTime() {
		return getDate();
	}

	private long getDate() {
		return date;
	}

	void setDate(long date) {
		this.date = date;
	}

	public String getFrom() {
		return from;
	}

	void setFrom(String from) {
		this.from = from;
	}

	public String getMessage() {
		return message;
	}

	void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	void setType(String type) {
		this.type = type;
	}

	public String getRoomUrl() {
		return roomUrl;
	}

	private void setRoomUrl(String roomUrl) {
		this.roomUrl = roomUrl;
	}

	public String getAckUrl() {
		return ackUrl;
	}

	private void setAckUrl(String ackUrl) {
		this.ackUrl = ackUrl;
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * Stores only the last "/"-separated segment, so "rooms/42" gives "42", and a value without a
	 * slash is kept whole.
	 */
	private void setRoomId(String roomUrl) {
		String[] splits=roomUrl.split("/");
		this.roomId = splits[splits.length-1];		
	}

	public String getSender() {
		return sender;
	}

	void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * Writes id, date, from, sender, text, type, roomUrl and ackUrl; roomId, state and the
	 * ownership flag are not included.
	 */
	@Override
	public JSONObject getJson() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(Constants.MESSAGE_ID_PARAM, id);
		jsonObj.put(Constants.ROOM_URL_PARAM, roomUrl);
		jsonObj.put(Constants.MESSAGE_TIME_PARAM, date);
		jsonObj.put(Constants.MESSAGE_SENDER_PARAM, from);
		jsonObj.put(Constants.SENDER_PARAM, sender);
		jsonObj.put(Constants.TXT_MSG_PARAM, message);
		jsonObj.put(Constants.MESSAGE_TYPE_PARAM, type);
		jsonObj.put(Constants.ROOM_URL_PARAM, roomUrl);
		jsonObj.put(Constants.MESSAGE_ACK_URL, ackUrl);
		Log.d(TAG_NAME, "PREPARED JSON OBJECT [ " + jsonObj + " ]");
		return jsonObj;
	}

	@Override
	public Message parseJson(JSONObject jsonObject) throws JSONException {
		Log.d(TAG_NAME,
				"Parsing JSON String for Message [" + jsonObject + "]");

		 // Each key is optional, and a missing key leaves the current field untouched, so parsing
		 // into a reused object can mix old and new data.
		 if (jsonObject.has(Constants.MESSAGE_ID_PARAM)) {
			 Log.d(TAG_NAME, "GOT MESSAGE ID PARAM");
			 setId(jsonObject.getString(Constants.MESSAGE_ID_PARAM));
		  }

		  if (jsonObject.has(Constants.ROOM_ID_IN_MESSAG_JSON_PARAM)) {
		   setRoomId(jsonObject.getString(Constants.ROOM_ID_IN_MESSAG_JSON_PARAM));
		   Log.d(TAG_NAME, "GOT ROOMID IN MESSAGE  PARAM");
		  }

		  if (jsonObject.has(Constants.SENDER_PARAM)) {
		   setSender(jsonObject.getString(Constants.SENDER_PARAM));
		   Log.d(TAG_NAME, "GOT SENDER ID IN MESSAGE PARAM");
		  }

		  if (jsonObject.has(Constants.MESSAGE_TIME_PARAM)) {
		   // The date is fetched as a string and parsed with Long.valueOf, so a non-numeric value
		   // throws NumberFormatException.
		   setDate(Long.valueOf(jsonObject.getString(Constants.MESSAGE_TIME_PARAM)));
		   Log.d(TAG_NAME, "GOT MESSAGE TIME PARAM");
		  }

		  if (jsonObject.has(Constants.MESSAGE_SENDER_PARAM)) {
		   setFrom(jsonObject.getString(Constants.MESSAGE_SENDER_PARAM));
		   Log.d(TAG_NAME, "GOT MESSAGE SENDER sPARAM");
		  }

		  if (jsonObject.has(Constants.MESSAGE_TEXT_PARAM)) {
		   setMessage(jsonObject.getString(Constants.MESSAGE_TEXT_PARAM));
		   Log.d(TAG_NAME, "GOT MESSAGE TEXT PARAM");
		  }

		  if (jsonObject.has(Constants.MESSAGE_TYPE_PARAM)) {
		   setType(jsonObject.getString(Constants.MESSAGE_TYPE_PARAM));
		   Log.d(TAG_NAME, "GOT MESSAGE TYPE PARAM");
		  }

		  if (jsonObject.has(Constants.ROOM_URL_PARAM)) {
		   setRoomUrl(jsonObject.getString(Constants.ROOM_URL_PARAM));
		   Log.d(TAG_NAME, "GOT MESSAGE ROOM URL PARAM");
		  }
		  if (jsonObject.has(Constants.MESSAGE_ACK_URL)) {
		    setAckUrl(jsonObject.getString(Constants.MESSAGE_ACK_URL));
		    Log.d(TAG_NAME, "GOT MESSAGE ACK URL  PARAM");
		  }
		  
		  this.isOwner=false; //by default everone is not the owner.
		return this;
	}

	public String getId() {
		return id;
	}

	private void setId(String id) {
		this.id = id;
	}

	public states getState() {
		return state;
	}

	public void setState(states state) {
		this.state = state;
	}

	/**
	 * Compares in whole seconds: dates 5999 and 5000 both become 5 and compare equal, while 10000
	 * against 3000 gives 7, a positive result.
	 */
	@Override
	public int compareTo(Message another) {
		return  (int)((this.date/1000)-(another.date/1000));
	}

	/**
	 * Copies every data field and the state, but not isOwner, which keeps its value on this
	 * object.
	 */
	public void replaceWithMessage(Message msg) {
		this.id = msg.id;
		this.roomId = msg.roomId;
		this.date = msg.date;
		this.from = msg.from;
		this.sender = msg.sender;
		this.message = msg.message;
		this.type = msg.type;
		this.roomUrl = msg.roomUrl;
		this.ackUrl = msg.ackUrl;
		this.state = msg.state;
	}
	
	void setIsOwner(boolean isOwner)
	{
		this.isOwner=isOwner;
	}
	
	public boolean isOwner()
	{
		return isOwner;
	}
	
	
}

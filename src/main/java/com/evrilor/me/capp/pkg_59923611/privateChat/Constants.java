/*
 * Central string keys for the chat client: HTTP header names and values, form and query parameter
 * names, and the JSON field names that the parsers read and write. As interface fields they are
 * implicitly public, static and final.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

public interface Constants {

	/**
	 * parameter to be used with http requests
	 */
	
	// constants related to method names, headers,names etc
	static final String AUTHORIZATION_STRING = "Evrilor %s:%s";
	/**
	 * Sent as the Accept header value on every request APIHandler builds.
	 */
	static final String verisonVal = "application/vnd.evrilor.privatechat-v1+json";
	static final String APP_URLENCODED_VAL = "application/x-www-form-urlencoded; charset=utf-8";
	
	// request header names and values
	static final String TOKEN_PARAM = "Authorization";
	static final String VERSION_PARAM = "Accept";
	static final String CONTENT_TYPE_PARAM = "Content-type";
	/**
	 * Used as a header name, not a body parameter, in the create-room request.
	 */
	static final String CHARSET = "charset";
	static final String UTF_8 = "utf-8";

	/**
	 * Serves both as the bundle key checked when creating a room and as the JSON key of a member's
	 * sanitized phone.
	 */
	static final String SANITIZED_PHONE_PARAM = "ph";
	static final String MEMBERS_PARAM = "members";
	static final String WELCOME_MESSAGE_PARAM = "welcomemessage";
	static final String NAME_PARAM = "name";

	static final String TXT_MSG_PARAM = "text";
	static final String LIMIT_PARAM = "limit";

	static final String BEFORE_PARAM = "before";
	static final String AFTER_PARAM = "after";

	// JSON PARAM STRINGS
	static final String REASON_PARAM = "reason";
	static final String ERROR_PARAM = "error";
	static final String STATUS_CODE_PARAM = "statusCode";

	static final String ROOM_OBJ_PARAM = "room";
	static final String ROOM_URL_PARAM = "roomUrl";
	static final String MESSAGES_PARAM = "messages";
	static final String MEMBERS_URL_PARAM = "membersUrl";
	static final String TOTAL_MESSAGE_PARAM = "totalMessages";
	static final String MOST_RECENT_MESSAGE_PARAM = "mostRecentMessage";
	static final String CREATE_DATE_PARAM = "createDate";
	static final String MESSAGES_URL_PARAM = "messagesUrl";
	static final String INITIATOR_PARAM = "initiator";
	/**
	 * Same value as MESSAGE_ID_PARAM; rooms and messages both use the _id key.
	 */
	static final String ROOM_ID_PARAM = "_id";

	static final String URL_PARAM = "url";
	static final String ISCREATOR_PARAM = "isCreator";
	static final String MEMBER_PHONE_PARAM = "phone";
	static final String MEMBER_JOINING_DATE_PARAM = "joined";
	static final String MEMBER_STATUS_PARAM = "status";

	static final String MESSAGE_ID_PARAM = "_id";
	static final String ROOM_ID_IN_MESSAG_JSON_PARAM = "roomId";
	static final String MESSAGE_TIME_PARAM = "date";
	static final String MESSAGE_SENDER_PARAM = "from";
	static final String SENDER_PARAM = "sender";
	/**
	 * Same value as TXT_MSG_PARAM, so a message's text uses one key both when posting and when
	 * parsing.
	 */
	static final String MESSAGE_TEXT_PARAM = "text";
	static final String MESSAGE_TYPE_PARAM = "type";
	static final String MESSAGE_ACK_URL = "ackUrl";
	static final String TYPE_MESSAGE = "message";
}

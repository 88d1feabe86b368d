/*
 * Keeps one chat room in sync with a server: it loads the room from a private file or asks the
 * server to create it, posts the user's messages and pulls new and older ones. A single shared
 * instance from getInstance owns the room, the list adapter, a window of two timestamps and the
 * list of posts still waiting for a reply. createNewRoom must run first; it sets the room and the
 * window and kicks the poller, which is handed this Callable, and each call() then pulls messages
 * after lastRefreshedTime. pullHistoricalMessages moves the older bound back ten days at a time.
 * After each change to the room, the adapter gets notifyDataSetChanged and the observer gets the
 * message count; tearDown saves the room, stops the poller and drops the instance.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class privateChatClientManager extends Observable implements
		Callable<privateChatClientManager> {
	/**
	 * The one shared manager, built by getInstance and set back to null by tearDown.
	 */
	private static privateChatClientManager INSTANCE;
	/**
	 * True only if the constructor finished without an exception; the public calls that check it
	 * throw InstantiationException while it is false.
	 */
	private boolean isInitiationDone = false;
	/**
	 * Keeps call() from sending a new poll while the previous one has no reply yet; it is cleared
	 * in the pull callback on success and on failure.
	 */
	private boolean isLastPullFinished = true;
	private Timer<privateChatClientManager> messagePoller;
	private static final String TAG_NAME = privateChatClientManager.class
			.getSimpleName();
	private Context ctxt;
	private APIHandler apiHandler;
	private Room room;
	/**
	 * The "after" bound for polling: the latest message time minus ten days when the room is set
	 * up, then the latest message time after each successful poll.
	 */
	private long lastRefreshedTime;
	/**
	 * The older edge of loaded history, used as the "after" bound by pullHistoricalMessages.
	 */
	private long lastBeforeTimestamp;
	private DataAdapter adapter;
	/**
	 * Name of the file under the app's files directory that holds the room as JSON.
	 */
	private static final String fileName = "roomInfo";
	/**
	 * Locally posted messages still waiting for the server's reply, kept in submit order and
	 * matched by text.
	 */
	private ArrayList<Message> inProcessList;
	private HashMap<String, Message> inProccessMap;
	private Observer observer;
	/**
	 * Converted to milliseconds wherever it is used: 10 days is 864,000,000 ms.
	 */
	protected static final long NO_OF_DAYS_FOR_WHICH_MESSAGES_ISNEEDED = 10;
	/**
	 * Stays null until setNetworkVerifier is called, and call() never polls while it is null.
	 */
	private NetworkStatusVerifier networkVerifier;

	/**
	 * Any exception is caught here, so the manager is still returned by getInstance but with
	 * isInitiationDone false, and later calls fail with InstantiationException.
	 */
	private privateChatClientManager(Context ctxt, Observer observer) {
		try {
			this.ctxt = ctxt;
			apiHandler = APIHandler.getInstance();
			adapter = new DataAdapter();
			messagePoller = Timer.getInstance(this);
			// The timer outlives a torn-down manager, so it polls for the newest one.
			messagePoller.setMessageGrabber(this);
			inProcessList = new ArrayList<Message>();
			this.observer = observer;
			isInitiationDone = true;
		} catch (Exception error) {
			Log.d(TAG_NAME, "Exception While Initialization");
			error.printStackTrace();
		}
	}

	/**
	 * Reports its result through roomCreatelistner on every path after the room lookup; errors
	 * before that, such as a bad stored file, are thrown from this call instead.
	 */
	public void createNewRoom(final String initiatorMsisdn, String membermsidn[],
			final OnRoomCreateListner roomCreatelistner)
			throws URISyntaxException, NumberFormatException, IOException,
			JSONException, InstantiationException {
		if (!isInitiationDone)
			throw new InstantiationException("Initialization Not Complete");
		room = getRoomDetails();
		Log.d(TAG_NAME, "ROOM OBJECT ACQUIRED IT WAS "
				+ ((room == null) ? "null" : ":not null"));
		// getRoomDetails returns null only when no room file exists, so a server round trip
		// happens only on first use.
		if (room == null) {
			Bundle props = new Bundle();
			props.putString("ph", initiatorMsisdn);
			props.putString("welcomemessage", String.format(
					"%s", ctxt.getString(R.string.welcomeMessage)));
			// Members are sent as given, since false skips getSanitizedNumber.
			props.putString("members",
					getCommaSeperatdList(membermsidn, false));
			props.putString("name", String.format("%s ",
					ctxt.getString(R.string.chatRoomName)));
			HttpRequestBase httpRequest = apiHandler.getCreateRoomHttpRequest(
					ctxt, props);
			apiHandler.sendViaAsyncHttpRequest(ctxt, httpRequest,
					new HttpResponseListner() {

						public void OnHttpResponse(String json,
								boolean isSuccessfull) {
							ErrorResponse errorResponse = new ErrorResponse();
							Log.d(TAG_NAME,
									"RESPONSE FROM HTTP IS " + json);
							if (isSuccessfull) {
								try {
									errorResponse = errorResponse
											.parseJson(new JSONObject(json));
									if (!errorResponse.hasErrorOccured()) {
										room = new Room();
										// Strips "+" and "-" from the initiator number, so "+1-23"
										// becomes "123".
										room.setInitiatorNumber(initiatorMsisdn.replace("+", "").replace("-", ""));
										room.parseJson(new JSONObject(json));
										// Polling starts ten days before the newest message: a
										// latest time of 1,000,000,000 gives 136,000,000.
										lastRefreshedTime = room
												.getLatestMessage().getTime()
												- TimeUnit.MILLISECONDS
														.convert(
																NO_OF_DAYS_FOR_WHICH_MESSAGES_ISNEEDED,
																TimeUnit.DAYS);
										// For a new room both bounds start equal, so the first
										// history pull begins where polling does.
										lastBeforeTimestamp = lastRefreshedTime;
										room.setLastPersistedTimeStamp(lastBeforeTimestamp);
										adapter.setRoomReferenceDataAdapter(
												ctxt, room);
										// persistRoom then sets the persisted timestamp to the
										// latest message time, replacing the value set just above.
										persistRoom();
										// The poller is kicked only once room is set, because
										// call() skips while room is null.
										messagePoller.kick();
										Log.d(TAG_NAME, "New Room Created");
										roomCreatelistner
												.OnRoomCreationComplete(room,
														true, null);
									} else {
										Log.d(TAG_NAME,
												"Got API Exception While Creating Room");
										errorResponse.isAPIError = true;
										roomCreatelistner
												.OnRoomCreationComplete(null, false,
														errorResponse);
									}
								} catch (Exception error) {
									Log.d(TAG_NAME,
											"Error while Processing Room Creation"
													+ getStackStraceAsString(error));
									errorResponse.fillWithExceptionParams(error);
									roomCreatelistner.OnRoomCreationComplete(
											null, false, errorResponse);
								}
							} else {
								Log.d(TAG_NAME, "Http Request Didn't Go Well :"
										+ json);
								errorResponse.fillWithExceptionParams(new Exception(json));
								roomCreatelistner.OnRoomCreationComplete(null,
										false, errorResponse);
							}
						}
					});
		} else {
			// A stored room uses its oldest message as the history bound instead of the ten-day
			// offset.
			try {
				Log.d(TAG_NAME,
						"GOT STORED ROOM OBJECT NOW WILL INSTANTIATE ADAPTER AND TIMER ");
				adapter.setRoomReferenceDataAdapter(ctxt, room);
				Log.d(TAG_NAME, "LATEST MESSAGE IN ROOM IS AT TIMESTAMP "
						+ room.getLatestMessage().getTime());
				lastRefreshedTime = room.getLatestMessage().getTime()
						- TimeUnit.MILLISECONDS.convert(
								NO_OF_DAYS_FOR_WHICH_MESSAGES_ISNEEDED,
								TimeUnit.DAYS);
				Log.d(TAG_NAME, "LATEST MESSAGE IN ROOM IS AT TIMESTAMP "
						+ room.getOldestMessage().getTime());
				lastBeforeTimestamp = room.getOldestMessage().getTime();
				Log.d(TAG_NAME, "LATEST MESSAGE IN ROOM IS AT TIMESTAMP "
						+ lastBeforeTimestamp);
				room.setLastPersistedTimeStamp(lastBeforeTimestamp);
				messagePoller.kick();
				roomCreatelistner.OnRoomCreationComplete(room, true, null);
			} catch (Exception e) {
				Log.d(TAG_NAME, getStackStraceAsString(e));
				ErrorResponse errorResponse = new ErrorResponse();
				errorResponse.fillWithExceptionParams(e);
				roomCreatelistner.OnRoomCreationComplete(null, false, errorResponse);
			}
		}
	}

	/**
	 * The bound is moved back first, so the request uses the new value: a bound of 2,000,000,000
	 * becomes 1,136,000,000, and with Integer.MAX_VALUE as the limit every message after it is
	 * requested.
	 */
	public void pullHistoricalMessages(OnMessagePullFinishListner pullfinishListner)
			throws URISyntaxException, InstantiationException {
		setOldestMessageTime(lastBeforeTimestamp
				- TimeUnit.MILLISECONDS.convert(
						NO_OF_DAYS_FOR_WHICH_MESSAGES_ISNEEDED, TimeUnit.DAYS));
		pullMessages(lastBeforeTimestamp, Integer.MAX_VALUE, pullfinishListner);
	}

	private void pullMessages(long afterTimestamp, int limit,
			final OnMessagePullFinishListner pullFinishListner)
			throws URISyntaxException, InstantiationException {
		if (!isInitiationDone)
			throw new InstantiationException("Initialization Not Complete");
		Bundle props = new Bundle();
		props.putString("after",
				String.valueOf(afterTimestamp));
		props.putString("limit", String.valueOf(limit));

		HttpRequestBase httpRequest = apiHandler.getAllMessagesHttpRequest(
				ctxt, props, room);
		apiHandler.sendViaAsyncHttpRequest(ctxt, httpRequest,
				new HttpResponseListner() {

					public void OnHttpResponse(String json, boolean isSuccessfull) {
						ErrorResponse errorResponse = new ErrorResponse();
						Log.d(TAG_NAME,
								"GOT HTTP RESPONSE AS FROM PULL MESSAGE" + json);
						if (isSuccessfull) {
							// A successful reply is a JSON array, which the JSONObject constructor
							// rejects, so this failure is ignored and hasErrorOccured decides.
							try {
								errorResponse.parseJson(new JSONObject(json));
							} catch (Exception e) {

							}
							try {
								if (!errorResponse.hasErrorOccured()) {
									ArrayList<Message> messages = new ArrayList<Message>();
									// A reply that is an object without an error fails here and is
									// reported through the catch below.
									JSONArray jsonArray = new JSONArray(json);
									Message message;
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject obj = jsonArray
												.getJSONObject(i);
										message = new Message().parseJson(obj);
										//TODO : This Check Should be udnerstood
										if (findMessageInQueue(message) < 0) {
											message.setState(Message.states.RECEIVED);
											messages.add(message);
										}
									}
									Log.d(TAG_NAME, "[" + messages.size()
											+ "] Messages Pulled From Server");
									// The adapter, observer and older bound change only when
									// something new arrived, but the listener below is called even
									// with an empty list.
									if (messages.size() > 0) {
										addMessagesToRoom(messages);
										Log.d(TAG_NAME, "NOTIFY DATA SET CALLED");
										getAdapter().notifyDataSetChanged();
										observer.update(INSTANCE, room.getMessagesCount());
										// After new messages are merged, the older bound follows
										// the room's oldest message.
										setOldestMessageTime(room
												.getOldestMessage().getTime());
									}
									pullFinishListner.OnMessagePullFinish(messages, true, null);
								} else {
									Log.d(TAG_NAME, "API Exception Occured");
									errorResponse.isAPIError = true;
									Log.d(TAG_NAME,
											getStackStraceAsString(errorResponse));
									pullFinishListner.OnMessagePullFinish(null, false, errorResponse);
								}
							} catch (Exception error) {
								Log.d(TAG_NAME,
										"Exception Occured While Processing pulled Messages");
								Log.d(TAG_NAME,
										getStackStraceAsString(error));
								errorResponse.fillWithExceptionParams(error);
								pullFinishListner.OnMessagePullFinish(null, false, errorResponse);
							}
						} else {
							Log.d(TAG_NAME, "Http Request didn't Go well  : \n"
									+ json);
							errorResponse.fillWithExceptionParams(new Exception(json));
							pullFinishListner.OnMessagePullFinish(null, false, errorResponse);
						}
					}
				});
	}

	/**
	 * Adds the message to the room as SUBMITTED and refreshes the UI before the request is sent;
	 * the reply later replaces that entry. Needs a room, because addToInProcessMessageList reads
	 * it.
	 */
	public void postMessageToRoom(final String messageString, final OnPostCompleteListner listner)
			throws URISyntaxException, InstantiationException {
		if (!isInitiationDone)
			throw new InstantiationException();
		addToInProcessMessageList(messageString);
		getAdapter().notifyDataSetChanged();
		observer.update(INSTANCE, room.getMessagesCount());
		Bundle props = new Bundle();
		props.putString("text", messageString);
		HttpRequestBase httpRequest = apiHandler.getPostMessageHttpRequest(
				ctxt, props, room);
		apiHandler.sendViaAsyncHttpRequest(ctxt, httpRequest,
				new HttpResponseListner() {

					public void OnHttpResponse(String json, boolean isSuccessfull) {
						ErrorResponse errorResponse = new ErrorResponse();
						if (isSuccessfull) {
							try {
								Log.d(TAG_NAME, "GOT POST MESSAGE RESPONSE "
										+ json);
								errorResponse
										.parseJson(new JSONObject(json));
								Message message = new Message();
								if (!errorResponse.hasErrorOccured()) {
									// The server's version of the message replaces the local copy,
									// which is found by its text.
									message.parseJson(new JSONObject(json));
									if(removeMessageFromSubmittedQueue(message,
											Message.states.SENT))
										Log.d(TAG_NAME, "Message "
												+ message.getMessage()
												+ " was Sent SuccessFully");
									getAdapter().notifyDataSetChanged();
									observer.update(INSTANCE, room.getMessagesCount());
									listner.OnPostComplete(message, true, null);
								} else {
									// Only the text is set, because the queue lookup matches on
									// text alone.
									message.setMessage(messageString);
									if(removeMessageFromSubmittedQueue(message,
											Message.states.ERROR))
										Log.d(TAG_NAME, "Message "
												+ message.getMessage()
												+ " was NOT Sent SuccessFully");
									getAdapter().notifyDataSetChanged();
									observer.update(INSTANCE, room.getMessagesCount());
									Log.d(TAG_NAME, "Error While Sending Message "
											+ messageString);
									Log.d(TAG_NAME, "Got API Exception");
									errorResponse.isAPIError = true;
									listner.OnPostComplete(null, false, errorResponse);
								}
							} catch (Exception e) {
								Log.d(TAG_NAME, "Message "
										+ messageString
										+ " was not Sent SuccessFully");
								Log.d(TAG_NAME,
										"Exception while processing Http Response");
								errorResponse.fillWithExceptionParams(e);
								listner.OnPostComplete(null, false, errorResponse);
							}
						} else {
							Log.d(TAG_NAME, "Http Request Didn't Go well");
							errorResponse.fillWithExceptionParams(new Exception(json));
							listner.OnPostComplete(null, false, errorResponse);
						}
					}
				});
	}

	public void acknowledgeMessage(Message message) {
		
	}

	/**
	 * Takes the first queued message with the same text and returns what
	 * room.replaceWithNewMessage returns, keyed by the local copy's time. If no text matches,
	 * remove(-1) throws IndexOutOfBoundsException, which the post callback's catch reports as a
	 * failure.
	 */
	private boolean removeMessageFromSubmittedQueue(Message message, Message.states state) {
		Log.d(TAG_NAME,
				"REMOVING MESSAGE FROM INQUEUE AND ADDING IT TO DATASORE");
		int index = findMessageInQueue(message);
		Message deletedMessage = inProcessList.remove(index);
		message.setState(state);
		if(!state.equals(Message.states.ERROR)){
			Log.d(TAG_NAME,
					"GOT POST MESSAGE REPLY AND STATUS IS NOT ERROR IT WAS SUCCESSFULLY POSTED");
			Log.d(TAG_NAME, "REPLACING MESSAGE [" + deletedMessage.getTime()
					+ "] OLD MESSAGE IS " + deletedMessage.getMessage()
					+ " WITH NEW MESSSAGE " + message.getTime()
					+ " MESSAGE IS " + message.getMessage());
			// The server copy takes the place of the room entry stored under the local send time.
			return room.replaceWithNewMessage(deletedMessage.getTime(), message);
		}
		else{
			Log.d(TAG_NAME,
					"GOT POST MESSAGE REPLY AND STATUS IS  ERROR "+deletedMessage.getMessage());
			deletedMessage.setState(state);
			// On error the local copy keeps its sender and send time, and its room entry is marked
			// ERROR.
			return room.replaceWithNewMessage(deletedMessage.getTime(), deletedMessage);
		}	
	}

	/**
	 * Linear search on text alone, so two pending posts with the same text both resolve to the
	 * earlier one; returns -1 when nothing matches.
	 */
	private int findMessageInQueue(Message message) {
		Message inQueueMessage;
		for (int i = 0; i < inProcessList.size(); i++) {
			inQueueMessage = inProcessList.get(i);
			if (inQueueMessage.getMessage().equals(message.getMessage())) {
				Log.d(TAG_NAME, "SEARCHING FOR MESSAGE "
						+ message.getMessage() + " WAS FOIUND IN QUEUE AT "
						+ i);
				return i;
			}
		}
		Log.d(TAG_NAME, "SEARCHING FOR MESSAGE " + message.getMessage()
				+ " WAS FOIUND IN QUEUE AT -1");
		return -1;
	}

	/**
	 * from gets the creator's sanitized phone and sender the raw one; the device time set here
	 * becomes the key used to replace this entry later.
	 */
	private void addToInProcessMessageList(String messageString) {
		Message message = new Message();
		message.setMessage(messageString);
		message.setFrom(room.getCreator().getSanitizedPhone());
		message.setSender(room.getCreator().getPhone());
		message.setState(Message.states.SUBMITTED);
		message.setType("message");
		message.setDate(System.currentTimeMillis());
		Log.d(TAG_NAME,
				"ADDING NEW MESSAGE IN PROCESS LIST WITH STATUS AS SUBMITTED "
						+ messageString);
		inProcessList.add(message);
		// The message goes into both the queue and the room, so it shows at once.
		addMessagesToRoom(message);
	}

	private void addMessagesToRoom(List<Message> messages) {
		room.addMessages(messages);
	}

	private void addMessagesToRoom(Message message) {
		room.addMessages(message);
	}

	/**
	 * Only the poll callback calls this, so lastRefreshedTime moves forward only after a
	 * successful pull.
	 */
	private void setLatestMessageTime(long timestamp) {
		Log.d(TAG_NAME,
				"============================================================================================");
		Log.d(TAG_NAME,
				"===================SETTING LAST REFRESH TIME AS " + timestamp
						+ "===============================");
		Log.d(TAG_NAME,
				"============================================================================================");
		lastRefreshedTime = timestamp;
	}

	private void setOldestMessageTime(Long time) {
		Log.d(TAG_NAME, "Setting oldest Time " + time);
		lastBeforeTimestamp = time;
	}

	/**
	 * Appends a comma after each number and cuts the last one off, so {"a","b"} gives "a,b"; an
	 * empty array makes substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	private String getCommaSeperatdList(String msisdn[], boolean getSanitized)
			throws NumberFormatException {
		StringBuilder builder = new StringBuilder();
		for (String phone : msisdn) {
			if (getSanitized)
				builder.append(getSanitizedNumber(phone) + ",");
			else
				builder.append(phone + ",");

		}
		return builder.substring(0, builder.length() - 1);
	}

	/**
	 * Only the first call's context and observer are used; later arguments are ignored until
	 * tearDown clears INSTANCE.
	 */
	public static privateChatClientManager getInstance(Context ctxt,
			Observer observer) {
		if (INSTANCE == null) {
			synchronized (privateChatClientManager.class) {
				if (INSTANCE == null) {
					Log.d(TAG_NAME, "INSTANTIATING PRIVATE CHAT MANAGER ");
					INSTANCE = new privateChatClientManager(ctxt, observer);
					Log.d(TAG_NAME,
							"INSTANTIATION OF  PRIVATE CHAT MANAGER COMPLETYE");
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Throws NullPointerException when no room is loaded; after writing, it records the latest
	 * message time as the last persisted time.
	 */
	public void persistRoom() throws IOException, JSONException {
		if (room == null)
			throw new NullPointerException("Room object is null");
		persistRoomDetails(room);
		room.setLastPersistedTimeStamp(room.getLatestMessage().getTime());
	}

	/**
	 * Writes the room JSON as UTF-8 in MODE_PRIVATE after deleting any old file; an IOException is
	 * logged and rethrown, and the stream is closed in finally.
	 */
	private void persistRoomDetails(Room room) throws IOException,
			JSONException {
		FileOutputStream outputStream = null;
		try {
			File file = new File(ctxt.getFilesDir(), fileName);
			if (file.exists()) {
				file.delete();
				file = new File(ctxt.getFilesDir(), fileName);
			}
			Log.d(TAG_NAME, "FileName is " + file.getParentFile());
			outputStream = ctxt.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			String jsonString = room.getJson().toString();
			Log.d(TAG_NAME, "JSON STRING WHILE PERSISTING ROOM IS "
					+ jsonString);
			outputStream.write(jsonString.getBytes("UTF-8"));
			outputStream.flush();
		} catch (IOException e) {
			Log.d(TAG_NAME, e.getLocalizedMessage());
			throw e;
		} finally {
			if (outputStream != null)
				outputStream.close();
		}
	}

	/**
	 * Reads only the first line, which holds the whole room because JSONObject.toString() writes
	 * compact JSON with newlines escaped; returns null when the file is absent.
	 */
	private Room getRoomDetails() throws IOException, JSONException {
		File file = new File(ctxt.getFilesDir(), fileName);
		Log.d(TAG_NAME,
				"FILE OBJCT IS " + (file == null ? "null" : "not null"));
		Log.d(TAG_NAME,
				"READING JSON STRING FROM FILE " + file.getAbsolutePath());
		Room room = null;
		if (file.exists()) {
			FileInputStream inputStream = ctxt.openFileInput(fileName);
			BufferedReader data = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String jsonString = data.readLine();
			data.close();
			Log.d(TAG_NAME, "JSON STRING GOT FROM FILE " + jsonString);
			room = new Room();
			room.parseJson(new JSONObject(jsonString));
		}
		return room;
	}

	/**
	 * "911234567890" (12 chars starting "91") gives "91-1234567890", and any 10-char string gets
	 * "91-" in front, so "9112345678" gives "91-9112345678"; every other length throws
	 * NumberFormatException, as does input shorter than two chars, through substring.
	 */
	public static String getSanitizedNumber(String msisdn)
			throws NumberFormatException {
		String countryCode = msisdn.substring(0, 2);
		String PhoneNumber = msisdn.substring(2, msisdn.length());
		if (countryCode.equals("91") && msisdn.length() == 12) {
			if (msisdn.substring(2, msisdn.length()).length() == 10) {
				return countryCode + "-" + PhoneNumber;
			}
		} else {
			if (msisdn.length() == 10) {
				return "91" + "-" + msisdn;
			}
		}
		throw new NumberFormatException("Invalid Msisdn :" + msisdn);
	}

	/**
	 * One poll step: it pulls only when a verifier reports the network up, setup is done, a room
	 * exists and no earlier pull is pending, and it returns this either way.
	 */
	public privateChatClientManager call() throws Exception {
		boolean call = false;
		Log.d(TAG_NAME, "pulling Code Called");
		if (networkVerifier != null && networkVerifier.isNetworkAvailable()
				&& isInitiationDone && room != null && isLastPullFinished)
			call = true;
		Log.d(TAG_NAME, "IS_LAST_PULL_FINISHED FLAG IS "
				+ (isLastPullFinished ? "true" : "false"));
		if (call) {
			isLastPullFinished = false;
			// Asks for at most 100 messages newer than lastRefreshedTime.
			pullMessages(lastRefreshedTime, 100, new OnMessagePullFinishListner() {
						public <T extends Exception> void OnMessagePullFinish(List<Message> message,
										boolean isSuccessFull, T exception) {
							// Cleared before the outcome is checked, so a failed pull does not
							// block the next poll.
							isLastPullFinished = true;
							if(isSuccessFull){
								try {
									// If persistRoom throws, setLatestMessageTime is skipped and
									// the next poll asks for the same window again.
									if (room.shouldPersist())
										persistRoom();
									setLatestMessageTime(room.getLatestMessage()
											.getTime());
								} catch (IOException e) {
									Log.d(TAG_NAME, getStackStraceAsString(e));
								} catch (JSONException e) {
									Log.d(TAG_NAME, getStackStraceAsString(e));
								}
							}
						}
					});
		}
		return this;
	}
	
	/**
	 * Throws when no APIHandler was obtained; otherwise the call is passed straight to it.
	 */
	public void refreshToken(String msisdn, String token) throws Exception{
		if(apiHandler == null)
			throw new Exception("Instantiation Incomplete");
		apiHandler.refreshToken(msisdn, token);
	}
	public DataAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The room is saved before it is cleared, and the poller is stopped before the adapter and
	 * instance are dropped.
	 */
	public void tearDown() throws IOException, JSONException {
		persistRoomDetails(room);
		room = null;
		messagePoller.stopTimer();
		adapter = null;
		// The next getInstance builds a fresh manager instead of returning this emptied one.
		INSTANCE = null;
	}
	
	/**
	 * Captures printStackTrace output one byte per char, so the text matches only for ASCII.
	 */
	private String getStackStraceAsString(Exception error){
		final StringBuffer str = new StringBuffer();
		PrintStream out = new PrintStream(new OutputStream() {
			  @Override
			  public void write(int oneByte) throws IOException {
			     str.append((char)oneByte);
			  }
		});
		error.printStackTrace(out);
		return str.toString();
	}

	/**
	 * Until this is set, call() does not poll.
	 */
	public void setNetworkVerifier(NetworkStatusVerifier verifier) {
		this.networkVerifier = verifier;
	}

	/**
	 * Stops polling while the screen is paused; onResume starts it again.
	 */
	public void onPause() {
		Log.d(TAG_NAME,
				"================================================= private Chat On Pause CaLLED ===============================================================================================");	
		Log.d(TAG_NAME,
				"ON PAUSE STOPPING TIMER IT SHOULD NOT BE RUNNING UNTILL NEXT RESUME. IT MAY RUN ONCE BECAUSE WHEN INTERRUPTED FROM SLEEP TIMER MAY CALL POLL REQUEST ONE MORE TIME.BUT AFTER THAT UNTIL YOU GET BACK ON CHAT TAB IT SHOULD NOT RUN");
		Log.d(TAG_NAME,
				"========================================================================================================================================================");
		messagePoller.stopTimer();
	}

	public void onResume() {
		Log.d(TAG_NAME,
				"================================================= private Chat On REsume CaLLED ===============================================================================================");	
		// Kicks only a stopped timer, so resuming twice does not start a second round of polling.
		if(!messagePoller.isRunning()){
			Log.d(TAG_NAME, "TIMER WAS NOT RUNNING STARTING IT");
			messagePoller.kick();
		}
		Log.d(TAG_NAME,
				"================================================= private Chat On REsume CaLLED ===============================================================================================");
	}
}

/*
 * A chat tab that lets a registered user post messages to a chat room shared with the group owner.
 * onCreate calls initialize, which takes the chat manager and its list adapter. onCreateView reads
 * the verification status and shows either a register button or the message list with a send
 * button, starting room creation when no room exists yet. The send button either opens
 * registration or posts the typed text, and posting is refused until the room-creation callback
 * has set isRoomCreated. update scrolls the list to a given row count, and onResume calls it with
 * the adapter's count.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.ActivitySwitcher;
import com.evrilor.me.capp.pkg_59923611.GroupDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.VerifyUser;
import com.evrilor.me.capp.pkg_59923611.privateChat.DataAdapter;
import com.evrilor.me.capp.pkg_59923611.privateChat.ErrorResponse;
import com.evrilor.me.capp.pkg_59923611.privateChat.Message;
import com.evrilor.me.capp.pkg_59923611.privateChat.NetworkStatusVerifier;
import com.evrilor.me.capp.pkg_59923611.privateChat.OnMessagePullFinishListner;
import com.evrilor.me.capp.pkg_59923611.privateChat.OnPostCompleteListner;
import com.evrilor.me.capp.pkg_59923611.privateChat.OnRoomCreateListner;
import com.evrilor.me.capp.pkg_59923611.privateChat.Room;
import com.evrilor.me.capp.pkg_59923611.privateChat.privateChatClientManager;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

/**
 * The fragment passes itself to the registration dialog and to the chat manager as its network
 * verifier, so those parts call back into moveToNextActivity, getContext and isNetworkAvailable
 * here.
 */
public class ChatTabFragment extends Fragment implements
		ActivitySwitcher, Observer ,NetworkStatusVerifier {

	// The Tag name to identify the logs
	private static final String TAG_NAME = ChatTabFragment.class.getSimpleName();
	private ImageView imgView;
	ListView listView;
	EditText eview;
	Button button;
	RelativeLayout layout;
	DataAdapter adapter;
	UserDetailsHolder userDetailsHolder;
	privateChatClientManager chatManager;
	/**
	 * Set only by initialize; pause and resume skip the chat manager until it is true.
	 */
	boolean isInitializationDone = false;
	/**
	 * Chooses what the button does: false opens registration, true posts the message. It is set by
	 * the status-1 branch of onCreateView and by moveToNextActivity.
	 */
	boolean isVerified = false ;
	/**
	 * Set only in the success callback of createNewRoom. It gates posting, pause and resume
	 * forwarding, and whether onCreateView starts room creation again.
	 */
	boolean isRoomCreated = false ; 
	/**
	 * Set when room creation fails with HTTP 400; later calls to callCreateFlow then show a toast.
	 */
	boolean isBadNumber = false ;

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG_NAME , "IS ROOM CREATED " + ((isRoomCreated)?"true":"false"));
		Log.d(TAG_NAME , "IS VERIFIED CREATED " + ((isVerified)?"true":"false"));
		// The manager is paused only once a room exists, so no pause reaches it during
		// registration or room setup.
		if (isInitializationDone) {
			if (isRoomCreated) {
				chatManager.onPause();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG_NAME , "IS ROOM CREATED " + ((isRoomCreated)?"true":"false"));
		Log.d(TAG_NAME , "IS VERIFIED CREATED " + ((isVerified)?"true":"false"));
		// The adapter is set only by initialize. After refreshing it, update scrolls to the last
		// row: a count of 5 selects row 4.
		if (adapter != null) {
			adapter.notifyDataSetChanged() ;
			update(chatManager, adapter.getCount());
		}
		if (isInitializationDone) {
			if (isRoomCreated) {
				chatManager.onResume();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Running initialize here makes the adapter exist before onCreateView attaches it to the
		// list.
		initialize();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Crittercism.leaveBreadcrumb(TAG_NAME + "/onCreateView");
		// With no container no view is built, so imgView, listView, eview and button stay unset.
		if (container == null) {
			return null;
		}

		layout = (RelativeLayout) inflater.inflate(R.layout.chat_tab_layout,
				container, false);
		imgView = (ImageView) layout.findViewById(R.id.chat_start_image);
		listView = (ListView) layout.findViewById(R.id.chat_listview);
		listView.setAdapter(adapter);

		eview = (EditText) layout.findViewById(R.id.chat_edittext_msg);
		button = (Button) layout.findViewById(R.id.chat_button_send);
		button.setOnClickListener(getButtonOnclickListener());
		// Only the values 0 and 1 are handled; any other status leaves the inflated layout as it
		// is.
		int status = 0;
		userDetailsHolder = UserDetailsHolder.getInstance(getContext());
		// Verification runs before the status is read, so the status reflects its result.
		VerifyUser.verifyUser(getActivity());
		status = userDetailsHolder.getVerificationStatus(getActivity());
		Log.d(TAG_NAME,
				"=================================================================================================");
		Log.d(TAG_NAME,
				"========================================== REGISTRATION STATUS IS "
						+ status + " ====================");
		Log.d(TAG_NAME,
				"=================================================================================================");
		Log.d(TAG_NAME,
				"=================================================================================================");
		Log.d(TAG_NAME,
				"========================================== IS VERIFIED STATUS IS "
						+ ((isVerified)?"true":"false") + " ====================");
		Log.d(TAG_NAME,
				"=================================================================================================");
		switch (status) {
		case 0: {
			if (!isVerified) {

				imgView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				eview.setEnabled(false);
				button.setText("Tap here to Register!");
				// A full-width button makes the register prompt span the row, since the text field
				// is hidden.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				button.setLayoutParams(params);
				eview.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				break;
			}
			// Already verified: fall through to the chat layout

		}
		case 1: {
			imgView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			eview.setEnabled(false);
			button.setText("");
			button.setBackgroundResource(R.drawable.send_now);

			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The send icon sits at the right edge, next to the visible text field.
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			button.setLayoutParams(buttonParams);
			eview.setVisibility(View.VISIBLE);
			eview.setEnabled(true);
			isVerified = true ;
			// A room is created only once per fragment instance; when the view is rebuilt later,
			// the list is only refreshed.
			if (!isRoomCreated) {
				Log.d(TAG_NAME , "ROOM WAS NOT CREATED CREATING IT");
				callCreateFlow();
			}
			else {
				adapter.notifyDataSetChanged() ;
			}

			break;
		}

		}
		return layout;

	}

	private View.OnClickListener getButtonOnclickListener() {
		View.OnClickListener listner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Check for internet connectivity
				if (!isNetworkAvailable()) {
					alert("Alert", "Network Not Available !!!");
					return;
				}

				// Covers a click that happens before onCreate has initialized the fragment.
				if (!isInitializationDone)
					initialize();

				if (!isVerified) {
					// Start The registration flow
					Log.d(TAG_NAME , "REGISTRATION CALLED FROM  BUTTON CLICK LISTENER");
					VerifyUser.showRegistrationDialog(ChatTabFragment.this,"ChatTabFragment");
				}
				else {
					// Start HTTP Call To post To Room
					if (!isRoomCreated) {
						Toast.makeText(getContext(),
								"Can't Post To Empty Chat Room . Chat Room not Created !!!", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					String message = eview.getText().toString();
					// Whitespace-only text is ignored. The field is cleared before the post
					// starts, so the text is gone even if the post fails.
					if (!message.trim().equals("")) {
						eview.setText("");
						try {
							chatManager.postMessageToRoom(message,
									new OnPostCompleteListner() {

								@Override
								public <T extends Exception> void OnPostComplete(
										Message message, boolean isSuccessFull,
										T error) {
									if (isSuccessFull) {
										Log.d(TAG_NAME, "MESSAGE POSTED HAHA ");

									} else {
										Log.d(TAG_NAME,
												"MESSAGE POST FAILED"
														+ error.getLocalizedMessage());
										// On failure the error is cast to ErrorResponse so its
										// server message can be shown.
										ErrorResponse response = (ErrorResponse) error;
										Toast.makeText(getContext(),
												response.getMessage(),
												Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public <T extends Exception> void OnPostAcknowledgeComplete(
										Message message, boolean isSuccessFull,
										T error) {

								}
							});

						} catch (URISyntaxException e) {
							Log.d(TAG_NAME,
									"EXCEPTION WHILE MAKING HTTP CALL "
											+ e.getLocalizedMessage());
							alert(e);
							return;
						} catch (java.lang.InstantiationException e) {
							Log.d(TAG_NAME, "INSTANTIATION EXCEPTION "
									+ e.getLocalizedMessage());
							alert(e);
							return;
						}

					}

				}
			}
		};
		return listner;

	}

	/**
	 * Asks the manager for earlier messages and refreshes the adapter when the pull finishes,
	 * whether or not it succeeded. URI and instantiation errors are shown in a dialog.
	 */
	private void pullHistoricalMessages() {

		try {
			chatManager
					.pullHistoricalMessages(new OnMessagePullFinishListner() {

						@Override
						public <T extends Exception> void OnMessagePullFinish(
								List<Message> message, boolean isSuccessFull,
								T exception) {
							adapter.notifyDataSetChanged();
						}
					});
		} catch (URISyntaxException e) {

			alert(TAG_NAME, "EXCEPTION WHILE PULLING MESSAGE "
					+ e.getLocalizedMessage());
			return;
		} catch (java.lang.InstantiationException e) {
			alert(TAG_NAME, "EXCEPTION WHILE PULLING MESSAGE "
					+ e.getLocalizedMessage());
			return;
		}
	}

	/**
	 * The flow checks the network first. It then builds a member list holding only the group
	 * owner's number, refreshes the token and requests a new room. The result arrives
	 * asynchronously in OnRoomCreationComplete.
	 */
	private void callCreateFlow() {

		// check that internet connectivity is available or not
		if (!isNetworkAvailable()) {
			alert("Alert", "Network Is Not Available !!!!");
			return;
		}
		if (isBadNumber) {
			Toast.makeText(getContext(), "Bad Number Supplied .Can't Start Chat!!!", Toast.LENGTH_SHORT)
			.show();
		}
		// Add the group owner's number to the room
		String[] members = new String[] { GroupDetailsHolder.getInstance(
				getContext()).getOwnerMsisdn() };
		try {
			// If the user data cannot be restored, an alert is shown, but the flow still
			// continues.
			if (!Utils.setUserData(getContext())) {
				alert(TAG_NAME, "EXCEPTION WHILE RESTORING USER OBJECT");
			}

			Log.d(TAG_NAME, "TOKEN IS " + userDetailsHolder.getToken());
			// For "+12-34" the token refresh receives "12-34", while createNewRoom below gets
			// "1234", because only this call keeps the dash.
			chatManager.refreshToken(userDetailsHolder.getMsisdn().replace("+",
					""), userDetailsHolder.getToken());
			chatManager.createNewRoom(userDetailsHolder.getMsisdn()
					.replace("+", "").replace("-", ""), members,
					new OnRoomCreateListner() {

						@Override
						public <T extends Exception> void OnRoomCreationComplete(
								Room room, boolean isSuccessfull, T exception) {
							if (isSuccessfull) {

								adapter.notifyDataSetChanged();
								isRoomCreated =true;
								Log.d(TAG_NAME  , "ROOM CREATED " +
										isRoomCreated);
							} else {
								ErrorResponse response = (ErrorResponse) exception;

								// Handle If bad number is supplied
								if (response.getStatusCode() == 400) {
									isBadNumber = true;
									Toast.makeText(getContext(),
											"Bad Number Supplied .Can't Start Chat!!!",
											Toast.LENGTH_SHORT).show();
								}

							}
						}
					});

		} catch (NumberFormatException e) {
			Log.d(TAG_NAME, "Number Exception :" + e.getLocalizedMessage());
			alert(e);
			return;

		} catch (URISyntaxException e) {
			Log.d(TAG_NAME, "URI Exception :" + e.getLocalizedMessage());
			alert(e);
			return;
		} catch (IOException e) {
			Log.d(TAG_NAME, "File Exception :" + e.getLocalizedMessage());
			alert(e);
			return;
		} catch (JSONException e) {
			Log.d(TAG_NAME, "JSON PARSING Exception :"
					+ e.getLocalizedMessage());
			alert(e);
			return;
		} catch (Fragment.InstantiationException e) {
			Log.d(TAG_NAME, "Instantiation Exception :"
					+ e.getLocalizedMessage());
			alert(e);
		} catch (Exception ep) {
			alert(TAG_NAME,
					"EXCEPTION OCCURED " + ep.getLocalizedMessage() + " "
							+ ep.getMessage());
			alert(ep);
		}
	}

	/**
	 * Renders the stack trace into a string and shows it in a dialog. The anonymous stream turns
	 * each byte into one char, so multi-byte characters are not decoded.
	 */
	private void alert(Exception e1) {
		final StringBuffer str = new StringBuffer();
		PrintStream out = new PrintStream(new OutputStream() {

			@Override
			public void write(int oneByte) throws IOException {
				str.append(Character.toString((char) oneByte));
			}
		});
		e1.printStackTrace(out);
		alert(TAG_NAME, str.toString());

	}

	/**
	 * Returns the hosting activity, which is null while the fragment is detached.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Switches to the chat layout in the same way as status 1 in onCreateView, then starts room
	 * creation.
	 */
	@Override
	public void moveToNextActivity() {
		imgView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		eview.setEnabled(false);
		button.setText("");
		button.setBackgroundResource(R.drawable.send_now);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		button.setLayoutParams(buttonParams);
		eview.setVisibility(View.VISIBLE);
		eview.setEnabled(true);
		callCreateFlow();
		isVerified = true ;

	}

	/**
	 * Builds and shows the dialog at once on the current activity.
	 */
	private void alert(String title, String message) {

		Crittercism.leaveBreadcrumb(TAG_NAME + "/alert");

		Log.d(TAG_NAME,
				"CONTEXT IS "
						+ ((getContext() == null) ? "null" : "not null"));
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getContext());
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		AlertDialog dailog = alertDialogBuilder.create();
		Log.d(TAG_NAME, "IS DAILOG NULL "
				+ ((dailog == null) ? "null" : "not null"));
		dailog.show();
	}

	@Override
	public void update(Observable observable, final Object position) {
		try {
			Log.d(TAG_NAME ,"===========================================================================================================================");
			Log.d(TAG_NAME ,"======================================    Observer NotificatioN called ====================================================");
			Log.d(TAG_NAME ,"===========================================================================================================================");
			
			if (listView != null) {
				// Focus is cleared before selecting, so a focused child does not hold the list's
				// position.
				listView.clearFocus();
				// The selection is posted to the list's message queue, so it runs on the UI thread
				// after any pending layout.
				listView.post(new Runnable() {
					public void run() {
						Log.d(TAG_NAME, "LIST VIEW IS NOT NULL");
						Log.d(TAG_NAME, "POSITION SUPPLIED IS " + position);
						listView.setSelection((Integer) position - 1);

					}
				});

			}

		} catch (Exception error) {
			// Errors are only printed, so a failed scroll never reaches the caller.
			error.printStackTrace();
		}

	}

	@Override
	public boolean isNetworkAvailable() {
		// Treat any error as no network
		try {
			return Utils.isNetworkAvailable(getActivity());
		}  
        catch (Exception error) {
        	Log.d(TAG_NAME, "exception Due to "+error.getLocalizedMessage());
        	error.printStackTrace();
        	return false;
        }
		
	}

	/**
	 * Gets the manager for this activity and sets this fragment as its network verifier. It takes
	 * the manager's adapter as the list source and runs user verification. It ends by marking
	 * initialization done, which later calls check.
	 */
	private void initialize() {
		userDetailsHolder = UserDetailsHolder.getInstance(getContext());
		chatManager = privateChatClientManager.getInstance(getActivity(), this);
		chatManager.setNetworkVerifier(this);
		adapter = chatManager.getAdapter();
		VerifyUser.verifyUser(getContext());
		isInitializationDone = true;

	}

}

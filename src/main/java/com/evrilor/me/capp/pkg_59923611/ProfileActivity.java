/*
 * Shows and edits the signed-in user's profile: name, group name, gender and birth date. onCreate
 * binds the views in initParams and fills them in setRecievedParams from UserDetailsHolder. The
 * birth-date row opens a CustomDatePickerDialog, whose set button reports back through this
 * activity's onClick and stores the chosen text and millisecond timestamp. Save checks the
 * required fields, disables the button and calls callUpdateProfileAPI. A reply without an error
 * stores the data through VerifyUser, may add the user to a group, and closes the screen.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.CustomDatePickerDialog;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ProfileActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = ProfileActivity.class
			.getCanonicalName();
	private TextView mTvTitle;
	private EditText mEtGroupName;
	private EditText mEtName;
	private TextView mTvUserPhone;
	private TextView mTvDoB;
	Spinner mTvGender;
	private Button mBtnSave;
	private Context context;
	/**
	 * Filled from UserDetailsHolder on start and overwritten from the form when Save is tapped.
	 */
	String token;
	String msisdn;
	String userName;
	String groupName;
	String age;
	String gender;
	String tokenExpiry;
	/**
	 * Birth date in milliseconds, sent to the server; it stays 0 until a stored date parses or the
	 * picker sets one.
	 */
	private long dobTimestamp;

	CustomDatePickerDialog diaDatePicker = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crittercism.leaveBreadcrumb(TAG);
		context = this;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.screen_profile);
		initParams();
		setRecievedParams();
	}

	private void initParams() {
		mTvTitle = (TextView) findViewById(R.id.title_bar_textview_header);
		mTvTitle.setText("Profile");
		mEtGroupName = (EditText) findViewById(R.id.screen_my_profile_edit_et_display_name);
		mEtName = (EditText) findViewById(R.id.screen_my_profile_edit_et_first_name);
		mTvUserPhone = (TextView) findViewById(R.id.screen_my_profile_edit_textView_user_phone);
		mTvGender = (Spinner) findViewById(R.id.gender_text);
		mTvDoB = (TextView) findViewById(R.id.screen_my_profile_edit_textView_dob);
		mBtnSave = (Button) findViewById(R.id.screen_my_profile_edit_save);

		RelativeLayout dob_layout = (RelativeLayout) findViewById(R.id.screen_my_profile_edit_relativeLayout9);
		dob_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap from the current dobTimestamp. This activity
				// is passed as the listener that receives its set button.
				diaDatePicker = new CustomDatePickerDialog(context, 1901,
						dobTimestamp, ProfileActivity.this);
				diaDatePicker.show();

			}
		});

		// Button Click listener
		mBtnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				groupName = mEtGroupName.getText().toString().trim();
				userName = mEtName.getText().toString().trim();
				// Gender is the spinner's text; String.valueOf turns a missing selection into
				// "null".
				gender = String.valueOf(mTvGender.getSelectedItem());
				age = mTvDoB.getText().toString();

				// Name, birth date and group name must be non-empty, and gender is not checked.
				// The button stays disabled until the server replies, so a second tap cannot send
				// a second request.
				if (!userName.equals("") && !age.equals("")
						&& !groupName.equals("")) {
					toggleButton(false);
					callUpdateProfileAPI();
				} else
					Toast.makeText(context, "All fields are required",
							Toast.LENGTH_LONG).show();
			}
		});
	}

	private void toggleButton(boolean show) {
		mBtnSave.setEnabled(show);
	}

	private void setRecievedParams() {

		UserDetailsHolder userDetailsHolder = UserDetailsHolder
				.getInstance(context);
		msisdn = userDetailsHolder.getMsisdn();
		token = userDetailsHolder.getToken();
		tokenExpiry = userDetailsHolder.getTokenExpiry();
		userName = userDetailsHolder.getName();
		groupName = userDetailsHolder.getGroupName();
		gender = userDetailsHolder.getGender();
		age = userDetailsHolder.getDOB();

		if (msisdn != null) {
			mTvUserPhone.setText(msisdn);
		}
		// A stored group name fills the field and locks it.
		if (groupName != null) {
			mEtGroupName.setText(groupName);
			mEtGroupName.setEnabled(false);

		}
		if (userName != null)
			mEtName.setText(userName);
		if (gender != null) {
			// "female" in any letter case selects item 1, and any other value selects item 0. A
			// null gender leaves the spinner as it is.
			if (gender.equalsIgnoreCase("female"))
				mTvGender.setSelection(1);
			else
				mTvGender.setSelection(0);
		}

		if (age != null) {
			try {
				// The birth date is stored as the date picker shows it, so a save without the
				// picker sends the same date again.
				dobTimestamp = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH).parse(age).getTime();
				// For example, "5 Mar, 1990" becomes its millisecond value, and getDate formats it
				// back for display. If parsing fails, age keeps its stored text. getDate then
				// cannot read it as a number, so the field shows "1 Jan, 1970" and dobTimestamp
				// stays unchanged.
				age = Long.toString(dobTimestamp);
			} catch (ParseException e) {
			}
			mTvDoB.setText(getDate(age));
		}
	}

	/**
	 * Reads a millisecond string and formats it in the default locale with a trailing space. Any
	 * failure returns "1 Jan, 1970".
	 */
	private String getDate(String timeStampStr) {

		String s = "1 Jan, 1970";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("d MMM, yyyy ");
			Date netDate = (new Date(Long.parseLong(timeStampStr)));
			s = sdf.format(netDate);
		} catch (Exception ex) {
		}
		return s;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// R.id.set is the picker's set button. Without a picker, the tap is only logged.
		case R.id.set:
			if (diaDatePicker != null) {
				mTvDoB.setText(diaDatePicker.getDate_selected());
				dobTimestamp = diaDatePicker.getDate_selected_inMillis();
			} else {
				Log.d(TAG, "DatePicker null");
			}
		}
	}

	/**
	 * The reply is only logged; failures go to the base ResponseHandler.
	 */
	private void addUserToGroup(String authToken) {
		AsyncHttpClient client = new AsyncHttpClient(context);
		client.addUserToGroup(authToken, new ResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.d(TAG, response);
			}
		});
	}

	private void callUpdateProfileAPI() {
		AsyncHttpClient client = new AsyncHttpClient(context);
		client.callUpdateProfileAPI(userName, dobTimestamp, gender, token,
				groupName, new ResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {

							JSONObject j = Utils
									.extractJSONFromHttpResponse(response);

							// A reply with an "error" key shows its "msg" text and re-enables Save
							// so the user can edit and retry.
							if (j.has("error")) {
								Toast.makeText(context, j.getString("msg"),
										Toast.LENGTH_LONG).show();
								mEtGroupName.setFocusable(true);
								toggleButton(true);
							} else {
								// age here is the displayed birth-date text read on Save, while
								// the server call above used dobTimestamp.
								VerifyUser.updateData(context, token, userName,
										age, gender, groupName, msisdn,
										tokenExpiry, "PROFILE");
								VerifyUser.updateStatus(context);
								// The user is added to a group only when Utils reports the group
								// as not private.
								if(!Utils.isGroupPrivate(context)) addUserToGroup(token);
								finish();
								VerifyUser
										.returnToActivity(VerifyUser
												.getActivitySwitcherObject());
							}
						} catch (Exception e) {
							// Any exception in handling the reply, such as unreadable JSON,
							// re-enables Save and shows a connection message.
							toggleButton(true);
							Log.e("callRegisterAPI error:", e.getMessage());
							Toast.makeText(
									ProfileActivity.this,
									"Server unreachable. Please check your internet connection",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(String response) {
						toggleButton(true);
						// The raw failure response is shown to the user as it is.
						Toast.makeText(context, response, Toast.LENGTH_LONG)
								.show();
					}

				});
	}

}

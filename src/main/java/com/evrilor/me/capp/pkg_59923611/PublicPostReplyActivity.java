/*
 * Lets the user write a reply to a public post and send it to the server. onCreate binds the views
 * and sets a character limit, then reads post details, msgId, token, type and url from the Intent.
 * Send adds an "@" and group-name prefix, posts through AsyncHttpClient and, if the response has
 * no "msg" field, finishes with RESULT_OK so the caller refetches replies. Cancel finishes with
 * RESULT_CANCELED. Both buttons are disabled while a request is pending and re-enabled on every
 * error path.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import org.json.JSONObject;

public class PublicPostReplyActivity extends Activity implements
		View.OnClickListener {

	TextView tvHeader;
	TextView tvGroupName;
	TextView tvDetails;
	TextView tvTimestamp;
	TextView tvMsg;

	EditText replyMsg;
	int count;
	Button sendBtn;
	Button cancelBtn;
	TextView tvCount;
	DataParser dp;
	Context mContext;
	private String messageId = "0";
	String token;
	private String postMsg;
	private String timestamp;
	String url;
	String type;
	private ImageView ownerImage;

	String replyText;

	UserDetailsHolder userDetailsHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_post_reply);

		mContext = this;

		userDetailsHolder = UserDetailsHolder.getInstance(mContext);

		initParams();
		initOnClicks();

		setRecievedParams();

	}

	private void initParams() {
		mContext = this;

		tvHeader = (TextView) findViewById(R.id.title_bar_textview_header);
		tvGroupName = (TextView) findViewById(R.id.community_post_row_grp_name);
		tvDetails = (TextView) findViewById(R.id.community_post_owner_details);
		tvTimestamp = (TextView) findViewById(R.id.community_post_row_timeStamp);
		tvMsg = (TextView) findViewById(R.id.commuinty_post_row_msg);

		replyMsg = (EditText) findViewById(R.id.screen_public_post_reply_editText);
		replyMsg.addTextChangedListener(mTextEditorWatcher);
		sendBtn = (Button) findViewById(R.id.screen_public_post_reply_send);
		cancelBtn = (Button) findViewById(R.id.screen_public_post_reply_cancel);
		tvCount = (TextView) findViewById(R.id.screen_public_post_reply_textview_count);
		// The 2 covers the "@" and the space that sendReply adds, so the sent text fits in 140
		// characters. For a 5-character group name the limit is 140-5-2=133, and the full reply is
		// at most 1+5+1+133=140.
		count = 140
				- GroupDetailsHolder.getInstance(mContext).getGroupName()
						.length() - 2;
		tvCount.setText(String.valueOf(count));
		replyMsg.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				count) });

		ownerImage = (ImageView) findViewById(R.id.community_post_row_image1);
	}

	private void setRecievedParams() {
		Intent i = this.getIntent();

		UserDetailsHolder userDetailsHolder = UserDetailsHolder
				.getInstance(mContext);

		tvHeader.setText("Write a reply");
		// Hides the header views in the alert app; the lines below still set text on the hidden
		// group name.
		if (Utils.checkForAlertApp(mContext)) {
			tvGroupName.setVisibility(View.GONE);
			tvDetails.setVisibility(View.GONE);
			ownerImage.setVisibility(View.GONE);
		}

		tvGroupName.setText(userDetailsHolder.getOwnerName());
		tvDetails.setText("");

		if (i.hasExtra("post_msg")) {
			postMsg = i.getStringExtra("post_msg");
			tvMsg.setText(postMsg);
		}
		if (i.hasExtra("post_time")) {
			timestamp = i.getStringExtra("post_time");
			tvTimestamp.setText(timestamp);
		}
		if (i.hasExtra("msgId")) {
			messageId = i.getStringExtra("msgId");
		}
		// Passed unchanged to postReplyCall, and stays null if the extra is missing.
		if (i.hasExtra("token")) {
			token = i.getStringExtra("token");
		}
		if (i.hasExtra("type")) {
			type = i.getStringExtra("type");
		}
		if (i.hasExtra("url")) {
			url = i.getStringExtra("url");

		}
	}

	private void initOnClicks() {
		sendBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_public_post_reply_cancel: {
			Intent returnIntent = new Intent();
			setResult(RESULT_CANCELED, returnIntent);
			finish();
		}
			break;
		case R.id.screen_public_post_reply_send: {
			sendReply();
		}
			break;
		}
	}

	/**
	 * Shows the characters still available, which is count minus the current length; with a 133
	 * limit and 10 typed it shows 123.
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			tvCount.setText(String.valueOf(PublicPostReplyActivity.this.count
					- s.length()));
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private void sendReply() {
		replyText = "@"
				+ GroupDetailsHolder.getInstance(mContext).getGroupName() + " "
				+ replyMsg.getText().toString();

		// Checks only the typed text, since replyText always carries the prefix; whitespace-only
		// input passes.
		if (replyMsg.getText().toString().equals(""))
			Toast.makeText(mContext, "Reply text cannot be blank!!!",
					Toast.LENGTH_LONG).show();
		else {
			try {
				// Disabled so the reply cannot be sent twice or cancelled while the request is
				// pending.
				sendBtn.setEnabled(false);
				cancelBtn.setEnabled(false);

				new AsyncHttpClient(mContext).postReplyCall(replyText,
						messageId, token, new ResponseHandler() {

							public void onSuccess(String response) {

								try {

									dp = new DataParser(mContext);
									JSONObject j = Utils
											.extractJSONFromHttpResponse(response);
									// A "msg" field is treated as a server-reported problem: it is
									// shown as a toast and the screen stays open for another try.
									if (j.has("msg")) {
										sendBtn.setEnabled(true);
										cancelBtn.setEnabled(true);
										Toast.makeText(mContext,
												j.getString("msg"),
												Toast.LENGTH_LONG).show();
									} else {

										dp.setJSONObject(j);

										Intent returnIntent = new Intent();

										// RESULT_OK makes PublicPostActivity fetch the replies
										// again.
										setResult(RESULT_OK, returnIntent);
										finish();
									}
								} catch (Exception e) {
									sendBtn.setEnabled(true);
									cancelBtn.setEnabled(true);
									Log.e("callRegisterAPI error:",
											e.getMessage());
								}
							}

							public void onFailure(String response) {

								sendBtn.setEnabled(true);
								cancelBtn.setEnabled(true);
								Toast.makeText(PublicPostReplyActivity.this,
										response, Toast.LENGTH_LONG).show();
							}
						});
			} catch (Exception e) {
				sendBtn.setEnabled(true);
				cancelBtn.setEnabled(true);
				Toast.makeText(
						this,
						"Server unreachable. Please check your internet connection",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}

/*
 * Shows one public post with its replies and lets the user start a reply. onCreate binds the views
 * and builds a RepliesList_LayoutPopulator around the reply container, then setRecievedParams
 * fills the post from the launching Intent and, if asked to, fetches replies. getReplies parses
 * the server response into the shared replyList, and the inner populator inflates one row per
 * entry. The reply button checks the user's verification status and either shows registration or
 * opens PublicPostReplyActivity with request code 1. When that screen returns RESULT_OK,
 * onActivityResult fetches the replies again.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PublicPostActivity extends Activity implements View.OnClickListener,
		ActivitySwitcher {
	Context mContext;
	String url;

	DataParser dp;
	UserDetailsHolder userDetailsHolder;

	/**
	 * Paired with onStop so the analytics tracker sees both the start and the end of the visible
	 * period.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	private ImageView inlineImage;

	private TextView mTVGroupName;
	private TextView mTVOwnerDetails;
	private TextView mTVOwnerPost;
	private TextView mTVOwnerPostTimestamp;

	/**
	 * Stays "0" when the Intent carries no message_id extra, and getReplies then sends "0".
	 */
	private String messageId = "0";

	private TextView mTVReplyCount;
	LinearLayout llRepliesList;
	RepliesList_LayoutPopulator repliesList_layoutPopulator;

	private static final String TAG = PublicPostActivity.class
			.getCanonicalName();

	LayoutInflater publicPostActivityLayoutInflator;
	/**
	 * Written by getReplies and read by buildLayout, so rows reflect whatever the last successful
	 * fetch stored here.
	 */
	ArrayList<HashMap<String, String>> replyList = new ArrayList<HashMap<String, String>>();

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageDisplayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisc(true).build();

	private ImageView ownerImage;

	LinearLayout actionbarLayout;

	/**
	 * Must run after initParams, because every view field it touches is assigned there.
	 */
	private void setRecievedParams() {

		UserDetailsHolder userDetailsHolder = UserDetailsHolder
				.getInstance(mContext);
		Intent i = this.getIntent();

		// In the alert app the header is a fixed label and the owner image is hidden; otherwise
		// the stored owner name is shown.
		if (Utils.checkForAlertApp(mContext)) {
			mTVGroupName.setText("Finance");
			ownerImage.setVisibility(View.GONE);
		} else
			mTVGroupName.setText(userDetailsHolder.getOwnerName());

		mTVOwnerDetails.setText("");

		if (i.hasExtra("post_msg")) {
			postMsg = i.getStringExtra("post_msg");
			mTVOwnerPost.setText(postMsg);
		}
		if (i.hasExtra("post_time")) {
			timestamp = i.getStringExtra("post_time");
			mTVOwnerPostTimestamp.setText(timestamp);
		}
		if (i.hasExtra("message_id")) {
			messageId = i.getStringExtra("message_id");
		}
		// Only the presence of reply_count matters, not its value; message_id is read just above
		// so the request uses it.
		if (i.hasExtra("reply_count")) {
			mTVReplyCount.setText("Fetching Replies...");
			getReplies();
		}

		// Non-TEXT types load the url extra into the inline image, and GIFT also hides the action
		// bar. With no type extra the image keeps its layout-defined visibility.
		if (i.hasExtra("type")) {
			type = i.getStringExtra("type");
			if (!type.equals(DataParser.ObjectType.TEXT.toString())) {
				url = i.getStringExtra("url");
				if (type.equals(DataParser.ObjectType.GIFT.toString())) {
					actionbarLayout.setVisibility(View.GONE);
				}
				imageLoader.displayImage(url, inlineImage, imageDisplayOptions);
				inlineImage.setVisibility(View.VISIBLE);
			} else {
				inlineImage.setVisibility(View.GONE);
			}
		}
	}

	private void initOnClicks() {
		this.findViewById(R.id.public_post_reply_button)
				.setOnClickListener(this);
	}

	/**
	 * Asynchronous: the result arrives in the callbacks, which then rewrite replyList, the count
	 * label and the rows.
	 */
	private void getReplies() {

		new AsyncHttpClient(mContext).getReplies(messageId,
				new ResponseHandler() {

					public void onSuccess(String response) {
						dp = new DataParser(mContext);
						JSONObject j = Utils
								.extractJSONFromHttpResponse(response);
						dp.setJSONObject(j);
						dp.parseReplyData();

						// Clear list and parse a new set of replies
						replyList.clear();
						// The returned list becomes the one buildLayout reads.
						replyList = dp.populateReplyList(replyList);
						mTVReplyCount.setText(Utils.getReplyCountString(replyList
								.size()));

						// buildLayout only appends, so clearing first keeps rows from an earlier
						// fetch from being duplicated.
						repliesList_layoutPopulator.clearLayout();
						repliesList_layoutPopulator.buildLayout();
					}

					// On failure replyList and the rows are left as they were, and the label keeps
					// its "Fetching Replies..." text.
					public void onFailure(String response) {
						Utils.displayAlert(PublicPostActivity.this, response,
								"Oops!");
					}
				});
	}

	/**
	 * The populator must be created here, because onCreate calls buildLayout right after this.
	 */
	private void initParams() {
		mContext = this;

		publicPostActivityLayoutInflator = getLayoutInflater();

		mTVGroupName = (TextView) findViewById(R.id.owner_name);
		mTVOwnerDetails = (TextView) findViewById(R.id.owner_details);
		mTVOwnerPost = (TextView) findViewById(R.id.public_post_replies_owner_post_content);
		mTVOwnerPostTimestamp = (TextView) findViewById(R.id.public_post_replies_owner_post_timestamp);
		mTVReplyCount = (TextView) findViewById(R.id.public_post_replies_textView_replycount);

		llRepliesList = (LinearLayout) findViewById(R.id.public_post_replies_ll_fetched_replies);
		repliesList_layoutPopulator = new RepliesList_LayoutPopulator(
				llRepliesList);

		actionbarLayout = (LinearLayout) findViewById(R.id.public_post_replies_action_bar_layout);

		inlineImage = (ImageView) findViewById(R.id.public_post_replies_inline_image);
		ownerImage = (ImageView) findViewById(R.id.owner_image);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Crittercism.leaveBreadcrumb(TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_post_show_replies);

		mContext = this;
		userDetailsHolder = UserDetailsHolder.getInstance(mContext);

		initParams();

		// replyList is still empty at this point, so this adds no rows.
		repliesList_layoutPopulator.buildLayout();
		initOnClicks();
		// Runs last because it needs both the bound views and the populator, which getReplies
		// uses.
		setRecievedParams();
	}

	private String postMsg;
	private String timestamp;
	private String type;

	@Override
	public void onClick(View v) {
		Crittercism.leaveBreadcrumb(TAG + "/onClick");

		switch (v.getId()) {
		case R.id.public_post_reply_button:
			VerifyUser.verifyUser(mContext);
			// Status 0 leads to the registration dialog and 1 to the reply screen; any other value
			// does nothing.
			int status = userDetailsHolder.getVerificationStatus(mContext);
			switch (status) {
			case 0:
				VerifyUser.showRegistrationDialog(this,
						"PublicPostActivity");
				break;
			case 1:
				moveToNextActivity();
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 matches moveToNextActivity, and the reply screen sets RESULT_OK only
		// after a successful post.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			mTVReplyCount.setText("Fetching Replies...");
			getReplies();

		}
	}

	@Override
	public void moveToNextActivity() {
		Intent inf = new Intent(mContext, PublicPostReplyActivity.class);
		inf.putExtra("post_msg", postMsg);
		inf.putExtra("msgId", messageId);
		inf.putExtra("post_time", timestamp);
		inf.putExtra("type", type);
		inf.putExtra("url", url);
		if (userDetailsHolder.getToken() != null
				&& !userDetailsHolder.getToken().equals("")) {
			inf.putExtra("token", userDetailsHolder.getToken());
			startActivityForResult(inf, 1);
		} else if (Utils.setUserData(mContext)) {
			inf.putExtra("token", userDetailsHolder.getToken());
			startActivityForResult(inf, 1);
		} else {
			Toast.makeText(mContext,
					"Some error occured!! Please contact admin.", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public Context getContext() {
		return this.mContext;
	}

	/**
	 * Reads the outer replyList and inflater. buildLayout adds rows without removing old ones, so
	 * callers clear first.
	 */
	class RepliesList_LayoutPopulator {
		LinearLayout llRepliesList;

		public RepliesList_LayoutPopulator(LinearLayout llRepliesList) {
			this.llRepliesList = llRepliesList;
		}

		public void clearLayout() {
			llRepliesList.removeAllViews();
		}

		public void refreshLayout() {
			llRepliesList.refreshDrawableState();
		}

		public void buildLayout() {

			// An empty list adds nothing, which leaves the container empty.
			if (replyList.size() != 0) {
				for (HashMap<String, String> hm : replyList) {
					// Each row is inflated without a parent and then attached by addView below.
					RelativeLayout rl = (RelativeLayout) publicPostActivityLayoutInflator
							.inflate(R.layout.layout_reply_list_row, null);

					TextView replyingPersonDetails = (TextView) rl
							.findViewById(R.id.owner_name_reply);
					TextView replyMsg = (TextView) rl
							.findViewById(R.id.msg_reply);
					TextView duration = (TextView) rl
							.findViewById(R.id.duration_reply);

					Typeface tf = Typeface.createFromAsset(getAssets(),
							"fonts/Roboto-Regular.ttf");

					HashMap<String, String> song = hm;
					// Each reply map is expected to hold the keys ownerDesc, replyMsg and
					// duration.
					replyingPersonDetails.setText(song.get("ownerDesc"));
					replyMsg.setText(song.get("replyMsg"));
					duration.setText(song.get("duration"));

					replyMsg.setTypeface(tf);
					duration.setTypeface(tf);
					duration.setTypeface(tf);

					llRepliesList.addView(rl);
				}
			}

		}
	}

}

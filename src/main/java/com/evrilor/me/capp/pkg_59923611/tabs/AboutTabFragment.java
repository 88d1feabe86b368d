/*
 * Builds the About tab by inflating a scroll view that holds the owner description, a recent-gifts
 * gallery, a top-fans list and an extra list, then asking two populators for gifting and
 * extra-list data. The populators report back through the listener callbacks, which store the
 * lists, move the synchronized loading status and rebuild or reveal the matching section. The
 * gallery adapter reads that status on each count and view request, so it shows one status cell
 * until gifts have arrived. The send-gift button runs user verification and then either asks for
 * registration or opens the gift picker with the owner's details.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.ActivitySwitcher;
import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.VerifyUser;
import com.evrilor.me.capp.pkg_59923611.imageloader.Constants;
import com.evrilor.me.capp.pkg_59923611.imageloader.ImageGridActivity;
import com.evrilor.me.capp.pkg_59923611.tabs.about.AnimateFirstDisplayListener;
import com.evrilor.me.capp.pkg_59923611.tabs.about.ExtraAboutListStatus;
import com.evrilor.me.capp.pkg_59923611.tabs.about.ExtraListDataListener;
import com.evrilor.me.capp.pkg_59923611.tabs.about.ExtraListItem;
import com.evrilor.me.capp.pkg_59923611.tabs.about.ExtraListLayoutPopulator;
import com.evrilor.me.capp.pkg_59923611.tabs.about.Fan;
import com.evrilor.me.capp.pkg_59923611.tabs.about.ExtraListDataPopulator;
import com.evrilor.me.capp.pkg_59923611.tabs.about.GiftingDataListener;
import com.evrilor.me.capp.pkg_59923611.tabs.about.GiftingDataPopulator;
import com.evrilor.me.capp.pkg_59923611.tabs.about.Gifts;
import com.evrilor.me.capp.pkg_59923611.tabs.about.RecentGiftsListStatus;
import com.evrilor.me.capp.pkg_59923611.tabs.about.TopFansLayoutPopulator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class AboutTabFragment extends Fragment implements ActivitySwitcher, GiftingDataListener, ExtraListDataListener {

	private static final String TAG = AboutTabFragment.class.getCanonicalName();

	private Context context;

	/**
	 * Written by the onCreateView steps and the data callbacks and read by the adapter, always
	 * through the synchronized accessors below, so each read sees the latest write.
	 */
	private RecentGiftsListStatus recentGiftsListLoadingStatus = RecentGiftsListStatus.PRIMITIVE;
	private ExtraAboutListStatus extraAboutListLoadingStatus = ExtraAboutListStatus.PRIMITIVE;
	private TextView tvAboutOwnerDescription = null, tvTopFansText = null,
			tvSendGiftToText = null, tvGiftsReceived = null,
			inviteYourFriends = null;
	private ScrollView myScrollViewContainer;

	private Gallery gallery;

	private ImageButton sendGiftButton = null;
	private DisplayImageOptions recentGiftsDisplayOptions;
	private ImageLoader imageLoader = null;

	/**
	 * Stays null until giftingDataCallbackOnSuccess; the adapter only indexes it once the status
	 * is LOADED, which is set after this list is assigned.
	 */
	private ArrayList<Gifts> alGifts = null;
	private ArrayList<Fan> alFan = null;
	private ArrayList<ExtraListItem> alExtraList = null;

	private RecentGiftsListItemAdapter recentGiftsListItemAdapter = null;
	private static final ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	// LayoutInflator for the About tab
	private LayoutInflater aboutTabLayoutInflater = null;
	private TopFansLayoutPopulator topFansLayoutPopulator = null;
	private ExtraListLayoutPopulator extraListLayoutPopulator = null;
	private LinearLayout llGiftingSectionParent = null, llTopFans = null,
			llAboutTabExtraListParent = null, llAboutTabExtraList = null;

	private UserDetailsHolder userDetailsHolder = null;

	private synchronized RecentGiftsListStatus getRecentGiftsListLoadingStatus() {
		return recentGiftsListLoadingStatus;
	}

	private synchronized void setRecentGiftsListLoadingStatus(
			RecentGiftsListStatus myStatus) {
		recentGiftsListLoadingStatus = myStatus;
	}

	private synchronized ExtraAboutListStatus getExtraAboutListLoadingStatus() {
		return extraAboutListLoadingStatus;
	}

	private synchronized void setExtraAboutListLoadingStatus(
			ExtraAboutListStatus myStatus) {
		extraAboutListLoadingStatus = myStatus;
	}

	/**
	 * Creates every view, the adapter and both populators, so it has to run before either data
	 * request is made, since the callbacks use all of them.
	 */
	private void initParams(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		aboutTabLayoutInflater = inflator;
		myScrollViewContainer = (ScrollView) inflator.inflate(
				R.layout.about_tab_layout, container, false);
		llGiftingSectionParent = (LinearLayout) myScrollViewContainer
				.findViewById(R.id.giftParent);
		userDetailsHolder = UserDetailsHolder.getInstance(context);
		tvAboutOwnerDescription = (TextView) myScrollViewContainer
				.findViewById(R.id.userInfo);
		llAboutTabExtraListParent = (LinearLayout) myScrollViewContainer
				.findViewById(R.id.llAboutTabExtraListParent);
                
		LinearLayout inviteFriendsLayout = (LinearLayout)
		                myScrollViewContainer.findViewById(R.id.inviteFriendsLayout);
		// Emptying this layout leaves the invite-friends area with no content.
		inviteFriendsLayout.removeAllViews();

		gallery = (Gallery) myScrollViewContainer.findViewById(R.id.hlvRecentGiftsList);
		tvGiftsReceived = (TextView) myScrollViewContainer.findViewById(R.id.giftReceived);
		tvSendGiftToText = (TextView) myScrollViewContainer.findViewById(R.id.sendGiftPanelText);
		tvTopFansText = (TextView) myScrollViewContainer.findViewById(R.id.topFansPanelText);
		sendGiftButton = (ImageButton) myScrollViewContainer.findViewById(R.id.gift_button);
		llTopFans = (LinearLayout) myScrollViewContainer.findViewById(R.id.llTopFans);
		llAboutTabExtraList = (LinearLayout) myScrollViewContainer.findViewById(R.id.llAboutTabExtraList);
		imageLoader = ImageLoader.getInstance();
		// Gift images show a stub while loading, set drawables for an empty URI or a failed load,
		// and are cached in memory and on disc.
		recentGiftsDisplayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub_thumb_gift).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true).build();
		recentGiftsListItemAdapter = new RecentGiftsListItemAdapter();
		gallery.setAdapter(recentGiftsListItemAdapter);
		topFansLayoutPopulator = new TopFansLayoutPopulator(llTopFans);
		extraListLayoutPopulator = new ExtraListLayoutPopulator(llAboutTabExtraList);
		tvTopFansText.setText(R.string.topFansLabel);
		tvSendGiftToText.setText(R.string.sendActionlabel);
		// alGifts is still null here, so the label shows a count of 0.
		setRecetGiftsLabel();
		sendGiftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lazyregistration();
			}
		});
	}

	/*
	 * Events
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Crittercism.leaveBreadcrumb(TAG + "/onCreateView");
		// The context is taken before the container check, so it is set even when no view is
		// returned.
		context = getActivity().getBaseContext();
		// Without a parent container the fragment returns no view and skips all setup and data
		// requests.
		if (container == null) {
			return null;
		}

		initParams(inflater, container, savedInstanceState);

		tvAboutOwnerDescription.setText(userDetailsHolder
				.getOwnerDescription());
		// The gifting and extra-list sections start hidden; each is shown once its data has
		// arrived.
		llGiftingSectionParent.setVisibility(View.GONE);

		llAboutTabExtraListParent.setVisibility(View.GONE);

		// LOADING is set before populateData, so a callback that fires during that call can set
		// LOADED or FAILED without being overwritten afterwards.
		setRecentGiftsListLoadingStatus(RecentGiftsListStatus.LOADING);
		new GiftingDataPopulator(context, this).populateData();
		setExtraAboutListLoadingStatus(ExtraAboutListStatus.LOADING);
		new ExtraListDataPopulator(context, this).populateData();

		return myScrollViewContainer;
	}

	/**
	 * Flings the gallery with a horizontal velocity of minus the screen width, e.g. a 1080 px wide
	 * display gives -1080.
	 */
	private void myCoolFling() {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity()
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		gallery.onFling(null, null, -1*width,0);
	}

	public void lazyregistration(){
		// user details
		UserDetailsHolder userDetailsHolder = UserDetailsHolder
				.getInstance(context);

		VerifyUser.verifyUser(getActivity());

		// The status is read after verifyUser has run; any value other than 0 or 1 does nothing.
		int verifyUserFlag = userDetailsHolder.getVerificationStatus(getActivity());

		// 0 asks for registration first, 1 goes on to sending a gift
		switch (verifyUserFlag) {
		case 0:
			VerifyUser.showRegistrationDialog(this, "AboutTabFragment");
			break;
		case 1:
			launchSendGift();

			break;
		default:
			break;
		}
		return;
	}

	/**
	 * Opens the gift picker with the image list and owner extras, adding FLAG_ACTIVITY_NEW_TASK
	 * and starting it from the activity.
	 */
	public void launchSendGift() {
		Intent intent = new Intent(getActivity(),ImageGridActivity.class);
		// Called ahead of the static Constants.getImages(), and its return value is discarded.
		Constants.getInstance(context);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", Constants.getImages());
		intent.putExtra("owner_name", UserDetailsHolder.getInstance(context)
				.getOwnerName());
		intent.putExtra("owner_details", UserDetailsHolder.getInstance(context)
				.getOwnerDetails());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivity().startActivity(intent);
		
	}
	

	/**
	 * ActivitySwitcher entry point that puts the same extras as launchSendGift but starts the
	 * activity from the fragment without the new-task flag.
	 */
	@Override
	public void moveToNextActivity() {
		Intent intent = new Intent(getContext(), ImageGridActivity.class);
		Constants.getInstance(context);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", Constants.getImages());
		intent.putExtra("owner_name", UserDetailsHolder
				.getInstance(context).getOwnerName());
		intent.putExtra("owner_details", UserDetailsHolder
				.getInstance(context).getOwnerDetails());
		startActivity(intent);

	}

	class RecentGiftsListItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			RecentGiftsListStatus status = getRecentGiftsListLoadingStatus();

			switch (status) {
			case LOADED:
				if (alGifts.size() == 0) {
					return 1;
				} else {
					return alGifts.size();
				}
			case PRIMITIVE:
			case LOAD_LIST_REQUESTED:
			case LOADING:
			case FAILED:
			default:
				return 1;
			}

		}

		@Override
		public Object getItem(int i) {
			// The item is just its position, and the views below read alGifts directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		private class ViewHolder {
			public TextView text;
			public ImageView image;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {

			View v = view;
			ViewHolder holder;

			// A fresh cell is inflated and its holder is cached in the tag for reuse; the default
			// image and text set here are replaced by the status branch below.
			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(
						R.layout.recent_gifts_list_item, viewgroup, false);
				holder = new ViewHolder();
				holder.text = ((TextView) v.findViewById(R.id.giftName));
				holder.image = (ImageView) v.findViewById(R.id.giftImage);
				v.setTag(holder);
				holder.image.setImageResource(R.drawable.no_gifts_sad_face);
				holder.text.setText("Yet to Receive!");
			} else {
				holder = (ViewHolder) v.getTag();
			}

			RecentGiftsListStatus status = getRecentGiftsListLoadingStatus();

			// The three states before any result all show the loading stub, and FAILED shows the
			// error drawable.
			if (status == RecentGiftsListStatus.LOADING
					|| status == RecentGiftsListStatus.PRIMITIVE
					|| status == RecentGiftsListStatus.LOAD_LIST_REQUESTED) {
				holder.image.setImageResource(R.drawable.ic_stub_thumb_gift);
				holder.text.setText("Loading...");
			} else if (status == RecentGiftsListStatus.FAILED) {
				holder.image.setImageResource(R.drawable.ic_error);
				holder.text.setText("Display Failed!");
			} else {
				if (alGifts.size() == 0) {
					holder.image.setImageResource(R.drawable.box_cartone_empty);
					holder.text.setText("Yet to Receive!");

				} else {
					// Position i indexes alGifts directly, which stays in range because getCount
					// returns the list size in this state.
					holder.text.setText((alGifts.get(i).getOwner()));
					imageLoader.displayImage(alGifts.get(i).getImageUrl(),
							holder.image, recentGiftsDisplayOptions,
							animateFirstListener);
				}
			}
			return v;
		}
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Formats the label with the gift count, e.g. four gifts give the label text followed by "
	 * (4)", and a null list gives " (0)".
	 */
	private void setRecetGiftsLabel() {
		tvGiftsReceived.setText(getString(R.string.recentItemLabel) + " ("
				+ (alGifts == null ? 0 : alGifts.size()) + ")");
	}

	@Override
	public void giftingDataCallbackOnSuccess(ArrayList<Gifts> gifts,
			ArrayList<Fan> fans) {
		alFan = fans;
		alGifts = gifts;
		// The lists are stored before the status flips, and notifyDataSetChanged makes the gallery
		// call getCount and getView again with the new data.
		setRecentGiftsListLoadingStatus(RecentGiftsListStatus.LOADED);
		recentGiftsListItemAdapter.notifyDataSetChanged();
		setRecetGiftsLabel();
		// Clearing first keeps a repeated success callback from adding the fans twice.
		topFansLayoutPopulator.clearLayout();
		topFansLayoutPopulator.buildLayout(aboutTabLayoutInflater, alFan);
		llGiftingSectionParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void giftingDataCallbackOnFailure() {
		// The gifting section stays hidden because only the success callback makes it visible.
		setRecentGiftsListLoadingStatus(RecentGiftsListStatus.FAILED);
		setRecetGiftsLabel();
	}

	@Override
	public void extraListDataCallbackOnSuccess(ArrayList<ExtraListItem> extraList) {
		alExtraList = extraList;
		setExtraAboutListLoadingStatus(ExtraAboutListStatus.LOADED);
		extraListLayoutPopulator.clearLayout();
		extraListLayoutPopulator.buildLayout(aboutTabLayoutInflater,
				alExtraList);
		llAboutTabExtraListParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void extraListDataCallbackOnFailure() {
		// Only records the failure, and the extra-list section stays hidden.
		setExtraAboutListLoadingStatus(ExtraAboutListStatus.FAILED);
	}
	
	/**
	 * Opens the SMS composer with the body prefilled; if starting it throws, the error is logged
	 * and a toast asks the user to set up an SMS client.
	 */
	private void invokeSMSManager(String smsBody, String toNumber) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", smsBody);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} catch (Exception e) {
			Log.d(TAG, "Intent.ACTION_VIEW :  ", e);
			Toast.makeText(getContext(),"Please configure your SMS client",Toast.LENGTH_SHORT).show();
		}
	}
}

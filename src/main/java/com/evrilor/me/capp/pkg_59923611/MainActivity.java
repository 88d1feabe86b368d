/*
 * Builds a tabbed screen around the stored user profile. onCreate reads the user JSON from
 * UserDetailsHolder into owner name, details, description and id, and fills the header views. It
 * then builds the tab host, restores the saved tab, disables tabs for users without access, runs
 * verification and starts GCM registration. Each tab shows an empty view from TabFactory, while
 * its real content is a fragment recorded in mapTabInfo. onTabChanged detaches the last tab's
 * fragment and attaches or creates the new one in myTabContent, with mLastTab tracking which is
 * shown. New intents make the POSTS tab refresh its list.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.google.android.gcm.GCMRegistrar;
import com.evrilor.me.capp.pkg_59923611.constants.MyTabNames;
import com.evrilor.me.capp.pkg_59923611.gcm.ServerUtilities;
import com.evrilor.me.capp.pkg_59923611.gcm.WakeLocker;
import com.evrilor.me.capp.pkg_59923611.tabs.AboutTabFragment;
import com.evrilor.me.capp.pkg_59923611.tabs.ChangeTabListener;
import com.evrilor.me.capp.pkg_59923611.tabs.ChatTabFragment;
import com.evrilor.me.capp.pkg_59923611.tabs.ExploreTabFragment;
import com.evrilor.me.capp.pkg_59923611.tabs.PostsTabFragment;
import com.evrilor.me.capp.pkg_59923611.tabs.ShopTabFragment;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tabs POSTS, CHAT, SHOP, ABOUT (and EXPLORE in the finance variant) in one
 * FragmentActivity. Each tab's content is a detachable fragment swapped in by onTabChanged, not
 * the TabHost's own content view.
 */
public class MainActivity extends FragmentActivity implements ActivitySwitcher,
		TabHost.OnTabChangeListener,ChangeTabListener,MyTabNames{

	Context context;
	
	/**
	 * Holds the background server-registration task while it runs; onPostExecute clears it and
	 * onDestroy cancels it if still set.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	private TabHost mTabHost;
	
	
	private static final String TAG = MainActivity.class.getCanonicalName();

	TextView ownerName;
	TextView ownerDetails;
	private ImageView ownerImage;
	JSONObject jobj = null;
	/**
	 * Replaced in onCreate by the list held in UserDetailsHolder, so this empty list is only seen
	 * before that.
	 */
	ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();

	
	UserDetailsHolder userDetailsHolder;
	
	JSONObject userData;

	DataParser dp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Crittercism.leaveBreadcrumb(TAG + "/onCreate");
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main_activity);

		ownerName = (TextView) findViewById(R.id.owner_name);
		ownerDetails = (TextView) findViewById(R.id.owner_details);
		ownerImage = (ImageView) findViewById(R.id.owner_image);

		userDetailsHolder = UserDetailsHolder.getInstance(context);
		messageList = userDetailsHolder.getMessageList();

		userData = userDetailsHolder.getUserData();
		// With no stored user data the header views keep their layout text and the holder's owner
		// fields are not set here.
		if (userData != null) {
			try {
				String userData_Age = "";
				if(userData.has("age"))
					userData_Age = userData.getString("age");
				
			        String userData_Gender = "";
			        if(userData.has("gender"))
				   userData_Gender = userData.getString("gender");
				// Gender is reduced to its first letter in upper case, e.g. "female" becomes "F";
				// an empty gender stays empty.
				if (userData_Gender.length() > 0)
					userData_Gender = userData_Gender.substring(0, 1)
							.toUpperCase();
				
				String userData_UserLocation = "";
				if(userData.has("userLocation"))
					userData_UserLocation = userData.getString("userLocation")
				       .toUpperCase();
				
				String defaultOwnerName = context.getString(R.string.ownerName);
				String name =defaultOwnerName;
				if(userData.has("profileName"))
					name = Utils.toTitleCase(userData.getString("profileName"));
				// A profile name that is missing or only whitespace falls back to the ownerName
				// string resource.
				if (name.trim().length() <= 0) {
					name = defaultOwnerName;
				}
				// Parts are joined with single spaces even when empty, e.g. age "25", gender "M"
				// and no location give "25 M ". The result goes only to the holder; the details
				// view is cleared below.
				String userDetails = userData_Age + " " + userData_Gender + " "
						+ userData_UserLocation;

				userDetailsHolder.setOwnerName(name);
				userDetailsHolder.setOwnerDetails(userDetails);

				// In the finance variant the header shows a fixed title and hides the owner image
				// instead of showing the profile name.
				if (Utils.checkForAlertApp(context)) {
					ownerName.setText("Finance");
					ownerImage.setVisibility(View.GONE);
				} else {
					ownerName.setText(userDetailsHolder.getOwnerName());
				}
				
				ownerDetails.setText("");
				
				String defaultUserDescription =  getResources().getString(R.string.userDescription);
				String description=defaultUserDescription;
				if(userData.has("description"))
				        description = userData.getString("description");
				if (description.trim().length() <= 0) {
					description = defaultUserDescription;
				}
				userDetailsHolder.setOwnerDescription(description);
				// Owner id defaults to the text "not found" when the key is absent.
				String s="not found";
				if(userData.has("ownerId"))
				      s = userData.getString("ownerId");
				userDetailsHolder.setOwnerId(s);

			} catch (JSONException e) {
				// A JSONException from any getString stops the remaining reads, so fields after
				// the failing key are not stored, and an alert is shown instead.
				Crittercism.leaveBreadcrumb(TAG+"/alert/something-went-wrong");
				Utils.displayAlert(this, "Something went wrong. Please try after sometime", "Oops!");
			}

		}

		// The tab host must exist before the saved tab tag is restored and before disableTabs
		// reads its tab widget.
		initialiseTabHost(savedInstanceState);
		if (savedInstanceState != null) {
			// set the tab as per the saved state
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		disableTabs();
		lazyVerification();

		registerGCM();

	}

	/**
	 * When the holder reports no access, tab views are disabled from the last index down to index
	 * 1, leaving the first tab, POSTS, usable; with five tabs the loop disables 4, 3, 2 and 1.
	 */
	private void disableTabs() {
		UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
		if(!userDetailsHolder.getUserAccess()){
			
			int count =  mTabHost.getTabWidget().getTabCount();
			if(count>1){
				for (int i=count-1;i!=0;i--){
				TabWidget tabWidget= mTabHost.getTabWidget();
				View currentTab = tabWidget.getChildTabViewAt(i);
				currentTab.setEnabled(false);
				}
			}
			TabWidget tabWidget= mTabHost.getTabWidget();
			View currentTab = tabWidget.getChildTabViewAt(1);
			currentTab.setEnabled(false);
		
		}
	}

	/**
	 * Checks device and manifest support and registers the message receiver. With no stored
	 * registration id it asks GCM to register. With an id the server has not yet recorded, it
	 * sends the id, group name and msisdn to the server on a background thread.
	 */
	private void registerGCM() {
		// GCM: Check if the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// GCM: Check if the manifest permissions is set correctly.
		GCMRegistrar.checkManifest(this);
		// GCM: Register a receiver to handle push notification messages
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"DISPLAY_MESSAGE"));
		// GCM: Get the existing registration id of the app.
		final String regId = GCMRegistrar.getRegistrationId(this);
		// if regId is blank, this app is not registered.
		if (regId.equals("")) {
			// GCM: Automatically registers application on startup.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {

			// Device is already registered with GCM; register on our server
			// if that has not been done yet.
			if (!GCMRegistrar.isRegisteredOnServer(this)) {

				// Captured so the anonymous task can pass the activity to ServerUtilities and
				// GroupDetailsHolder.
				final MainActivity activity=this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server.

						ServerUtilities.register(activity, GroupDetailsHolder
								.getInstance(activity).getGroupName(),
								userDetailsHolder.getMsisdn(), regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Cleared so onDestroy does not cancel a task that has already finished.
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}

	}

	/**
	 * Only takes and releases a wake lock on each message; being a final field, the instance
	 * registered in registerGCM is the same one unregistered in onDestroy.
	 */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			WakeLocker.acquire(MainActivity.this.context);
			
			WakeLocker.release();
		}
	};

	/**
	 * Runs only when Utils.checkForLazyVerification returns false. After VerifyUser.verifyUser,
	 * status 0 shows the registration dialog, status 1 stores user data through Utils, and any
	 * other status does nothing.
	 */
	private void lazyVerification() {
		if(!Utils.checkForLazyVerification(context)){
		VerifyUser.verifyUser(context);
		int status = userDetailsHolder.getVerificationStatus(context);
		switch(status){
			case 0:
				VerifyUser.showRegistrationDialog(this, "MainActivity");
				break;
			case 1:
				Utils.setUserData(context);
				
				
				break;
			
			
		}
		}
		
	}

	@Override
	public void moveToNextActivity() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Read back in onCreate under the same "tab" key to reselect this tab after recreation.
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab
																// selected
		super.onSaveInstanceState(outState);
	}

	/**
	 * Inflates the indicator layout with no parent, then sets the label text and a colour state
	 * list from tab_text_selector.
	 */
	private View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.tab_indicator_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tvTabIndicator);

		tv.setTextColor(this.getResources().getColorStateList(
				R.drawable.tab_text_selector));

		tv.setText(text);
		return view;
	}

	/**
	 * Maps each tab tag to its TabInfo; onTabChanged looks tabs up here by the tag the TabHost
	 * reports.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	/**
	 * The tab whose fragment is currently attached; null until the first onTabChanged call.
	 */
	private TabInfo mLastTab = null;

	@SuppressLint("NewApi")
	private void initialiseTabHost(Bundle args) {
		// setup must be called on a TabHost found by id before any tab can be added.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		TabInfo tabInfo = null;

		tabInfo = new TabInfo("POSTS", PostsTabFragment.class, args);
		TabHost.TabSpec tabSpec;
		tabSpec = mTabHost.newTabSpec("POSTS");
		View myViewForTabIndicator = createTabView(this, "POSTS");
		tabSpec.setIndicator(myViewForTabIndicator);

		MainActivity.addTab(this, mTabHost, tabSpec, "POSTS", tabInfo);
		mapTabInfo.put(tabInfo.tag, tabInfo);

		// C H A T
		tabInfo = new TabInfo("CHAT", ChatTabFragment.class, args);
		tabSpec = mTabHost.newTabSpec("CHAT");
		myViewForTabIndicator = createTabView(this, "CHAT");
		tabSpec.setIndicator(myViewForTabIndicator);

		MainActivity.addTab(this, mTabHost, tabSpec, "CHAT", tabInfo);
		mapTabInfo.put(tabInfo.tag, tabInfo);

		// S H O P
		tabInfo = new TabInfo("SHOP", ShopTabFragment.class, args);
		tabSpec = mTabHost.newTabSpec("SHOP");
		myViewForTabIndicator = createTabView(this, "SHOP");
		tabSpec.setIndicator(myViewForTabIndicator);

		MainActivity.addTab(this, mTabHost, tabSpec, "SHOP", tabInfo);
		mapTabInfo.put(tabInfo.tag, tabInfo);
		
		// AB O U T
		tabInfo = new TabInfo("ABOUT", AboutTabFragment.class, args);
		tabSpec = mTabHost.newTabSpec("ABOUT");
		myViewForTabIndicator = createTabView(this, "ABOUT");
		tabSpec.setIndicator(myViewForTabIndicator);

		MainActivity.addTab(this, mTabHost, tabSpec, "ABOUT", tabInfo);
		mapTabInfo.put(tabInfo.tag, tabInfo);

		// E X P L O R E (finance variant only)
		if (Utils.checkForAlertApp(context)) {
			tabInfo = new TabInfo("EXPLORE", ExploreTabFragment.class, args);
			tabSpec = mTabHost.newTabSpec("EXPLORE");
			myViewForTabIndicator = createTabView(this, "EXPLORE");
			tabSpec.setIndicator(myViewForTabIndicator);

			MainActivity.addTab(this, mTabHost, tabSpec, "EXPLORE", tabInfo);
			mapTabInfo.put(tabInfo.tag, tabInfo);
		}

		// Default to first tab
		this.onTabChanged("POSTS");
		mTabHost.setOnTabChangedListener(this);

	}

	/**
	 * Gives the spec empty content from TabFactory, then looks up any fragment the fragment
	 * manager already holds under this tag, as after recreation from saved state, and detaches it.
	 * Only the tab chosen by onTabChanged is then shown.
	 */
	private static void addTab(MainActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec, String tag, TabInfo tabInfo) {

		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));

		tabInfo.fragment = activity.getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(tabInfo.fragment);
			ft.commit();
			// Runs the detach at once so it is done before the tab is added and before
			// onTabChanged attaches a fragment.
			activity.getSupportFragmentManager().executePendingTransactions();
		}

		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tag) {

		TabInfo newTab = this.mapTabInfo.get(tag);
		// Reselecting the same tab skips the transaction but still resets the label colours below.
		if (mLastTab != newTab) {

			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			if (mLastTab != null) {
				if (mLastTab.fragment != null) {
					ft.detach(mLastTab.fragment);
				}
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					// The first visit to a tab creates its fragment from the stored class and args
					// and adds it under the tab tag, so addTab can find it after recreation; later
					// visits reattach the same instance.
					newTab.fragment = Fragment.instantiate(this,
							newTab.clss.getName(), newTab.args);
					ft.add(R.id.myTabContent, newTab.fragment, newTab.tag);
				} else {

					ft.attach(newTab.fragment);
				}
			}

			mLastTab = newTab;
			ft.commit();
			// Executes the commit at once so the new fragment's views exist before this method
			// returns.
			this.getSupportFragmentManager().executePendingTransactions();
		}

		int current = mTabHost.getCurrentTab();

		// Every tab label, selected or not, is set to the same fixed colour.
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			View currentTabView = mTabHost.getTabWidget()
					.getChildTabViewAt(i);
			TextView title = (TextView) currentTabView
					.findViewById(R.id.tvTabIndicator);
			title.setTextColor(Color.parseColor("#3c3c3c"));

		}

	}

	/**
	 * Supplies an empty zero-size view for each tab, since the visible content comes from the
	 * fragments placed in myTabContent.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Per-tab record of the tag, the fragment class and arguments used to create it, and the
	 * fragment once created or found by addTab.
	 */
	public class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Crittercism.leaveBreadcrumb(TAG+"/onPause");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Crittercism.leaveBreadcrumb(TAG+"/onNewIntent");
		Log.e("main activity ", "Main activity NEW INTENT");
		super.onNewIntent(intent);
		refreshListOnNotification();
	}

	/**
	 * On the POSTS tab the posts fragment refreshes its list now. On any other tab it is told to
	 * refresh, and POSTS is selected, which fires onTabChanged and attaches it. A fragment tagged
	 * POSTS must already be held, which onCreate ensures through onTabChanged.
	 */
	public void refreshListOnNotification() {

		Crittercism.leaveBreadcrumb(TAG+"/refreshListOnNotification");
		Log.e(TAG, mTabHost.getCurrentTabTag());
		if (mTabHost.getCurrentTabTag() == "POSTS") {
			((PostsTabFragment) getSupportFragmentManager().findFragmentByTag(
					"POSTS")).refreshList();
		}else{
			((PostsTabFragment) getSupportFragmentManager().findFragmentByTag("POSTS")).turnOnRefreshList();
			mTabHost.setCurrentTabByTag("POSTS");
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.e("Main Activity", "main activity on resume");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Crittercism.leaveBreadcrumb(TAG+"/onDestroy");
		// Cancels a still-running server registration so it does not outlive the activity.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// Errors from unregistering the receiver or from GCMRegistrar.onDestroy are logged and not
		// rethrown.
		try {
			if (mHandleMessageReceiver != null) {
				unregisterReceiver(mHandleMessageReceiver);
			}
			GCMRegistrar.onDestroy(getApplicationContext());
			
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
	}

	/**
	 * Returns the activity itself, set at the start of onCreate; null before that.
	 */
	@Override
	public Context getContext() {

		return context;
	}

	@Override
	public void changeTab(String tabName) {
		
		mTabHost.setCurrentTabByTag(tabName);
	}

}

/*
 * Shows a list of finance groups the user can join and lets them join one from its row.
 * onCreateView inflates the layout, binds an ExploreAdapter to the shared exploreList and starts
 * an asynchronous fetch. The fetch callback refills that same list and notifies the adapter, so
 * rows appear once the response lands. Each row's join button sends a join request and records the
 * group id in the joined groups kept by UserDetailsHolder, which later binds read to hide the
 * button. onAttach requires the host activity to implement ChangeTabListener.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.ActivitySwitcher;
import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.constants.MyTabNames;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreTabFragment extends Fragment implements ActivitySwitcher, MyTabNames, TabSwitcher {
    Context context;
    ExploreAdapter exploreAdapter;
	/**
	 * Joined-group ids, set from UserDetailsHolder on each join tap and shared by all rows of the
	 * adapter.
	 */
	JSONObject joinedGroups;
    private ListView list;
	LinearLayout myLayout;
	ChangeTabListener mChangeTabListener;
    /**
     * Single list object shared with the adapter: the fetch callback clears and refills it in
     * place rather than replacing it, so the adapter sees the new rows.
     */
    ArrayList<HashMap<String, String>> exploreList = new ArrayList<HashMap<String, String>>();
    private static final String TAG = ExploreTabFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Crittercism.leaveBreadcrumb(TAG + "/onCreateView");
        // The base context, not the activity, is kept and used for toasts, string lookups and the
        // holder lookup in the callbacks.
        context = getActivity().getBaseContext();
        LinearLayout layout = null;
        // With no container there is nothing to attach to, so null is returned and no fetch is
        // started.
        if (container == null) {
            // We have different layouts, and in one of them this
            // fragment's containing frame doesn't exist.  The fragment
            // may still be created from its saved state, but there is
            // no reason to try to create its view hierarchy because it
            // won't be displayed.  Note this is not needed -- we could
            //  just run the code below, where we would create and return
            // the view hierarchy; it would just never be used.
            return layout;
        }
        else {
            // Inflate the layout defined in xml
            myLayout = (LinearLayout)inflater.inflate(R.layout.layout_explore, container, false);
            list = (ListView)myLayout.findViewById(R.id.explore_list);
            getExploreList();
            exploreAdapter = new ExploreAdapter(context, exploreList);
            list.setAdapter(exploreAdapter);
            layout = myLayout;
        }
        return layout;
    }

    private void getExploreList() {
        try {
            final UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
            new AsyncHttpClient(context).getFinanceGroups(userDetailsHolder.getToken(), new ResponseHandler() {
                public void onSuccess(String response) {
                    try {
                        Log.e(TAG, "getExploreList ---- start on success");
                        JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                        // A null parse result or a response carrying "error" leaves the list and
                        // adapter untouched.
                        if (jobj != null && !jobj.has("error")) {
                            UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
                            // A response without "fgroups" throws here, is caught below, and the
                            // list is then neither refilled nor redrawn.
                            userDetailsHolder.setFinanceGroups(jobj.getJSONObject("fgroups"));
                            DataParser dp = new DataParser(getActivity());
                            // Cleared before populating so a second fetch replaces the rows
                            // instead of appending to them.
                            exploreList.clear();
                            dp.setJSONObject(jobj);
                            dp.populateExploreList(exploreList);
                            // With no groups, a single placeholder row with id "-1" holds the
                            // noGroups text; getView recognises that id and shows only the
                            // description.
                            if (exploreList.isEmpty()) {
                            	HashMap<String,String> map = new HashMap<String, String>();
                            	map.put("description", context.getString(R.string.noGroups));
                            	map.put("id", "-1");
                                exploreList.add(map);
                            }
                            exploreAdapter.notifyDataSetChanged();
                        }
                    	Log.e(TAG, "getdata ---- on success --- populated messagelist count" + exploreList.size());
                    } catch (Exception e) {
                        Crittercism.leaveBreadcrumb(TAG + "/alert/refresh-failed");
                    }
                }
                // The raw failure response is shown to the user as the toast text.
                public void onFailure(String response){
                    Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Renders each row of exploreList; the data field is the fragment's own list, so every row map
     * must carry an "id" key for getView.
     */
    class ExploreAdapter extends BaseAdapter {
        private Context activity;
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater inflater=null;
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions richMediaDisplayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub_rich_media)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        public ExploreAdapter(Context a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data = d;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself rather than the row map, so callers wanting row data must
         * index the list.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every branch sets the visibility of every view it touches, and the
         * join listener is replaced on each bind.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            if (convertView == null)
                vi = inflater.inflate(R.layout.layout_explore_rows, null);

            TextView groupName = (TextView)vi.findViewById(R.id.layout_public_post_item_textview_from_explore);
            TextView groupDesc = (TextView)vi.findViewById(R.id.group_description);
            TextView followers = (TextView)vi.findViewById(R.id.num_followers);
            final Button joinButton = (Button)vi.findViewById(R.id.join_group);
            final ImageView groupImage = (ImageView)vi.findViewById(R.id.layout_public_post_item_imageview_profilepic_explore); // thumb image
            // The typeface is loaded from assets on every bind.
            final Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");;
            
            HashMap<String, String> exploreItem = new HashMap<String, String>();
        	exploreItem = data.get(position);
            
            // Both values are final because the join listener and its response handler capture
            // them for this row.
            final String grpName = exploreItem.get("name");
            final String grpId = exploreItem.get("id");
            // Setting all values in listview
            if(grpId.equals("-1")) {
                groupDesc.setText(exploreItem.get("description"));
            	// These views are hidden here and shown again in the other branch, as rows are
            	// recycled.
            	joinButton.setVisibility(View.GONE);
            	followers.setVisibility(View.GONE);
            	groupName.setVisibility(View.GONE);
            } else {
                groupName.setVisibility(View.VISIBLE);
                followers.setVisibility(View.VISIBLE);
                // A group joined from this list keeps its join button hidden.
                JSONObject joined = UserDetailsHolder.getInstance(context).getJoinedGroups();
                // Hides the button when the stored joined-groups object has this id as a key; a
                // missing object counts as not joined.
                joinButton.setVisibility(joined != null && joined.has(grpId) ? View.GONE : View.VISIBLE);
                String imageUrl = exploreItem.get("imageUrl");
                if (imageUrl != "") {
                	imageLoader.displayImage(imageUrl, groupImage, richMediaDisplayOptions);
                }
                groupName.setText(grpName);
                groupDesc.setText(exploreItem.get("description"));
                // A row with "totalSubscribers" "12" reads "12 followers".
                followers.setText(exploreItem.get("totalSubscribers") + " followers");
                groupName.setTypeface(tf);
                groupDesc.setTypeface(tf);
                followers.setTypeface(tf);
    
                joinButton.setOnClickListener(new View.OnClickListener() {        
                    @Override
                    public void onClick(View v) {
                        try {
                            // Hidden at once so the group cannot be joined twice while the request
                            // runs; both failure paths show it again.
                            joinButton.setVisibility(View.GONE);
                            final UserDetailsHolder userDetailsHolder = UserDetailsHolder.getInstance(context);
                            joinedGroups = userDetailsHolder.getJoinedGroups();
                            // A user with no joined groups yet starts from an empty JSON object.
                            if(joinedGroups == null)
                        		joinedGroups = new JSONObject();
                            // The join request identifies the group by its name, while the local
                            // record below is keyed by its id.
                            new AsyncHttpClient(context).addUserToGroup(grpName, userDetailsHolder.getToken(), new ResponseHandler() {
                                public void onSuccess(String response){
                                    Log.d(TAG, response);
                                    try {
                                    	// The id is stored as both key and value; only the key is
                                    	// read, by the has() check in getView.
                                    	joinedGroups.put(grpId,grpId);
                                    	userDetailsHolder.setJoinedGroups(joinedGroups);
                                        Toast.makeText(context, "You have successfully joined " + grpName +" group.", Toast.LENGTH_LONG).show();
								    	} catch (JSONException e) {
										e.printStackTrace();
										}
                                }
                                public void onFailure(String response){
                                    Log.e(TAG, response);
                                    // On a failed request the button returns so the user can
                                    // retry.
                                    joinButton.setVisibility(View.VISIBLE);
                                    Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                        	// Catches exceptions thrown while building or sending the request, as
                        	// opposed to the failure callback.
                        	joinButton.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Server unreachable. Please check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            return vi;
        }
    }

	@Override
	public void moveToNextActivity() {
	}

	@Override
	public Context getContext() {
		return null;
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	        // The cast fails fast if the host does not implement ChangeTabListener, and the
	        // rethrow names the offending activity.
	        mChangeTabListener = (ChangeTabListener)activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement ChangeTabListener");
	    }
	}

	@Override
	public void switchToTab(String postFlag) {		
	}

}

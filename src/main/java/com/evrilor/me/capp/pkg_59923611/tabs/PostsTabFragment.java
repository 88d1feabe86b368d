/*
 * Shows the user's posts in a pull-to-refresh list and opens a post's detail screen when a row is
 * tapped. onCreate caches the context and the UserDetailsHolder singleton, and onCreateView first
 * shows the message list cached in that holder. Refresh and click listeners are only wired when
 * the holder grants access. refreshList takes one of two server paths: finance groups when
 * Utils.checkForAlertApp is true, otherwise posts followed by gifts merged into one list. On
 * success both hand their list to showRefreshedList, which installs a new adapter and swaps the
 * field used by row clicks; every failure path ends the refresh indicator.
 */
package com.evrilor.me.capp.pkg_59923611.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;
import com.evrilor.me.capp.pkg_59923611.LazyAdapter;
import com.evrilor.me.capp.pkg_59923611.PublicPostActivity;
import com.evrilor.me.capp.pkg_59923611.PullToRefreshListView;
import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.UserDetailsHolder;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public class PostsTabFragment extends Fragment implements AdapterView.OnItemClickListener {
    LinearLayout myLayout;
    PullToRefreshListView list;
    LazyAdapter adapter;
    Context context;
    ImageButton iButton;
    TextView ownerName;
    TextView ownerDetails;
    /**
     * The list row clicks index into; it must be the list currently shown, so showRefreshedList
     * replaces it whenever the adapter changes.
     */
    ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
    UserDetailsHolder userDetailsHolder;
    private static final String TAG = PostsTabFragment.class.getCanonicalName();
    /**
     * Static, so a request set by turnOnRefreshList on any instance is consumed by the next
     * onCreateView of any instance.
     */
    private static boolean REFRESH_LIST_FLAG = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a modal message with an OK button that only dismisses it, and leaves a breadcrumb with
     * the same text.
     */
    void alert(String message) {
        Crittercism.leaveBreadcrumb(TAG + "/alert/" + message);
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("img", "Showing alert dialog: " + message);
        bld.create().show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreateView reads userDetailsHolder straight away.
        context = getActivity().getBaseContext();
        userDetailsHolder = UserDetailsHolder.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        Crittercism.leaveBreadcrumb(TAG + "/onCreateView");
        super.onCreate(savedInstanceState);

        myLayout = (LinearLayout)inflater.inflate(R.layout.posts_tab_layout, container, false);
        list = (PullToRefreshListView)myLayout.findViewById(R.id.list);
        // The cached list from the holder is shown at once; a refresh later replaces it.
        messageList = userDetailsHolder.getMessageList();
        // Without access neither pull-to-refresh nor row clicks are wired, so the list is
        // read-only.
        if (userDetailsHolder.getUserAccess()) {
            list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    PostsTabFragment.this.list.setLockScrollWhileRefreshing(true);
                    refreshList();
                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                    Intent inf = new Intent(context, PublicPostActivity.class);
                    // Message and time are read from the row's views, while reply count, id, type
                    // and URL come from messageList at the same position.
                    inf.putExtra("post_msg", ((TextView)view.findViewById(R.id.artist)).getText().toString());
                    inf.putExtra("post_time", ((TextView)view.findViewById(R.id.duration)).getText().toString());

                    inf.putExtra("reply_count", messageList.get(position).get("numReplies"));

                    inf.putExtra("message_id", messageList.get(position).get("messageId"));
                    String mediaType = messageList.get(position).get("type");
                    // A message row such as "No posts yet." holds no post to open.
                    if (mediaType == null)
                        return;
                    inf.putExtra("type", mediaType);

                    // Media posts carry a URL: gifts use their image, everything else the resource URL
                    if(!mediaType.equals(DataParser.ObjectType.TEXT.toString())) {
                       	if(mediaType.equals(DataParser.ObjectType.GIFT.toString()))
                    	   inf.putExtra("url", messageList.get(position).get("image"));
                       	else
                    	   inf.putExtra("url", messageList.get(position).get("resourceUrl"));
                    }
                    // Needed because the context is the base context, not an activity, and
                    // starting an activity from such a context requires a new task.
                    inf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(inf);
                }
            });
        }

        // Runs the one requested refresh and clears the flag so later views do not refresh again;
        // the refresh's result replaces the adapter set just below.
        if (REFRESH_LIST_FLAG) {
            refreshList();
            REFRESH_LIST_FLAG = false;
        }

        adapter=new LazyAdapter(getActivity(), messageList);
        list.setAdapter(adapter);

        return myLayout;
    }

    /** Shows the refreshed list, ends the refresh and keeps the list for row clicks. */
    private void showRefreshedList(ArrayList<HashMap<String, String>> refreshedList) {
        adapter = new LazyAdapter(getActivity(), refreshedList);
        list.setAdapter(adapter);
        list.onRefreshComplete();
        messageList = refreshedList;
    }

    public void refreshList() {
        // A fresh local list shadows the field, so the list on screen is not touched while the
        // requests run; it is swapped in only by showRefreshedList.
        ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
        Log.e(TAG, "==================>Calling refreshlist");
        list.setLockScrollWhileRefreshing(true);
        // The isRefreshing() checks in the callbacks depend on this, since a result is shown only
        // while the list is still refreshing.
        list.setRefreshing();
        try {
            if (Utils.checkForAlertApp(context)) {
                new AsyncHttpClient(context).getFinanceGroups(userDetailsHolder.getToken(), new ResponseHandler() {
                    public void onSuccess(String response) {
                        try {
                            JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                            // An unparseable response ends the refresh and keeps the current list.
                            if (jobj == null) {
                                list.onRefreshComplete();
                            } else if (jobj.has("msg")) {
                                // Server message id "13" clears the user data and revokes access,
                                // so later views skip the refresh and click listeners. In both the
                                // "13" and "1001" cases the message row becomes the list shown.
                                if(jobj.getString("id").equals("13")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist", "Contact evrilor admin");
                                    messageList.add(map);
                                    userDetailsHolder.setUserData(null);
                                    userDetailsHolder.setUserAccess(false);
                                } else if(jobj.getString("id").equals("1001")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist", jobj.getString("msg"));
                                    messageList.add(map);
                                } else {
                                    // Any other message id ends the refresh without changing the
                                    // list.
                                    list.onRefreshComplete();
                                    return;
                                }
                                showRefreshedList(messageList);
                            } else {
                                try {
                                	// Groups are stored before parsing; a response without
                                	// "fgroups" throws and is caught below.
                                	userDetailsHolder.setFinanceGroups(jobj.getJSONObject("fgroups"));
                                    Log.e(TAG, "getdata ---- start on success");
                                    DataParser dp = new DataParser(getActivity());
                                    dp.setJSONObject(jobj);
                                    dp.parseMultiGroupData();
                                    messageList.clear();
                                    dp.populateMultiGroupList(messageList);
                                    Log.e(TAG, "getdata ---- on success --- populated messagelist count" + messageList.size());

                                    if(list != null && list.isRefreshing()) {
                                        Log.e(TAG, "refreshing==========================================>");
                                        // The list is handed to the holder before the placeholder
                                        // row is added.
                                        UserDetailsHolder.getInstance(context).setMessageList(messageList);
                                    	// An empty result shows one noPosts row, which carries no
                                    	// "type" and so is ignored by row clicks.
                                    	if(messageList.size() == 0) {
                                        	HashMap<String,String> map = new HashMap<String, String>();
                                        	map.put("artist", context.getString(R.string.noPosts));
                                            messageList.add(map);
                                    	}
                                        showRefreshedList(messageList);
                                    }
                                } catch (Exception e) {
                                    Crittercism.leaveBreadcrumb(TAG + "/alert/refresh-failed");
                                    list.onRefreshComplete();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("Post screen :", e.getMessage());
                            list.onRefreshComplete();
                        }
                    }

                    public void onFailure(String response) {
                        Log.e("Post screen :", response);
                        list.onRefreshComplete();
                    }
                });
            } else {
                // Posts are fetched first and gifts only from inside its success callback, so both
                // requests run in sequence.
                new AsyncHttpClient(context).getData(new ResponseHandler() {
                    public void onSuccess(String response) {
                        try {
                            Log.e(TAG, "getdata ---- start on success");
                            JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                            DataParser dp = new DataParser(getActivity());
                            dp.setJSONObject(jobj);
                            dp.parseData();
                            messageList.clear();
                            dp.populateList(messageList);
                            Log.e(TAG, "getdata ---- on success --- populated messagelist count" + messageList.size());
                        } catch (Exception e) {
                            Crittercism.leaveBreadcrumb(TAG + "/alert/refresh-failed");
                            list.onRefreshComplete();
                        }

                        new AsyncHttpClient(context).getGifts(new ResponseHandler() {
                            public void onSuccess(String response) {
                                try {
                                    Log.e(TAG, "gifts ---- start on success");
                                    JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                                    DataParser dp = new DataParser(getActivity());
                                    dp.setJSONObject(jobj);
                                    dp.parseGiftData();
                                    // Gifts are appended to the same list that holds the posts.
                                    dp.populateGiftList(messageList);
                                    // Orders rows by their "ct" strings compared as text, so "10"
                                    // sorts before "9"; a row lacking "ct" compares equal to any
                                    // other.
                                    Collections.sort(messageList, new Comparator<HashMap<String, String>>() {
                                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                                            if (o1.get("ct") == null || o2.get("ct") == null) return 0;
                                            return o1.get("ct").compareTo(o2.get("ct"));
                                        }
                                    });
                                    // Reversing the ascending sort leaves the list in descending
                                    // "ct" order.
                                    Collections.reverse(messageList);
                                    Log.e(TAG, "gifts ---- on success completed ");
                                } catch (Exception e) {
                                    Crittercism.leaveBreadcrumb(TAG + "/alert/refresh-failed (2)");
                                    list.onRefreshComplete();
                                }
                                Log.e(TAG, "Calling notify on adapter");
                                // The merged list is stored and shown only if the list is still
                                // refreshing at this point.
                                if(list != null && list.isRefreshing()) {
                                    Log.e(TAG, "refreshing==========================================>");
                                    UserDetailsHolder.getInstance(context).setMessageList(messageList);
                                    showRefreshedList(messageList);
                                }
                            }
                            public void onFailure(String response){
                                list.onRefreshComplete();
                                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // A failed posts request ends the refresh without sending the gifts request.
                    public void onFailure(String response){
                        list.onRefreshComplete();
                        Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
        	list.onRefreshComplete();
        }
    }

    @Override
    public void onStart() {
    	super.onStart();
    	// Analytics start and stop are tied to the fragment's own start and stop, reported against
    	// the host activity.
    	EasyTracker.getInstance().activityStart(getActivity());
    }

    @Override
    
    public void onStop() {
    	super.onStop();
    	EasyTracker.getInstance().activityStop(getActivity());
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	/**
	 * Asks the next onCreateView to run refreshList once.
	 */
	public void turnOnRefreshList() {
		REFRESH_LIST_FLAG=true;
	}
}

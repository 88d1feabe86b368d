/*
 * Shows the splash screen while the app loads its startup data, then opens the main screen.
 * onCreate resets the notification count and sets up Crittercism crash reporting. If the network
 * is up, it fetches the group info, then runs the user verification flow in startActivity, and
 * moveToNextActivity starts the posts request and, unless this is an alert app, the gifts request.
 * The MyWaitThread task polls the two shared AsyncHttpCallState objects each second until both
 * have settled. It then merges the gifts into the posts when the user has access, sorts them by
 * "ct" in descending order, stores them in UserDetailsHolder and starts MainActivity. The
 * IS_ACTIVITY_STOPPED flag, set in onDestroy, stops the polling and blocks toasts and navigation
 * once the activity is gone.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.evrilor.me.capp.pkg_59923611.imageloader.Constants;
import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity implements ActivitySwitcher {

    /**
     * Singleton obtained in onCreate; it receives the verification status, user data, the access
     * flag and the final message list.
     */
    UserDetailsHolder userDetailsHolder;
    private static final String TAG = SplashScreen.class.getCanonicalName();
    /**
     * Only setSplashScreenAudio assigns this, and it assigns false. startActivity, isWaitNeeded
     * and onDestroy read it to decide whether the splash sound is played, waited on and stopped.
     */
    private boolean SPLASH_SCREEN_AUDIO_ENALBED;
    /**
     * Read and written only through the synchronized accessors, because the wait task's background
     * thread and the response handlers read it while onDestroy writes it.
     */
    private boolean IS_ACTIVITY_STOPPED = false;
    private MusicPlayerState musicPlayerState = MusicPlayerState.BEFORE_INIT;
    /**
     * Starts at BEFORE_INIT and is moved straight to PULL_DATA_COMPLETE or PULL_DATA_FAILED by the
     * posts handlers; isWaitNeeded and isMoveToMainActivity read it.
     */
    private AsyncHttpCallState postsAsyncCallState = new AsyncHttpCallState();
    /**
     * For alert apps this is set to PULL_DATA_FAILED up front because no gifts request is made.
     */
    private AsyncHttpCallState giftsAsyncCallState = new AsyncHttpCallState();


    private synchronized MusicPlayerState getMusicPlayerState() {
        return musicPlayerState;
    }

    private synchronized void setMusicPlayerState(MusicPlayerState newState) {
        this.musicPlayerState = newState;
    }

    private void setSplashScreenAudio() {
        SPLASH_SCREEN_AUDIO_ENALBED = false;
    }

    //Normal Variables
    private Context context;

    private MediaPlayer mediaPlayer;
    ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
    /**
     * The handlers replace this reference with the list that the DataParser populate methods
     * return. The final sorted list is handed to UserDetailsHolder.
     */
    ArrayList<HashMap<String, String>> postsList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> giftsList = new ArrayList<HashMap<String, String>>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the anonymous handlers and getContext can use the activity as a Context.
        context = this;

        //Reset notification count
        GCMIntentService.setNotificationCount(context, 0);

        //Initialize Crittercism
        Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");

        // The reported user name joins the template name and the app name with "/".
        Crittercism.setUsername(getString(R.string.templateName) + "/" + getString(R.string.app_name));


        this.userDetailsHolder = UserDetailsHolder.getInstance(context);

        // If a put fails, the exception is only printed, and the partly filled metadata object is
        // still sent at the next step.
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("user_id", getString(R.string.app_name));
            metadata.put("commitId", getString(R.string.commitId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Crittercism.setMetadata(metadata);
        Crittercism.leaveBreadcrumb(TAG);

        //Check for audio
        setSplashScreenAudio();

        setContentView(R.layout.splash);

        // With no network only an alert is shown and no request starts, so nothing moves the app
        // past the splash screen.
        if (!Utils.isNetworkAvailable(context)) {
            Utils.displayAlert(this, getString(R.string.networkUnavailable), "No Internet!!");
        } else
            getGroupInfo();
    }

    private void startMyPlayer() {
        BackgroundSound bgs = new BackgroundSound();
        bgs.execute((Void) null, (Void) null, (Void) null);
    }

    private void startActivity() {
        // The thread only posts the Runnable to the UI thread and then sleeps 500 ms. The sleep
        // comes after the post, so it does not delay the verification work, which all runs on the
        // UI thread.
        Thread timer = new Thread() {
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (SPLASH_SCREEN_AUDIO_ENALBED)
                                startMyPlayer();

                            // Public groups with lazy verification skip the verification step
                            if (!(Utils.isGroupPrivate(context)) && Utils.checkForLazyVerification(context) && !(Utils.checkForAlertApp(context))) {
                                moveToNextActivity();
                            } else {
                                VerifyUser.verifyUser(context);
                                // Status 0 shows the registration dialog. Status 1 loads the user
                                // data and continues. Any other status matches no case, so the
                                // splash screen stays with nothing further started.
                                int status = userDetailsHolder.getVerificationStatus(context);
                                switch (status) {
                                    case 0:
                                        VerifyUser.showRegistrationDialog(SplashScreen.this, "SplashScreen");
                                        break;
                                    case 1:
                                        // When setUserData returns false, only a toast is shown
                                        // and no data fetch or navigation follows.
                                        if (Utils.setUserData(context)) {
                                            moveToNextActivity();
                                        } else
                                            Toast.makeText(context, "Some error occured!! Please contact admin.", Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        }
                    });
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timer.start();
    }

    private boolean isMoveToMainActivity() {

        // This is false only when both states are PULL_DATA_FAILED. For example, posts FAILED and
        // gifts COMPLETE gives true. For alert apps the gifts are forced to FAILED, so the posts
        // result alone decides.
        return (postsAsyncCallState.getPullDataState() != AsyncHttpCallStates.PULL_DATA_FAILED || giftsAsyncCallState.getPullDataState() != AsyncHttpCallStates.PULL_DATA_FAILED);

    }

    /*
     * fetch the group specific information from server
     *  On success: stores the group details for further use and continues to the next step
     *  On failure: alert
     * */
    public void getGroupInfo() {

        // startActivity is called only after the response has been stored and the name fields
        // filled, so the verification steps run after the group details are in place.
        new AsyncHttpClient(context).getGroupInfo(new ResponseHandler() {
            @Override
            public void onSuccess(final String response) {
                GroupDetailsHolder.getInstance(context).setResponse(response);

                UserDetailsHolder.getInstance(context).setName(GroupDetailsHolder.getInstance(context).getGroupName());
                UserDetailsHolder.getInstance(context).setGroupName(GroupDetailsHolder.getInstance(context).getGroupName());
                // Called with the context; its return value is not used.
                Constants.getInstance(context);

                startActivity();
            }

            @Override
            public void onFailure(String response) {
                Utils.displayAlert(SplashScreen.this, response, "Oops");
            }
        });
    }

    /*
    * This method is called once the verfication is complete.
    * Fetches the posts (and gifts) from the server and waits for them before opening the main screen.
    */
    @Override
    public void moveToNextActivity() {
        // Read once here so that both posts handlers can use the same message text.
        String contact_admin_msg = getString(R.string.contact_admin_msg);

        // Alert apps fetch finance groups as their only source of posts and start no gifts
        // request. The gifts count as failed, so the posts alone decide.
        if (Utils.checkForAlertApp(context)) {
            giftsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
            new AsyncHttpClient(context).getFinanceGroups(userDetailsHolder.getToken(), new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // A null result marks the posts as failed, and the wait task then treats
                        // the request as settled.
                        JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                        if (jobj == null) {
                            postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                        } else {
                            if (jobj.has("msg")) {
                                // If "id" is absent, getString throws, and the catch below marks
                                // the posts as failed. Id "13" adds a single placeholder post with
                                // the admin message and removes user access, but still marks the
                                // posts complete, so the main screen opens and shows that message.
                                if (jobj.getString("id").equals("13")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist", contact_admin_msg);
                                    postsList.add(map);
                                    userDetailsHolder.setUserData(null);
                                    userDetailsHolder.setUserAccess(false);
                                    postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_COMPLETE);
                                } else if (jobj.getString("id").equals("1001")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist", jobj.getString("msg"));
                                    postsList.add(map);
                                    postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_COMPLETE);
                                } else {
                                    postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                                    if (!getIsActivityStopped())
                                        Toast.makeText(context, "Could not get Posts!", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                // If "fgroups" is missing, getJSONObject throws and the posts end
                                // up PULL_DATA_FAILED through the catch block.
                                userDetailsHolder.setFinanceGroups(jobj.getJSONObject("fgroups"));
                                DataParser dp = new DataParser((context));
                                dp.setJSONObject(jobj);
                                dp.parseMultiGroupData();

                                postsList.clear();
                                postsList = dp.populateMultiGroupList(postsList);
                                // An empty result becomes a single "noPosts" entry, so the main
                                // screen never receives an empty list from this branch.
                                if (postsList.size() == 0) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist", context.getString(R.string.noPosts));
                                    postsList.add(map);
                                }
                                userDetailsHolder.setUserData(dp.getUserData());
                                userDetailsHolder.setUserAccess(true);

                                postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_COMPLETE);
                            }
                        }
                    } catch (Exception e) {
                        final String APPEND_STRING = "/alert";
                        Crittercism.leaveBreadcrumb(TAG + APPEND_STRING + "/refresh-failed");
                        postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                        Log.e("Splash screen :", e.getMessage());
                    }
                }

                @Override
                public void onFailure(String response) {

                    postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                    Log.e("Splash screen :", response);
                }
            });

        } else {
            // The posts and gifts requests are both started here, and each handler settles only
            // its own state object.
            new AsyncHttpClient(context).getData(new ResponseHandler() {
                @Override
                public void onSuccess(String response) {

                    try {
                        JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                        if (jobj == null) {
                            postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                            // Returning here skips the promotion to COMPLETE at the end of this
                            // handler, so the state stays FAILED.
                            return;
                        } else {
                            if (jobj.has("msg")) {
                                // Unlike the alert branch, this branch does not set the state on
                                // id "13"; the check after the try block promotes it to COMPLETE.
                                // Any other id, "1001" included, marks the posts as failed.
                                if (jobj.getString("id").equals("13")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist", contact_admin_msg);
                                    postsList.add(map);
                                    userDetailsHolder.setUserData(null);
                                    userDetailsHolder.setUserAccess(false);
                                } else {
                                    postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                                    if (!getIsActivityStopped())
                                        Toast.makeText(context, "Could not get Posts!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                DataParser dp = new DataParser((context));
                                dp.setJSONObject(jobj);
                                dp.parseData();

                                postsList.clear();
                                postsList = dp.populateList(postsList);

                                userDetailsHolder.setUserData(dp.getUserData());
                                userDetailsHolder.setUserAccess(true);
                            }

                        }
                    } catch (Exception e) {

                        postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                        Log.e("Splash screen :", e.getMessage());
                    }

                    // Any path that did not mark the posts FAILED ends as COMPLETE, so each
                    // successful response settles the state one way or the other.
                    if (postsAsyncCallState.getPullDataState() != AsyncHttpCallStates.PULL_DATA_FAILED)
                        postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_COMPLETE);
                }

                @Override
                public void onFailure(String response) {

                    postsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                }
            });

            new AsyncHttpClient(context).getGifts(new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
                        if (jobj == null) {
                            giftsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                            return;
                        } else {

                            // Any response carrying "msg" counts as a failed gifts fetch, and
                            // giftsList is left unchanged.
                            if (jobj.has("msg")) {
                                giftsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                                if (!getIsActivityStopped())
                                    Toast.makeText(context, "Could not get Gifts!", Toast.LENGTH_SHORT).show();
                            } else {
                                DataParser dp = new DataParser((context));
                                dp.setJSONObject(jobj);
                                dp.parseGiftData();

                                giftsList.clear();
                                giftsList = dp.populateGiftList(giftsList);
                            }
                        }

                    } catch (Exception e) {

                        giftsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                    }

                    // As with the posts, a gifts response that was not marked FAILED always ends
                    // as COMPLETE.
                    if (giftsAsyncCallState.getPullDataState() != AsyncHttpCallStates.PULL_DATA_FAILED)
                        giftsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_COMPLETE);
                }

                @Override
                public void onFailure(String response) {

                    giftsAsyncCallState.setPullDataState(AsyncHttpCallStates.PULL_DATA_FAILED);
                }
            });


        }
        MyWaitThread mwt = new MyWaitThread();
        mwt.execute((Void) null, (Void) null, (Void) null);

    }

    /**
     * Holds one request's progress. Its accessors are synchronized because the response handlers
     * write the state while the wait task's background thread polls it.
     */
    class AsyncHttpCallState {

        private AsyncHttpCallStates ahcState;

        public AsyncHttpCallState()
		{
			ahcState = AsyncHttpCallStates.BEFORE_INIT;
		}

        private synchronized AsyncHttpCallStates getPullDataState() {
            return ahcState;
        }

        private synchronized void setPullDataState(AsyncHttpCallStates newState) {
            this.ahcState = newState;
        }
    }

    private boolean isWaitNeeded() {

        // For example, posts COMPLETE with gifts still BEFORE_INIT returns true, and the wait loop
        // sleeps another second.
        AsyncHttpCallStates pacState = postsAsyncCallState.getPullDataState();
        AsyncHttpCallStates gacState = giftsAsyncCallState.getPullDataState();

        // Waiting continues while either state is still BEFORE_INIT or PULL_DATA_IN_PROGRESS, or
        // while splash audio is enabled and the player is either not created yet or still playing.
        return ((pacState != AsyncHttpCallStates.PULL_DATA_FAILED && pacState != AsyncHttpCallStates.PULL_DATA_COMPLETE)
                || (gacState != AsyncHttpCallStates.PULL_DATA_FAILED && gacState != AsyncHttpCallStates.PULL_DATA_COMPLETE) || (SPLASH_SCREEN_AUDIO_ENALBED && (mediaPlayer == null || mediaPlayer.isPlaying())));
    }

    private synchronized void setIsActivityStopped(boolean flag) {
        this.IS_ACTIVITY_STOPPED = flag;
    }

    private synchronized boolean getIsActivityStopped() {
        return this.IS_ACTIVITY_STOPPED;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that the wait loop exits within about a second
        // and onPostExecute skips navigation and the dialog.
        setIsActivityStopped(true);
        if (SPLASH_SCREEN_AUDIO_ENALBED)
            if (mediaPlayer != null)
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();

        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * MyWaitThread Inner class
     */
    public class MyWaitThread extends AsyncTask<Void, Void, Void> {

        /**
         * Polls once every 1000 ms and ignores interruptions. The loop has no time limit: it ends
         * only when nothing is pending or the activity has been destroyed.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            while (!getIsActivityStopped() && isWaitNeeded()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the list changes and startActivity below
            // happen there.
            if (!getIsActivityStopped()) {
                if (isMoveToMainActivity()) {

                    // The gifts are appended only when the user has access. The id "13" path
                    // clears access, which leaves its placeholder as the only entry.
                    if (userDetailsHolder.getUserAccess()) {
                        for (HashMap<String, String> hm : giftsList)
                            postsList.add(hm);
                        giftsList.clear();
                    }

                   // Compares the "ct" strings as text. Any entry missing "ct" compares equal to
                   // every other entry, so placeholder entries carry no ordering.
                   Collections.sort(postsList, new Comparator<HashMap<String, String>>() {
                        public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                            if(o1.get("ct") != null && o2.get("ct") != null)
                                return o1.get("ct").compareTo(o2.get("ct"));
                            else
                                return 0;
                        }
                    });

                    // Reversing the ascending sort gives descending "ct" order. For example, "5"
                    // and "7" sort as 5, 7 and end up as 7, 5.
                    Collections.reverse(postsList);

                    userDetailsHolder.setMessageList(postsList);

                    Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(mainIntent);
                    // Finishing removes the splash screen from the back stack, so pressing back
                    // from MainActivity does not return here.
                    SplashScreen.this.finish();
                } else {
                    // Reached only when both fetches failed. The dialog cannot be cancelled, and
                    // its OK button closes the splash screen.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setTitle("Duh!");
                    alertDialogBuilder
                            .setMessage("Could not fetch Data from Server!")
                            .setCancelable(false);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SplashScreen.this.finish();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Creates, configures and starts the player on a background thread. The mediaPlayer field it
     * sets is what isWaitNeeded and onDestroy check.
     */
    public class BackgroundSound extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mediaPlayer = MediaPlayer.create(SplashScreen.this, R.raw.song);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(100, 100);
            mediaPlayer.start();

            return null;
        }

    }

    /**
     * Enum for background MusicPlayer
     */
    private enum MusicPlayerState {
        PLAYING, STOPPED, BEFORE_INIT;
    }

    /**
     * Enum for Async Http Call
     */
    private enum AsyncHttpCallStates {
        PULL_DATA_IN_PROGRESS, PULL_DATA_FAILED, PULL_DATA_COMPLETE, BEFORE_INIT;
    }

    /**
     * Returns the activity stored in onCreate; the failure dialog in MyWaitThread is built with
     * it.
     */
    @Override
    public Context getContext() {
        return context;
    }


    /**
     * With a "notification" extra, MainActivity is opened over the splash screen with the
     * clear-top and single-top flags, while the splash screen's own fetch flow keeps running. An
     * "EXIT" extra ends the whole process through System.exit(0).
     */
    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("notification")) {
                GCMIntentService.setNotificationCount(context, 0);
                Intent in = new Intent(context, MainActivity.class);
                in.putExtra("Notification", "notify");
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
            } else if (bundle.containsKey("EXIT")) {
                System.exit(0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Crittercism.leaveBreadcrumb(TAG + "/onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent in the following onResume return this new intent, so its
        // extras take effect.
        setIntent(intent);
    }

}

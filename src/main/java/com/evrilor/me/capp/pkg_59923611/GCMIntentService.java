/*
 * Reacts to GCM callbacks, which run on the intent service's worker thread, so onRegistered can
 * make ServerUtilities' blocking request. onRegistered sends the new registration id to
 * ServerUtilities, together with the group name and number that the detail holders hold. onMessage
 * rebroadcasts the text inside the app, adds one to an unread count kept in default shared
 * preferences, and posts a notification that shows that count. The count only grows here and only
 * goes down through the public setNotificationCount.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.gcm.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives GCM's callbacks: a new registration id goes to the app's server, and each push
 * message raises one notification that counts the messages not yet opened.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = GCMIntentService.class.getSimpleName();
	private static final String COUNT_KEY = "notificationCount";
	private static final String CHANNEL_ID = "posts";

	/**
	 * The sender id passed to the superclass names the GCM project whose messages this service
	 * accepts.
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	public static void setNotificationCount(Context context, int count) {
		// commit writes synchronously, so the next getNotificationCount already sees the new
		// value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(COUNT_KEY, count).commit();
	}

	private static int getNotificationCount(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(COUNT_KEY, 0);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, getString(R.string.gcm_registered, registrationId));
		// GroupDetailsHolder gives a null group name when it kept no successful group response,
		// and that null is passed on as it is.
		ServerUtilities.register(context, GroupDetailsHolder.getInstance(context).getGroupName(),
				UserDetailsHolder.getInstance(context).getMsisdn(), registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, getString(R.string.gcm_unregistered, registrationId));
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.i(TAG, getString(R.string.gcm_message) + " " + message);
		// setPackage limits the broadcast to receivers inside this app.
		context.sendBroadcast(new Intent("DISPLAY_MESSAGE").putExtra("message", message)
				.setPackage(context.getPackageName()));
		// Read, add one, save: with 2 unread messages stored, a third message gives 3, which is
		// saved and then shown as the notification number.
		int count = getNotificationCount(context) + 1;
		setNotificationCount(context, count);
		generateNotification(context, message, count);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, getString(R.string.gcm_error, errorId));
	}

	/** Posts the one notification of the app; opening it starts SplashScreen with "notification". */
	private static void generateNotification(Context context, String message, int count) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification must name a channel, so the channel is created first;
		// creating it again with the same id does not add a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else
			builder = new Notification.Builder(context);
		// CLEAR_TOP with SINGLE_TOP reuses a running SplashScreen instead of stacking a new one.
		Intent intent = new Intent(context, SplashScreen.class).putExtra("notification", "notify")
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its extras.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = builder.setSmallIcon(R.drawable.ic_menu_notifications)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(message)
				.setNumber(count).setContentIntent(pending).setAutoCancel(true).build();
		// The notification id is fixed at 0, so each message replaces the previous notification
		// instead of adding another, and setNumber carries the running count.
		manager.notify(0, notification);
	}
}

/*
 * Stand-in for the GCM client library's base service, which no package registry serves. It
 * hands the intents GCM delivers (a registration id, a push message) to the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		// Unlike GCM's service, an "unregistered" extra never reaches onUnregistered here.
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			if (regId != null)
				onRegistered(context, regId);
			else
				onError(context, intent.getStringExtra("error"));
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction()))
			onMessage(context, intent);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);
}

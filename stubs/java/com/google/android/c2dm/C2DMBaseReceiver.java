// Stand-in for com.google.android.c2dm.C2DMBaseReceiver of Google's C2DM push helper library
// (not available; C2DM is shut down). Only what C2DMReceiver uses: the push intents reach it as
// a service and are handed to the abstract methods.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class C2DMBaseReceiver extends IntentService {

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	/** Registered with a new registration id. */
	public abstract void onRegistered(String registrationId);

	/** Unregistered. */
	public abstract void onUnregistered();

	/** Registration failed. */
	public abstract void onError(Context context);

	/** A push message arrived. */
	protected abstract void onMessage(Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			// An error-only registration reply is dropped here. The library instead calls onError
			// for it.
			if (intent.getStringExtra("registration_id") != null) {
				onRegistered(intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered();
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			onMessage(intent);
		}
	}
}

/*
 * Stand-in for Google's GCM client helper (GCMRegistrar) and the push service behind it. There is
 * no Google service here: register() makes the registration id itself and delivers it, as the
 * push service did, in a registration intent to the app's <package>.GCMIntentService, which keeps
 * it (getRegistrationId) and calls onRegistered. The host (a test or the start command) sends a
 * push message with deliverMessage(); it reaches the service only while the app is registered.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PREFS = "com.google.android.gcm";
	private static final String PREF_REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	/** Push needs Android 2.2 (API 8) or later. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** The manifest must declare the service that registration and message intents go to. */
	public static void checkManifest(Context context) {
		String service = context.getPackageName() + ".GCMIntentService";
		try {
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo info : services) {
					if (service.equals(info.name)) {
						return;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get info for package " + context.getPackageName());
		}
		throw new IllegalStateException("No service " + service + " declared in the manifest");
	}

	/** The registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(PREF_REGISTRATION_ID, registrationId).commit();
	}

	/** Registers with the given senders; the answer comes to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		Intent answer = serviceIntent(context, ACTION_REGISTRATION);
		boolean valid = senderIds.length > 0;
		for (String senderId : senderIds) {
			valid &= senderId != null && senderId.length() > 0;
		}
		if (valid) {
			answer.putExtra("registration_id", "reg-" + UUID.randomUUID());
		} else {
			answer.putExtra("error", "INVALID_SENDER");
		}
		context.startService(answer);
	}

	/**
	 * Host side: sends a push message (its data as extras, e.g. "message") to the app's
	 * GCMIntentService. Returns false, delivering nothing, when the app is not registered.
	 */
	public static boolean deliverMessage(Context context, Bundle data) {
		if (getRegistrationId(context).length() == 0) {
			return false;
		}
		context.startService(serviceIntent(context, ACTION_RECEIVE).putExtras(data));
		return true;
	}

	private static Intent serviceIntent(Context context, String action) {
		return new Intent(action).setComponent(
				new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService"));
	}
}

/*
 * Stand-in for the Market's (Play Store's) in-app billing service, version 2. No money moves here:
 * a purchase request opens a buy page that is left unpaid, so the market answers the request with
 * RESULT_USER_CANCELED. Only after the host's own call pay() are purchase requests paid: the
 * market then keeps the order and reports it as the Market does, IN_APP_NOTIFY first and, when the
 * app asks for it (GET_PURCHASE_INFORMATION), PURCHASE_STATE_CHANGED with the order data signed by
 * the market's own RSA key. Its broadcasts go to the asking app's package on the main thread.
 * Host: shadowOf(application).setComponentNameAndServiceForBindService(MarketBillingService.COMPONENT,
 * new MarketBillingService(context)) lets the app's bind reach it under Robolectric.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService extends IMarketBillingService.Stub {
	public static final ComponentName COMPONENT = new ComponentName("com.android.vending", MarketBillingService.class.getName());
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	/** The ITEM_ID of every purchase request, in order. */
	public final List<String> requested = new CopyOnWriteArrayList<String>();
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final KeyPair key;
	/** Paid orders by notification id. */
	private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	private long lastId;
	private volatile boolean paying;

	public MarketBillingService(Context context) {
		this.context = context;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			key = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** From now on the buy pages are paid. */
	public void pay() {
		paying = true;
	}

	@Override
	public synchronized Bundle sendBillingRequest(Bundle request) {
		Bundle reply = new Bundle();
		String method = request.getString("BILLING_REQUEST");
		String app = request.getString("PACKAGE_NAME");
		reply.putInt("RESPONSE_CODE", RESULT_OK);
		if (request.getInt("API_VERSION") != 1 || app == null) {
			reply.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
		} else if ("REQUEST_PURCHASE".equals(method)) {
			long requestId = ++lastId;
			String item = request.getString("ITEM_ID");
			requested.add(item);
			reply.putLong("REQUEST_ID", requestId);
			reply.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, (int) requestId,
					new Intent("com.android.vending.billing.BUY_PAGE").putExtra("ITEM_ID", item), PendingIntent.FLAG_IMMUTABLE));
			send(app, responseCode(requestId, paying ? RESULT_OK : RESULT_USER_CANCELED));
			if (paying) {
				String notificationId = "n" + requestId;
				orders.put(notificationId, order(app, notificationId, item, request.getString("DEVELOPER_PAYLOAD")));
				send(app, new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", notificationId));
			}
		} else if ("GET_PURCHASE_INFORMATION".equals(method)) {
			long requestId = ++lastId;
			reply.putLong("REQUEST_ID", requestId);
			JSONArray found = new JSONArray();
			String[] ids = request.getStringArray("NOTIFY_IDS");
			for (int i = 0; ids != null && i < ids.length; i++) {
				if (orders.containsKey(ids[i])) {
					found.put(orders.get(ids[i]));
				}
			}
			String data = json(new JSONObject(), "nonce", request.getLong("NONCE"), "orders", found).toString();
			send(app, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", data)
					.putExtra("inapp_signature", sign(data)));
			send(app, responseCode(requestId, RESULT_OK));
		} else if (!"CHECK_BILLING_SUPPORTED".equals(method)) {
			reply.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
		}
		return reply;
	}

	private JSONObject order(String app, String notificationId, String item, String payload) {
		JSONObject order = json(new JSONObject(), "notificationId", notificationId, "orderId", "order-" + notificationId, "packageName", app,
				"productId", item, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0);
		return payload == null ? order : json(order, "developerPayload", payload);
	}

	private static JSONObject json(JSONObject object, Object... namesAndValues) {
		try {
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				object.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
			return object;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Intent responseCode(long requestId, int code) {
		return new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", requestId).putExtra("response_code", code);
	}

	/** Base64 SHA1withRSA signature of the data by the market's key. */
	private String sign(String data) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key.getPrivate());
			signature.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Broadcasts to the app once the request's answer is back, as from the Market app. */
	private void send(String app, Intent intent) {
		intent.setPackage(app);
		main.post(() -> context.sendBroadcast(intent));
	}
}

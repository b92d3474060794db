package mobi.dorbelio.android;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nonces of the billing requests, and the check of the purchase data the Market signs.
 */
class Security {
	/** The app's public key from the Market's publisher site (base64 X.509). */
	private static final String PUBLIC_KEY = "YOUR_MARKET_PUBLIC_KEY";

	private static final SecureRandom random = new SecureRandom();
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	/** One order of signed purchase data that passed the check. */
	static class VerifiedPurchase {
		Consts.PurchaseState purchaseState;
		String notificationId;
		String productId;
		String orderId;
		long purchaseTime;
		String developerPayload;
	}

	static synchronized long generateNonce() {
		long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	static synchronized void removeNonce(long nonce) {
		knownNonces.remove(nonce);
	}

	static synchronized boolean isNonceKnown(long nonce) {
		return knownNonces.contains(nonce);
	}

	/**
	 * The orders of the signed data when its signature matches the app's key and it carries a nonce
	 * of this app's requests (the nonce is then used up); null otherwise.
	 */
	static ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
		if (signedData == null || signature == null || !verify(signedData, signature)) {
			Log.w("Security", "signature does not match data.");
			return null;
		}
		ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
		try {
			JSONObject json = new JSONObject(signedData);
			long nonce = json.optLong("nonce");
			if (!isNonceKnown(nonce)) {
				Log.w("Security", "Nonce not found: " + nonce);
				return null;
			}
			removeNonce(nonce);
			JSONArray orders = json.optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				VerifiedPurchase purchase = new VerifiedPurchase();
				purchase.purchaseState = Consts.PurchaseState.valueOf(order.getInt("purchaseState"));
				purchase.notificationId = order.optString("notificationId", null);
				purchase.productId = order.getString("productId");
				purchase.orderId = order.optString("orderId", "");
				purchase.purchaseTime = order.getLong("purchaseTime");
				purchase.developerPayload = order.optString("developerPayload", null);
				purchases.add(purchase);
			}
		} catch (JSONException e) {
			Log.e("Security", "JSON exception: ", e);
			return null;
		}
		return purchases;
	}

	private static boolean verify(String signedData, String signature) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			check.update(signedData.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e("Security", "signature check failed: " + e);
			return false;
		}
	}
}

package mobi.dorbelio.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * The screen's side of billing: ResponseHandler hands it the Market's answers.
 */
abstract class PurchaseObserver {
	private final Activity activity;
	private final Handler handler;

	PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(PurchaseRequest request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactionsRequest request, Consts.ResponseCode responseCode);

	/** Opens the Market's buy page. */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e("PurchaseObserver", "error starting activity", e);
		}
	}

	/** Tells the screen of the change on its own thread. */
	void notifyPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
		handler.post(new PurchaseStateNotifier(this, purchaseState, itemId, quantity, purchaseTime, developerPayload));
	}
}

/*
 * Binds to the Market's billing service and turns each Market broadcast or screen call into a
 * BillingRequest or a callback. A request made while unbound waits in pendingRequests:
 * bindToMarketBillingService starts the binding, and onServiceConnected runs the waiting requests
 * in order. marketBillingService and sentRequests are static, so the screen's own instance and any
 * instance the receiver starts share one binding and one table of requests awaiting RESPONSE_CODE.
 * pendingRequests belongs to each instance, so only the instance that bound runs its queue. unbind
 * drops the binding, so the next request binds again.
 */
package mobi.dorbelio.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The app's link to the Market's billing service (in-app billing version 2). The screen uses an
 * instance of its own (setContext); BillingReceiver starts the service with the Market's
 * broadcasts: IN_APP_NOTIFY asks for the purchase information, PURCHASE_STATE_CHANGED hands the
 * orders whose signature Security accepts to ResponseHandler, RESPONSE_CODE answers a sent request.
 */
public class BillingService extends Service implements ServiceConnection {
	/**
	 * Static, so every instance sees the same binding. Null means not bound, and runIfConnected
	 * then declines to send.
	 */
	static IMarketBillingService marketBillingService;
	/** Requests the Market answers later, by request id. */
	static final HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();
	/** Requests waiting for the binding. */
	final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();

	public BillingService() {
		super();
	}

	/**
	 * Lets the screen use an instance the system never created. Attaching the Activity's context
	 * gives it bindService, getPackageName and the other Context calls the requests rely on.
	 */
	public void setContext(Context context) {
		attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Nothing binds to this service; it is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is handled as an unknown action, which only stops this start.
		String action = intent == null ? null : intent.getAction();
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			// The stop of this start is left to the request: runIfConnected calls
			// stopSelf(startId) once it has sent. That is why this branch returns before the
			// stopSelf below.
			getPurchaseInformation(startId, new String[] { intent.getStringExtra("notification_id") });
			return START_NOT_STICKY;
		}
		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
			purchaseStateChanged(intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
			checkResponseCode(intent.getLongExtra("request_id", -1), intent.getIntExtra("response_code", Consts.ResponseCode.RESULT_ERROR.ordinal()));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	boolean bindToMarketBillingService() {
		try {
			Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
			intent.setPackage("com.android.vending");
			// BIND_AUTO_CREATE starts the Market's service if needed. True only means the binding
			// is under way; onServiceConnected comes later.
			if (bindService(intent, this, Context.BIND_AUTO_CREATE))
				return true;
			Log.e("BillingService", "Could not bind to service.");
		} catch (SecurityException e) {
			// A refused binding is reported as failure, the same as a false from bindService.
			Log.e("BillingService", "Security exception: " + e);
		}
		return false;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupportedRequest(this).runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new PurchaseRequest(this, productId, developerPayload).runRequest();
	}

	/**
	 * startId lets the request stop this start of the service once it has sent.
	 */
	boolean getPurchaseInformation(int startId, String[] notifyIds) {
		return new PurchaseInformationRequest(this, startId, notifyIds).runRequest();
	}

	private void purchaseStateChanged(String signedData, String signature) {
		ArrayList<Security.VerifiedPurchase> purchases = Security.verifyPurchase(signedData, signature);
		// A null result hands nothing to ResponseHandler.
		if (purchases == null)
			return;
		for (Security.VerifiedPurchase purchase : purchases)
			ResponseHandler.purchaseResponse(this, purchase.purchaseState, purchase.productId, purchase.orderId, purchase.purchaseTime,
					purchase.developerPayload);
	}

	private void checkResponseCode(long requestId, int responseCode) {
		// remove, so a second RESPONSE_CODE for the same id finds nothing; an unknown id is
		// ignored.
		BillingRequest request = sentRequests.remove(requestId);
		if (request != null)
			request.onResponseCode(Consts.ResponseCode.valueOf(responseCode));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		marketBillingService = IMarketBillingService.Stub.asInterface(service);
		// Runs queued requests oldest first and removes each only after runIfConnected took it. If
		// one nulls marketBillingService through onRemoteError, the next returns false, the loop
		// stops there, and the rest wait for a new binding.
		while (!pendingRequests.isEmpty() && pendingRequests.peek().runIfConnected())
			pendingRequests.remove();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Requests made from now on see null and bind again.
		marketBillingService = null;
	}

	public void unbind() {
		try {
			// unbindService throws IllegalArgumentException when this instance holds no binding,
			// for example before any request; that case is ignored.
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// not bound
		}
		// Cleared whichever instance made the binding, since the field is shared.
		marketBillingService = null;
	}
}

package mobi.dorbelio.android;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * One request to the Market's billing service. It runs at once when the service is bound, else
 * waits in BillingService until the binding is made. A request the Market answers later is kept
 * under its request id until the RESPONSE_CODE broadcast for it comes.
 */
abstract class BillingRequest {
	private final BillingService service;
	/** The start of BillingService that asked for it; -1 when the screen asked. */
	private final int startId;

	BillingRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	/** Runs the request or queues it for the binding; false when the Market cannot be bound. */
	boolean runRequest() {
		if (runIfConnected())
			return true;
		if (service.bindToMarketBillingService()) {
			service.pendingRequests.add(this);
			return true;
		}
		return false;
	}

	/** Sends the request when the Market is bound; false when it is not. */
	boolean runIfConnected() {
		if (BillingService.marketBillingService == null)
			return false;
		try {
			long requestId = execute();
			if (requestId >= 0)
				BillingService.sentRequests.put(requestId, this);
		} catch (RemoteException e) {
			onRemoteError(e);
		}
		if (startId >= 0)
			service.stopSelf(startId);
		return true;
	}

	/** The Market's service died: the next request binds it again. */
	protected void onRemoteError(RemoteException e) {
		Log.w("BillingService", "remote billing service crashed");
		BillingService.marketBillingService = null;
	}

	protected void onResponseCode(Consts.ResponseCode responseCode) {
	}

	protected Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	protected void handleResponse(String method, Bundle response) {
		Log.i("BillingService", method + " received " + Consts.ResponseCode.valueOf(response.getInt("RESPONSE_CODE")));
	}

	/** Sends the request; the request id the Market answers later under, or BILLING_RESPONSE_INVALID_REQUEST_ID. */
	protected abstract long execute() throws RemoteException;
}

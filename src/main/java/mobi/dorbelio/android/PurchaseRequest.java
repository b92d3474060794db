package mobi.dorbelio.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * Asks the Market to sell an item: its buy page opens, and the outcome comes later as a
 * RESPONSE_CODE broadcast (and, when paid, IN_APP_NOTIFY).
 */
class PurchaseRequest extends BillingRequest {
	final BillingService service;
	final String productId;
	final String developerPayload;

	PurchaseRequest(BillingService service, String productId, String developerPayload) {
		super(service, -1);
		this.service = service;
		this.productId = productId;
		this.developerPayload = developerPayload;
	}

	@Override
	protected long execute() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		if (developerPayload != null)
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		Bundle response = BillingService.marketBillingService.sendBillingRequest(request);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		if (pendingIntent == null) {
			Log.e("BillingService", "Error with requestPurchase");
			return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
		}
		ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
		return response.getLong("REQUEST_ID", Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
	}

	@Override
	protected void onResponseCode(Consts.ResponseCode responseCode) {
		ResponseHandler.responseCodeReceived(service, this, responseCode);
	}
}

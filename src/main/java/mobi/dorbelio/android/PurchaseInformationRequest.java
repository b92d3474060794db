/*
 * Requests purchase information for the given notification ids from the market billing service and
 * tags the request with a newly generated nonce. execute() hands the response to handleResponse
 * and returns its REQUEST_ID, or BILLING_RESPONSE_INVALID_REQUEST_ID when that key is absent. If
 * the remote call fails, onRemoteError removes the nonce through Security.removeNonce.
 */
package mobi.dorbelio.android;

import android.os.Bundle;
import android.os.RemoteException;

class PurchaseInformationRequest extends BillingRequest {

	final BillingService service;

	long nonce;

	final String[] notifyIds;

	public PurchaseInformationRequest(BillingService service, int startId,
			String[] notifyIds) {
		super(service, startId);
		this.service = service;
		this.notifyIds = notifyIds;
	}

	@Override
	protected void onRemoteError(RemoteException e) {
		super.onRemoteError(e);
		Security.removeNonce(this.nonce);
	}

	@Override
	protected long execute() throws RemoteException {
		// The nonce is stored in the field before the remote call, so onRemoteError can remove
		// this exact value if sendBillingRequest throws.
		this.nonce = Security.generateNonce();
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", this.nonce);
		request.putStringArray("NOTIFY_IDS", this.notifyIds);
		Bundle response = BillingService.marketBillingService
				.sendBillingRequest(request);
		handleResponse("getPurchaseInformation", response);
		return response.getLong("REQUEST_ID",
				Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
	}
}

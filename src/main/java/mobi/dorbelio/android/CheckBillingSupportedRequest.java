/*
 * Asks the market billing service whether in-app billing is supported and passes a yes/no result
 * to ResponseHandler. It returns the constant BILLING_RESPONSE_INVALID_REQUEST_ID rather than an
 * id read from the response.
 */
package mobi.dorbelio.android;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

class CheckBillingSupportedRequest extends BillingRequest {

	final BillingService service;

	public CheckBillingSupportedRequest(BillingService service) {
		super(service, -1);
		this.service = service;
	}

	@Override
	protected long execute() throws RemoteException {
		Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = BillingService.marketBillingService
				.sendBillingRequest(request);
		int responseCode = response.getInt("RESPONSE_CODE");
		Log.i("BillingService", "CheckBillingSupported response code: "
				+ Consts.ResponseCode.valueOf(responseCode));
		// Only RESULT_OK counts as supported. The raw code is compared with the enum constant's
		// ordinal, so the order of Consts.ResponseCode must match the service's numeric codes.
		ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK.ordinal());
		return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
	}
}

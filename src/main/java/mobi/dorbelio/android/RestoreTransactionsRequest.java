/*
 * Asks the market billing service to restore earlier purchases. execute builds a
 * RESTORE_TRANSACTIONS bundle carrying a fresh nonce, sends it through
 * BillingService.marketBillingService, and returns the request id from the reply. A later response
 * code is forwarded to ResponseHandler, and a remote error removes the nonce from Security.
 */
package mobi.dorbelio.android;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request to restore previous transactions.
 */
class RestoreTransactionsRequest extends BillingRequest 
{
    public RestoreTransactionsRequest(BillingService billingService)
    {
        super(billingService, -1);

        this.billingService = billingService;
    }

    // Variables
    final BillingService billingService;

    /**
     * Set in execute and kept so that onRemoteError removes the same nonce that was sent.
     */
    long nonce;

    /* (non-Javadoc)
     * @see mobi.dorbelio.android.BillingRequest#onRemoteError(android.os.RemoteException)
     */
    @Override
    protected void onRemoteError(RemoteException e)
    {
        super.onRemoteError(e);
        Security.removeNonce(this.nonce);
    }

    /* (non-Javadoc)
     * @see mobi.dorbelio.android.BillingRequest#onResponseCode(mobi.dorbelio.android.Consts.ResponseCode)
     */
    @Override
    protected void onResponseCode(Consts.ResponseCode responseCode)
    {
        ResponseHandler.responseCodeReceived(this.billingService, this, responseCode);
    }

    /* (non-Javadoc)
     * @see mobi.dorbelio.android.BillingRequest#execute()
     */
    @Override
    protected long execute() throws RemoteException
    {
        this.nonce = Security.generateNonce();
        Bundle bundle = makeRequestBundle("RESTORE_TRANSACTIONS");

        bundle.putLong("NONCE", this.nonce);
        bundle = BillingService.marketBillingService.sendBillingRequest(bundle);
        handleResponse("restoreTransactions", bundle);

        // Falls back to Consts.BILLING_RESPONSE_INVALID_REQUEST_ID when the reply bundle has no
        // REQUEST_ID.
        return bundle.getLong("REQUEST_ID", Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
    }
}

/*
 * Reacts to billing-service callbacks for the purchase screen. Once support is reported it enables
 * the buy button or shows a dialog. Purchase-state and purchase-request results are only logged. A
 * successful restore of past transactions is recorded in the activity's private preferences.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import mobi.dorbelio.android.Consts.PurchaseState;
import mobi.dorbelio.android.Consts.ResponseCode;

class BillingPurchaseObserver extends PurchaseObserver {
    final InAppBillingActivity activity;

    public BillingPurchaseObserver(InAppBillingActivity activity, Handler handler) {
        super(activity, handler);
        this.activity = activity;
    }

    public void onBillingSupported(boolean supported) {
        Log.i("InAppBillingActivity", "supported: " + supported);
        // When billing is unsupported, the activity's dialog with id 2 is shown and the buy button
        // is left as it was.
        if (supported) {
            this.activity.buyButton.setEnabled(true);
        } else {
            this.activity.showDialog(2);
        }
    }

    /**
     * Only logs the change; no purchase state is stored here.
     */
    public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
        Log.i("InAppBillingActivity", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
    }

    public void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode) {
        Log.d("InAppBillingActivity", request.productId + ": " + responseCode);
        // Only RESULT_OK and RESULT_USER_CANCELED are told apart; every other code is logged as a
        // failure, and no outcome changes any state.
        if (responseCode == ResponseCode.RESULT_OK) {
            Log.i("InAppBillingActivity", "purchase was successfully sent to server");
        } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
            Log.i("InAppBillingActivity", "user canceled purchase");
        } else {
            Log.i("InAppBillingActivity", "purchase failed");
        }
    }

    public void onRestoreTransactionsResponse(RestoreTransactionsRequest request, ResponseCode responseCode) {
        if (responseCode == ResponseCode.RESULT_OK) {
            Log.d("InAppBillingActivity", "completed RestoreTransactions request");
            // getPreferences(0) opens the activity's own private preference file. The flag is set
            // only on RESULT_OK, so after an error the stored value stays as it was, and commit
            // writes it synchronously.
            SharedPreferences.Editor edit = this.activity.getPreferences(0).edit();
            edit.putBoolean("db_initialized", true);
            edit.commit();
            return;
        }
        Log.d("InAppBillingActivity", "RestoreTransactions error: " + responseCode);
    }
}

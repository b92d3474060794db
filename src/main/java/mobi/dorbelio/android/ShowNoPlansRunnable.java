/*
 * On the UI thread, replaces the progress dialog with the connection-failed dialog and disables
 * the buy button, so no purchase can start without plans.
 */
package mobi.dorbelio.android;

class ShowNoPlansRunnable implements Runnable {
    final BillingPlansCallback callback;

    ShowNoPlansRunnable(BillingPlansCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showDialog(InAppBillingActivity.DIALOG_CONNECTION_FAILED);
        callback.activity.buyButton.setEnabled(false);
    }
}

/*
 * Runs on the UI thread to install a new PlanSpinnerAdapter for the plans in the activity's
 * spinner. It registers the activity as the selection listener and closes the progress dialog. The
 * adapter is also stored in productAdapter for later use by the activity.
 */
package mobi.dorbelio.android;

class SetPlansAdapterRunnable implements Runnable {
    final BillingPlansCallback callback;
    private final PlanEntry[] planEntries;

    SetPlansAdapterRunnable(BillingPlansCallback callback, PlanEntry[] planEntries) {
        this.callback = callback;
        this.planEntries = planEntries;
    }

    @Override
    public void run() {
        callback.activity.productAdapter = new PlanSpinnerAdapter(callback.activity, planEntries);
        callback.activity.itemSpinner.setAdapter(callback.activity.productAdapter);
        callback.activity.itemSpinner.setOnItemSelectedListener(callback.activity);
        callback.activity.dismissProgressDialog();
    }
}

/*
 * Receives the billing items fetched for the purchase screen and turns them into the plan choices
 * shown to the user. When any item is a rebill, every non-rebill item is removed first. Each
 * remaining item is then mapped to a known plan entry by matching its product identifier against
 * the activity's suffix list. The resulting array is posted to the UI thread for the spinner. A
 * null list instead takes the no-plans path.
 */
package mobi.dorbelio.android;

import java.util.ArrayList;

import mobi.dorbelio.android.models.BillingItem;

import org.project.common.ObjectCommon;

class BillingPlansCallback implements ObjectCommon {
    final InAppBillingActivity activity;

    BillingPlansCallback(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object objBillingItems) {
        // The counter i is shared by the first, second and fourth loops.
        int i;
        ArrayList billingItems = (ArrayList) objBillingItems;
        if (billingItems != null) {
            boolean hasRebills = false;
            // This pass only detects whether a rebill exists and stops at the first one found.
            for (i = 0; i < billingItems.size(); i++) {
                if (((BillingItem) billingItems.get(i)).isRebill()) {
                    hasRebills = true;
                    break;
                }
            }
            if (hasRebills) {
                // Walks backwards so that removing index i never shifts an index still to be
                // visited. For example, [A non-rebill, B rebill, C non-rebill] loses C at 2, then
                // A at 0, leaving [B].
                for (i = billingItems.size() - 1; i >= 0; i--) {
                    if (i >= 0) {
                        if (i < billingItems.size()) {
                            if (!((BillingItem) billingItems.get(i)).isRebill()) {
                                billingItems.remove(i);
                            }
                        }
                    }
                }
            }
            ArrayList knownPlans = new ArrayList();
            for (int j = 0; j < billingItems.size(); j++) {
                boolean isKnownProductId = false;
                int suffixIndex = 0;
                // The first suffix contained in the identifier wins. Its index then picks the
                // entry at the same position in products, so the two arrays must stay
                // index-aligned. Items matching no suffix are dropped.
                while (suffixIndex < InAppBillingActivity.productSuffixes.length) {
                    if (((BillingItem) billingItems.get(j)).getProductIdentifier().contains(InAppBillingActivity.productSuffixes[suffixIndex])) {
                        isKnownProductId = true;
                        break;
                    }
                    suffixIndex++;
                }
                if (isKnownProductId) {
                    knownPlans.add(InAppBillingActivity.products[suffixIndex]);
                }
            }
            PlanEntry[] planEntries = new PlanEntry[knownPlans.size()];
            for (i = 0; i < knownPlans.size(); i++) {
                planEntries[i] = (PlanEntry) knownPlans.get(i);
            }
            // Spinner and dialog changes are posted with runOnUiThread because Android views may
            // only be touched on the UI thread.
            activity.runOnUiThread(new SetPlansAdapterRunnable(this, planEntries));
            return;
        }
        activity.runOnUiThread(new ShowNoPlansRunnable(this));
    }
}

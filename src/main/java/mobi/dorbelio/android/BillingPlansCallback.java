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
        int i;
        ArrayList billingItems = (ArrayList) objBillingItems;
        if (billingItems != null) {
            boolean hasRebills = false;
            for (i = 0; i < billingItems.size(); i++) {
                if (((BillingItem) billingItems.get(i)).isRebill()) {
                    hasRebills = true;
                    break;
                }
            }
            if (hasRebills) {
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
            ArrayList billingItems2 = new ArrayList();
            for (int j = 0; j < billingItems.size(); j++) {
                boolean isKnownProductId = false;
                int i2 = 0;
                while (i2 < InAppBillingActivity.productSuffixes.length) {
                    if (((BillingItem) billingItems.get(j)).getProductIdentifier().contains(InAppBillingActivity.productSuffixes[i2])) {
                        isKnownProductId = true;
                        break;
                    }
                    i2++;
                }
                if (isKnownProductId) {
                    billingItems2.add(InAppBillingActivity.products[i2]);
                }
            }
            PlanEntry[] planEntries = new PlanEntry[billingItems2.size()];
            for (i = 0; i < billingItems2.size(); i++) {
                planEntries[i] = (PlanEntry) billingItems2.get(i);
            }
            activity.runOnUiThread(new SetPlansAdapterRunnable(this, planEntries));
            return;
        }
        activity.runOnUiThread(new ShowNoPlansRunnable(this));
    }
}

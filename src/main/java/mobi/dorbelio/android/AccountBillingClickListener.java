/*
 * Opens the in-app billing screen on tap, then sets the shared Constants.hasLaunchedActivity flag
 * so the password gate in TabViewActivity.onResume does not prompt when the user comes back.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

/* In-App Billing Button Action */
class AccountBillingClickListener implements View.OnClickListener
{
    final AccountActivity activity;

    AccountBillingClickListener(AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        /* Launch In-App Billing */
        Intent intent = new Intent(this.activity, InAppBillingActivity.class);
        this.activity.startActivity(intent);

        Constants.hasLaunchedActivity = true;
    }
}

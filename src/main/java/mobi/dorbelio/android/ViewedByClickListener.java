/*
 * Opens ViewedByActivity from the favorites screen with the stored UserNo as an extra. When the
 * DisableViewedBy preference is set, it shows a ViewedByDisabled alert instead.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;

/* Viewed By Button Action */
class ViewedByClickListener implements View.OnClickListener
{
    final FavoritesActivity activity;

    ViewedByClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());

        // The preference defaults to false, so the screen opens when it was never stored.
        if (!prefs.getBoolean("DisableViewedBy", false))
        {
            Intent intent = new Intent(this.activity, ViewedByActivity.class);

            intent.putExtra("UserNo", prefs.getInt("UserNo", 0));
            this.activity.startActivity(intent);

            // Set after launching, so the tab host's password gate skips the prompt when the user
            // comes back.
            Constants.hasLaunchedActivity = true;
        }
        else
        {
            AlertMessageFactory.displayAlert(this.activity, AlertMessageType.ViewedByDisabled, false);
        }
    }
}

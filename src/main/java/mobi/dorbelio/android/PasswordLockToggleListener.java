/*
 * Click handler for a toggle that turns a password lock on or off on the account screen. Turning
 * it on is allowed only while a stored pro expiry time lies in the future; otherwise the toggle is
 * reset and a feature-unavailable alert is shown. With pro active it asks for a password in a
 * non-cancelable dialog whose OK and Cancel buttons are handled by separate listeners. Turning it
 * off writes isPasswordLocked as false to default preferences right away.
 */
package mobi.dorbelio.android;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.util.Date;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

class PasswordLockToggleListener implements View.OnClickListener {

    final AccountActivity activity;
    private final ToggleButton toggle;

    PasswordLockToggleListener(AccountActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    public void onClick(View v) {
        if (toggle.isChecked()) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            long proExpireDate = settings.getLong("ProExpireDate", 0);
            // ProExpireDate is compared as epoch milliseconds; a missing value reads as 0, which
            // is always in the past.
            if (proExpireDate < new Date().getTime()) {
                toggle.setChecked(false);
                AlertMessageFactory.displayAlert(activity, AlertMessageType.FeatureUnavailable, false);
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                alert.setTitle(R.string.Password);
                alert.setCancelable(false);

                final EditText input = new EditText(activity);
                // The password input variation plus the password transformation hide the typed
                // characters.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                alert.setView(input);

                alert.setPositiveButton("Ok", new PasswordLockDialogListener(this, input, toggle));

                alert.setNegativeButton("Cancel", new UncheckToggleClickListener(this, toggle));

                alert.show();
            }
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
            editor.putBoolean("isPasswordLocked", false);
            editor.commit();
        }
    }
}

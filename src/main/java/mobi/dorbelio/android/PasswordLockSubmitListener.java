/*
 * Checks the password typed on the lock screen against the stored Password preference. A non-empty
 * exact match always stores isPasswordLocked as true. If the flag was false before, this turns the
 * lock on and shows the lock-enabled alert. If it was already true, the code clears
 * Constants.askPassword and closes the screen. An empty or wrong entry shows the wrong-password
 * alert and clears the field.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

class PasswordLockSubmitListener implements View.OnClickListener {
    final PasswordLockActivity activity;

    PasswordLockSubmitListener(PasswordLockActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        EditText passwordField = ((EditText)this.activity.findViewById(R.id.PasswordLock_EditText_Password));
        String password = passwordField.getText().toString();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
        // The length check means an empty entry never passes, even when the stored value is empty.
        if(password.length() > 0 && password.compareTo(DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Password", "")) == 0) {
            // Read before the write below, because afterwards it would always be true and the two
            // branches could not be told apart.
            boolean wasLocked = settings.getBoolean("isPasswordLocked", false);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isPasswordLocked", true);
            editor.commit();
            if(!wasLocked) {
                AlertMessageFactory.displayAlert(this.activity, AlertMessageType.PasswordLockEnabled, true);
            }
            else {
                Constants.askPassword = false;
                this.activity.finish();
            }
        }
        else {
            AlertMessageFactory.displayAlert(this.activity, AlertMessageType.WrongPassword, false);
            // The field is emptied so the next attempt starts blank.
            passwordField.setText("");
        }
    }
}

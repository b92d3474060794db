/*
 * Confirms turning on the password lock from a dialog by comparing the typed text with the stored
 * Password preference. On an exact match it saves isPasswordLocked as true and shows the
 * lock-enabled alert. Otherwise it unchecks the lock toggle and shows the wrong-password alert.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;

class PasswordLockDialogListener implements DialogInterface.OnClickListener {
    final PasswordLockToggleListener parent;
    /**
     * Field the user typed the confirmation password into; it is read once, when the dialog button
     * is clicked.
     */
    private final EditText passwordField;
    /**
     * The lock toggle, unchecked again on a wrong password so it does not stay on after a failed
     * confirmation.
     */
    private final ToggleButton lockToggle;

    PasswordLockDialogListener(PasswordLockToggleListener parent, EditText passwordField, ToggleButton lockToggle) {
        super();
        this.parent = parent;
        this.passwordField = passwordField;
        this.lockToggle = lockToggle;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.parent.activity.getBaseContext());
        String password = this.passwordField.getText().toString();
        // Match only when compareTo returns 0, that is, the strings are exactly equal. An empty
        // entry matches only if the stored value read back is also empty.
        if(DorbelioSharedPreferences.getString(this.parent.activity.getBaseContext(), "Password", "").compareTo(password) == 0) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isPasswordLocked", true);
            // commit writes the flag synchronously, so it is saved before the alert appears.
            editor.commit();
            AlertMessageFactory.displayAlert(this.parent.activity, AlertMessageType.PasswordLockEnabled, false);
        }
        else {
            this.lockToggle.setChecked(false);
            AlertMessageFactory.displayAlert(this.parent.activity, AlertMessageType.WrongPassword, false);
        }
    }
}

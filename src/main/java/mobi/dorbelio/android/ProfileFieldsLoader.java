/*
 * Runnable that copies the activity's userProfile into the profile form fields and spinners. The
 * stored isMetric preference decides whether the weight field shows kilograms or pounds. That same
 * weight text is kept in pendingText, and the unit it was shown in goes into pendingFlag. The unit
 * switch listeners use that pair to convert the weight when the user changes units.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

class ProfileFieldsLoader implements Runnable {
    final ProfileBasicActivity activity;

    ProfileFieldsLoader(ProfileBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception, such as from a null userProfile or a missing view, goes to Loger.Print,
        // and fields after the failing one are not filled. Scene is one-based while the spinner is
        // zero-based, so Scene 3 selects position 2 and any value of 0 or below selects position
        // 0.
        try {
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_Email)).setText(Utilities.GetHTMLString(this.activity.userProfile.Email));
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_FirstName)).setText(Utilities.GetHTMLString(this.activity.userProfile.FirstName));
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_LastName)).setText(Utilities.GetHTMLString(this.activity.userProfile.LastName));
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_Age)).setText(this.activity.userProfile.Age + "");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
            // isMetric defaults to false, so the pound branch is used until a unit switch stores
            // true. Both branches fill the height fields the same way, e.g. HeightInInch 70
            // becomes 5 feet and 10 inches.
            if (preferences.getBoolean("isMetric", false)) {
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_Height)).setText(this.activity.userProfile.HeightInCm + "");
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIFeet)).setText(this.activity.userProfile.HeightInInch / 12 + "");
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIInch)).setText(this.activity.userProfile.HeightInInch % 12 + "");
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_Weight)).setText(this.activity.userProfile.WeightInKg + "");
                // pendingText keeps the weight exactly as shown, so a later unit switch converts
                // from this loaded value.
                this.activity.pendingText = this.activity.userProfile.WeightInKg + "";
            } else {
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIFeet)).setText(this.activity.userProfile.HeightInInch / 12 + "");
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIInch)).setText(this.activity.userProfile.HeightInInch % 12 + "");
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_Weight)).setText(this.activity.userProfile.WeightInLb + "");
                ((EditText) this.activity.findViewById(R.id.Signup_EditText_Height)).setText(this.activity.userProfile.HeightInCm + "");
                // In this branch pendingText holds pounds.
                this.activity.pendingText = this.activity.userProfile.WeightInLb + "";
            }
            // pendingFlag is true when pendingText holds kilograms and false when it holds pounds.
            // The switch listeners compare it with metricUnits to decide whether to convert.
            this.activity.pendingFlag = preferences.getBoolean("isMetric", false);

            ((EditText) this.activity.findViewById(R.id.Signup_EditText_Password)).setText(this.activity.userProfile.Password);
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_About)).setText(Utilities.GetHTMLString(this.activity.userProfile.ProfileText));
            ((Spinner) this.activity.findViewById(R.id.Signup_EditText_Ethnicity)).setSelection(this.activity.userProfile.Ethniciy);
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIFeet)).setText((int) Math.floor(this.activity.userProfile.HeightInInch / 12) + "");
            ((EditText) this.activity.findViewById(R.id.Signup_EditText_HeightMIInch)).setText(this.activity.userProfile.HeightInInch % 12 + "");
            ((Spinner) this.activity.findViewById(R.id.Signup_EditText_Scene)).setSelection(this.activity.userProfile.Scene > 0 ? this.activity.userProfile.Scene - 1 : 0);
        } catch (Exception e) {
            Loger.Print(e);
        }

    }
}

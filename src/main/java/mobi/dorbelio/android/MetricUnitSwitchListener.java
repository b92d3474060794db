/*
 * Click handler that switches the profile form to metric units. It shows the centimetre layout,
 * hides the feet-and-inch layout and sets metricUnits to true. It rewrites the weight field from
 * pendingText, converting pounds to kilograms when the loaded unit differs, then stores
 * isMetric=true.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import mobi.dorbelio.androidc.R;

import org.project.common.tool.Numbers;

class MetricUnitSwitchListener implements View.OnClickListener {
    final ProfileBasicActivity activity;

    MetricUnitSwitchListener(ProfileBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LinearLayout layout = (LinearLayout) this.activity.findViewById(R.id.Signup_LinearLayout_HeightSI);
        layout.setVisibility(View.VISIBLE);
        layout = (LinearLayout) this.activity.findViewById(R.id.Signup_LinearLayout_HeightMI);
        layout.setVisibility(View.GONE);
        this.activity.metricUnits = true;
        EditText weightText = (EditText) this.activity.findViewById(R.id.Signup_EditText_Weight);
        // Detaching the weight watcher during the rewrite keeps the write from triggering it.
        this.activity.weightEditText.removeTextChangedListener(this.activity.weightWatcher);
        // With metricUnits now true a mismatch means pendingText holds pounds: 154 * 0.45359237 =
        // 69.85, truncated to 69.
        if (this.activity.pendingFlag != this.activity.metricUnits) {
            weightText.setText(((int) ((float) Numbers.getIntFromString(this.activity.pendingText) * 0.45359237D)) + "");
        } else {
            weightText.setText(this.activity.pendingText);
        }

        this.activity.weightEditText.addTextChangedListener(this.activity.weightWatcher);
        // The preference is saved after the field rewrite, so a failure before this point leaves
        // isMetric unchanged.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isMetric", true);
        editor.commit();
    }
}

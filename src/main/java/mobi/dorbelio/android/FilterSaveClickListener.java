/*
 * Saves the filter screen's fields to the default shared preferences and closes the screen. A
 * numeric field is read only when non-empty, so a blank field leaves its stored value untouched.
 * Ages are clamped to 18–99. Heights and weights outside their unit-dependent bounds are reset to
 * 0. Each maximum is raised to its minimum when it is not above it. All toggles are then written,
 * committed, and Constants.configChanged is set.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

import org.project.common.component.ToggleButtonFixed;
import org.project.common.tool.Numbers;

class FilterSaveClickListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterSaveClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        SharedPreferences.Editor editor = settings.edit();
        // The minimums start at 0. When a minimum field is blank, its maximum is compared against
        // 0 rather than the stored minimum, so it is never raised.
        int age_min = 0;
        int age_max = 0;
        int height_min = 0;
        int height_max = 0;
        int weight_min = 0;
        int weight_max = 0;
        String value = ((EditText) activity.findViewById(R.id.Filter_EditText_AgeMin)).getText().toString();
        if (value.compareTo("") != 0) {
            age_min = Numbers.getIntFromString(value);
            // Clamps rather than rejects: "12" becomes 18, "120" becomes 99, and "35" stays 35.
            if (age_min <= 18) {
                age_min = 18;
            }
            if (age_min >= 99) {
                age_min = 99;
            }
            editor.putInt("filter_min_age", age_min);
        }
        value = ((EditText) activity.findViewById(R.id.Filter_EditText_AgeMax)).getText().toString();
        if (value.compareTo("") != 0) {
            age_max = Numbers.getIntFromString(value);
            if (age_max <= 18) {
                age_max = 18;
            }
            if (age_max >= 99) {
                age_max = 99;
            }
            // For example, min 40 and max 30 store max 40, and equal values stay equal.
            if (age_min >= age_max) {
                age_max = age_min;
            }
            editor.putInt("filter_max_age", age_max);
        }
        value = ((EditText) activity.findViewById(R.id.Filter_EditText_HeightMin)).getText().toString();
        if (value.compareTo("") != 0) {
            // The upper bound depends on the isMetric preference: 272 when it is true, otherwise
            // 107.
            int limit = settings.getBoolean("isMetric", false) ? 272 : 107;
            height_min = Numbers.getIntFromString(value);
            // Unlike age, an out-of-range height is reset to 0 instead of clamped. Values of 1 or
            // less, or at or above the limit, become 0. For example, in non-metric mode 110
            // becomes 0 while 70 stays.
            if (height_min <= 1) {
                height_min = 0;
            }
            if (height_min >= limit) {
                height_min = 0;
            }
            editor.putInt("filter_min_height", height_min);
        }
        value = ((EditText) activity.findViewById(R.id.Filter_EditText_HeightMax)).getText().toString();
        if (value.compareTo("") != 0) {
            int limit = settings.getBoolean("isMetric", false) ? 272 : 107;
            height_max = Numbers.getIntFromString(value);
            if (height_max <= 1) {
                height_max = 0;
            }
            if (height_max >= limit) {
                height_max = 0;
            }
            // For example, min 70 with max "200" in non-metric mode: max resets to 0, then is
            // raised to 70.
            if (height_min >= height_max) {
                height_max = height_min;
            }
            editor.putInt("filter_max_height", height_max);
        }
        value = ((EditText) activity.findViewById(R.id.Filter_EditText_WeightMin)).getText().toString();
        if (value.compareTo("") != 0) {
            // Weight uses the same reset rule as height, with a bound of 227 when isMetric is true
            // and 500 otherwise.
            int limit = settings.getBoolean("isMetric", false) ? 227 : 500;
            weight_min = Numbers.getIntFromString(value);
            if (weight_min <= 1) {
                weight_min = 0;
            }
            if (weight_min >= limit) {
                weight_min = 0;
            }
            editor.putInt("filter_min_weight", weight_min);
        }
        value = ((EditText) activity.findViewById(R.id.Filter_EditText_WeightMax)).getText().toString();
        if (value.compareTo("") != 0) {
            int limit = settings.getBoolean("isMetric", false) ? 227 : 500;
            weight_max = Numbers.getIntFromString(value);
            if (weight_max <= 1) {
                weight_max = 0;
            }
            if (weight_max >= limit) {
                weight_max = 0;
            }
            if (weight_min >= weight_max) {
                weight_max = weight_min;
            }
            editor.putInt("filter_max_weight", weight_max);
        }
        // Every toggle is stored whatever the numeric fields held. The Latin and ApplyFilter
        // buttons map to the keys filter_latino and filter_active.
        editor.putBoolean("filter_asian", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Asian)).isChecked());
        editor.putBoolean("filter_black", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Black)).isChecked());
        editor.putBoolean("filter_caucasian", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Caucasian)).isChecked());
        editor.putBoolean("filter_latino", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Latin)).isChecked());
        editor.putBoolean("filter_middle_eastern", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_MiddleEastren)).isChecked());
        editor.putBoolean("filter_mixed", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Mixed)).isChecked());
        editor.putBoolean("filter_pacific_islander", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_PacificIslander)).isChecked());
        editor.putBoolean("filter_other", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Other)).isChecked());
        editor.putBoolean("filter_online", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Online)).isChecked());
        editor.putBoolean("filter_with_pictures", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_Pictures)).isChecked());
        editor.putBoolean("filter_face_pics", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_FacePics)).isChecked());
        editor.putBoolean("filter_new_user", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_NewUser)).isChecked());
        editor.putBoolean("filter_active", ((ToggleButtonFixed) activity.findViewById(R.id.Filter_ToggleButton_ApplyFilter)).isChecked());
        // commit writes synchronously, so the values are saved before configChanged is raised and
        // the screen finishes.
        editor.commit();
        Constants.configChanged = true;
        activity.finish();
    }
}

/*
 * Shows the search filter screen and fills it from the default shared preferences. onCreate loads
 * the age, height and weight fields and the toggle buttons. onResume then decides which controls
 * may be edited, using the intent's mode extra and whether the stored pro expiry is still in the
 * future. It also picks metric or imperial unit labels and may start the password lock screen. An
 * analytics session opened in onStart and closed in onStop covers the time the activity is
 * visible.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.Date;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

import org.project.common.component.ToggleButtonFixed;

public class FilterActivity extends Activity {

	/**
	 * Starts true, so the first onResume skips the lock screen unless Constants.askPassword is
	 * already set. Any resume that does not show the lock screen sets it to false, so the next
	 * resume with the lock preference on does show it.
	 */
	protected boolean hasLaunchedActivity = true;

	/**
	 * These age defaults apply when no filter_min_age or filter_max_age is stored; height and
	 * weight fall back to 0 instead.
	 */
	private final int defaultMinAge = 18;
	private final int defaultMaxAge= 99;
	private final int minHeightCm = 1;
	private final int maxHeightCm = 272;
	private final int minHeightInch = 1;
	private final int maxHeightInch = 107;
	private final int minWeightKg = 1;
	private final int maxWeightKg = 227;
	private final int minWeightLb = 1;
	private final int maxWeightLb = 500;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter);

		// Every read has a default, so with nothing stored the screen shows ages 18 to 99, height
		// and weight 0, every race toggle on, the online, pictures, face-pics and new-user toggles
		// off, and the apply-filter toggle on. Each int becomes field text through string
		// concatenation, so the fields hold plain decimal digits.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		((EditText)findViewById(R.id.Filter_EditText_AgeMin)).setText(preferences.getInt("filter_min_age", defaultMinAge) + "");
		((EditText)findViewById(R.id.Filter_EditText_AgeMax)).setText(preferences.getInt("filter_max_age", defaultMaxAge ) + "");
		((EditText)findViewById(R.id.Filter_EditText_HeightMin)).setText(preferences.getInt("filter_min_height",0) + "");
		((EditText)findViewById(R.id.Filter_EditText_HeightMax)).setText(preferences.getInt("filter_max_height",0) + "");
		((EditText)findViewById(R.id.Filter_EditText_WeightMin)).setText(preferences.getInt("filter_min_weight",0) + "");
		((EditText)findViewById(R.id.Filter_EditText_WeightMax)).setText(preferences.getInt("filter_max_weight", 0) + "");
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Asian)).setChecked(preferences.getBoolean("filter_asian", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Black)).setChecked(preferences.getBoolean("filter_black", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Caucasian)).setChecked(preferences.getBoolean("filter_caucasian", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Latin)).setChecked(preferences.getBoolean("filter_latino", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_MiddleEastren)).setChecked(preferences.getBoolean("filter_middle_eastern", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Mixed)).setChecked(preferences.getBoolean("filter_mixed", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_PacificIslander)).setChecked(preferences.getBoolean("filter_pacific_islander", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Other)).setChecked(preferences.getBoolean("filter_other", true));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Online)).setChecked(preferences.getBoolean("filter_online", false));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Pictures)).setChecked(preferences.getBoolean("filter_with_pictures", false));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_FacePics)).setChecked(preferences.getBoolean("filter_face_pics", false));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_NewUser)).setChecked(preferences.getBoolean("filter_new_user", false));
		((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_ApplyFilter)).setChecked(preferences.getBoolean("filter_active", true));
		
		// The Done button's listener is built with this activity, so it can reach the fields
		// filled above.
		Button button = (Button)findViewById(R.id.Filter_Button_Done);
		button.setOnClickListener(new FilterSaveClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// This check runs on every resume, so an expiry that passes while the activity is in the
		// background takes effect when the user returns.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean isProUser = false;
		// Pro holds while the stored expiry in milliseconds is at or after now, so an expiry
		// exactly equal to now still counts. With nothing stored, the default 0 is always in the
		// past, so the user counts as non-pro.
		if (sharedPreferences.getLong("ProExpireDate", 0) >= (new Date()).getTime())
			isProUser = true;

		// In mode 1, size and race options need a pro account
		Bundle extras = getIntent().getExtras();
		// With no extras the mode stays 0, and Bundle.getInt also returns 0 for a missing key, so
		// both cases take the mode 0 branch.
		int flag = 0;
		if(extras != null){
			flag = extras.getInt("mode");
		}
		
		switch ( flag) {
		// Mode 0 enables every control except the face-pictures toggle, which only a pro user may
		// switch.
		case 0:
			((EditText)findViewById(R.id.Filter_EditText_HeightMin)).setEnabled(true);
			((EditText)findViewById(R.id.Filter_EditText_HeightMax)).setEnabled(true);
			((EditText)findViewById(R.id.Filter_EditText_WeightMin)).setEnabled(true);
			((EditText)findViewById(R.id.Filter_EditText_WeightMax)).setEnabled(true);
			
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Asian)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Black)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Caucasian)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Latin)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_MiddleEastren)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Mixed)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_PacificIslander)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Other)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Online)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Pictures)).setEnabled(true);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_FacePics)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_NewUser)).setEnabled(true);
			break;
		// The online, pictures, face-pictures and new-user toggles are disabled for everyone here,
		// pro or not; the checked state loaded in onCreate is kept.
		case 1:
			((EditText)findViewById(R.id.Filter_EditText_HeightMin)).setEnabled(isProUser);
			((EditText)findViewById(R.id.Filter_EditText_HeightMax)).setEnabled(isProUser);
			((EditText)findViewById(R.id.Filter_EditText_WeightMin)).setEnabled(isProUser);
			((EditText)findViewById(R.id.Filter_EditText_WeightMax)).setEnabled(isProUser);
			
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Asian)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Black)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Caucasian)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Latin)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_MiddleEastren)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Mixed)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_PacificIslander)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Other)).setEnabled(isProUser);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Online)).setEnabled(false);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_Pictures)).setEnabled(false);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_FacePics)).setEnabled(false);
			((ToggleButtonFixed)findViewById(R.id.Filter_ToggleButton_NewUser)).setEnabled(false);
			break;
		// Any other mode changes no enabled state and leaves whatever the layout or an earlier
		// resume set.
		default:
			break;
		}		

		TextView heightUnit = (TextView) findViewById(R.id.Filter_TextView_HeightUnit);
		TextView weightUnit = (TextView) findViewById(R.id.Filter_TextView_WeightUnit);
		
		// Only the unit labels change; the numbers loaded in onCreate are shown as stored, with no
		// conversion. The default false gives inches and pounds.
		if(sharedPreferences.getBoolean("isMetric", false)){
			heightUnit.setText(R.string.Centimeters);
			weightUnit.setText(R.string.Kilograms);
		}else{
			heightUnit.setText(R.string.Inches);
			weightUnit.setText(R.string.Pounds);			
		}
		
		//Password check//
		if((!hasLaunchedActivity || Constants.askPassword) && sharedPreferences.getBoolean("isPasswordLocked", false)) {
			// The lock screen opens only when isPasswordLocked is on and either this activity was
			// resumed before without showing it or the shared Constants.askPassword flag is set.
			// Setting the flag makes later checks prompt again until other code clears it.
			Constants.askPassword = true;
			// Marking the launch stops the resume that follows the lock screen from taking the
			// branch again through the local flag.
			hasLaunchedActivity = true;
			startActivity(new Intent(this, PasswordLockActivity.class));	
		} else {
			// Clearing the flag arms the check, so the next resume with the lock preference on
			// starts the lock screen.
			hasLaunchedActivity = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sessions open here and close in onStop, so each one spans exactly the visible period of
		// the activity.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}

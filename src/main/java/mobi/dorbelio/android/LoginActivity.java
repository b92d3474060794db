package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

/**
 * Entry screen for signing in. When both an email and a password are stored, the form stays hidden
 * and onResume starts a login on its own.
 */
public class LoginActivity extends Activity {
	protected ProgressDialog progress = null;
	LinearLayout loginLayout;

	/**
	 * The dialog can only be closed by choosing Agree or Disagree. It is skipped while the
	 * activity is finishing, since its window may already be gone.
	 */
	protected void DisplayAgreedTermsAlert(Context context) {
		if (!isFinishing()) {
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(context.getString(R.string.alert_Title_TermsOfService));
			alertDialog.setMessage(context.getString(R.string.alert_Message_TermsOfServiceText));
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setButton(context.getString(R.string.Agree), new AgreeTermsClickListener(this));
			alertDialog.setButton2(context.getString(R.string.Disagree), new DeclineTermsClickListener(this));
			alertDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loginLayout = (LinearLayout) findViewById(R.id.login_linearlayout01);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Both stored values must be non-empty; one alone leaves the form visible.
		if (DorbelioSharedPreferences.getString(getBaseContext(), "Email", "").length() > 0
				&& DorbelioSharedPreferences.getString(getBaseContext(), "Password", "").length() > 0) {
			loginLayout.setVisibility(View.GONE);
		}

		// Agree Terms and Service
		boolean agreeTerms = pref.getBoolean("AgreedTerms", false);
		if (agreeTerms == false) {
			DisplayAgreedTermsAlert(this);
		}

		// Count app launches
		SharedPreferences.Editor editor = pref.edit();
		// Counts every creation of this activity, not every resume; commit writes synchronously
		// before the buttons are set up.
		int launchCount = pref.getInt("LaunchCount", 0);
		launchCount++;
		editor.putInt("LaunchCount", launchCount);
		editor.commit();

		Button login_button = (Button) findViewById(R.id.login_button_login);
		login_button.setOnClickListener(new LoginClickListener(this));

		Button signup_button = (Button) findViewById(R.id.login_button_signup);
		signup_button.setOnClickListener(new OpenProfileClickListener(this));

		Button forgetpsw_button = (Button) findViewById(R.id.login_button_forgetpassword);
		forgetpsw_button.setOnClickListener(new ForgotPasswordClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();

		// If there is any progress indicator running on screen, hide it.
		if (progress != null) {
			if (progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Looked up again here because onResume also runs after the activity was left and
		// reopened.
		loginLayout = (LinearLayout) findViewById(R.id.login_linearlayout01);

		if (DorbelioSharedPreferences.getString(getBaseContext(), "Email", "").length() > 0
				&& DorbelioSharedPreferences.getString(getBaseContext(), "Password", "").length() > 0) {
			loginLayout.setVisibility(View.GONE);
		}

		// Runs on every resume, so coming back to this screen repeats the login whenever
		// credentials are stored.
		sendLoginRequest();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	protected void sendLoginRequest() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		if (DorbelioSharedPreferences.getString(getBaseContext(), "Email", "").length() > 0
				&& DorbelioSharedPreferences.getString(getBaseContext(), "Password", "").length() > 0) {
			// The task ignores its Integer argument.
			LoginActivity$LoginValidationTask loginTask = new LoginActivity$LoginValidationTask(this);
			loginTask.execute(10);

		}
	}
}

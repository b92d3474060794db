package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;

public class AccountActivity extends Activity
{
  protected static Object lockButton;
  protected Button buttonInsight = null;
  protected ToggleButton buttonViewedBy = null;
  protected Handler handler = new Handler();
  protected ProgressDialog progress = null;
  
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    setContentView(mobi.dorbelio.androidc.R.layout.account);
    ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_DorbelioPro)).setOnClickListener(new AccountBillingClickListener(this));
    ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_FAQ)).setOnClickListener(new FaqClickListener2(this));
    findViewById(mobi.dorbelio.androidc.R.id.Button_Account_Term).setOnClickListener(new TermsClickListener(this));
    findViewById(mobi.dorbelio.androidc.R.id.Button_Account_Jacd).setOnClickListener(new JacdClickListener(this));
    findViewById(mobi.dorbelio.androidc.R.id.Button_Account_Support).setOnClickListener(new ContactTeamClickListener(this));
    ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_BasicProfile)).setOnClickListener(new OpenBasicProfileClickListener(this));
    ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_DetailedProfile)).setOnClickListener(new OpenAdvancedProfileClickListener(this));
    buttonInsight = ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_Insight));
    buttonInsight.setOnClickListener(new OpenInsightClickListener(this));
    ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_Pictures)).setOnClickListener(new OpenPictureUploadClickListener(this));
    buttonViewedBy = ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy));
    buttonViewedBy.setOnClickListener(new ViewedByClickListener2(this));
    ((Button)findViewById(mobi.dorbelio.androidc.R.id.Button_Account_TellFriend)).setOnClickListener(new TellFriendClickListener(this));
    ToggleButton musicButton = (ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_Music);
    musicButton.setOnClickListener(new AlertSoundToggleListener(this, musicButton));
    ToggleButton passwordLockButton = (ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_PasswordLock);
    passwordLockButton.setOnClickListener(new PasswordLockToggleListener(this, passwordLockButton));
  }
  
  protected void onPause()
  {
    super.onPause();
    if ((progress != null) && (progress.isShowing())) {
      progress.dismiss();
    }
  }
  
  protected void onResume()
  {
    super.onResume();
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    boolean locked = localSharedPreferences.getBoolean("isPasswordLocked", false);
    ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_PasswordLock)).setChecked(locked);
    boolean viewedBy = localSharedPreferences.getBoolean("DisableViewedBy", false);
    ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).setChecked(!viewedBy);
    boolean sound = localSharedPreferences.getBoolean("AlertSound", false);
    ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_Music)).setChecked(sound);
  }
  
  protected void onStart()
  {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }
  
  protected void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }
}

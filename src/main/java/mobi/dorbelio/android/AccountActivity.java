package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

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

  public static final class ASyncRequestTask
    extends AsyncTask<Integer, Void, Integer>
  {
    final AccountActivity activity;
  
    protected ASyncRequestTask(AccountActivity paramAccountActivity)
    {
      activity = paramAccountActivity;
    }
  
    protected void DisableViewedByRequest()
    {
      HttpResponse localHttpResponse = SendDisableViewedByRequest();
      if (localHttpResponse == null)
      {
        cancel(true);
        return;
      }
      BufferedReader localBufferedReader;
      String content;
      try
      {
        localBufferedReader = new BufferedReader(new InputStreamReader(localHttpResponse.getEntity().getContent()));
        content = "";
      }
      catch (IllegalStateException localIllegalStateException)
      {
        throw new RuntimeException(localIllegalStateException);
      }
      catch (ConnectTimeoutException localConnectTimeoutException)
      {
        return;
      }
      catch (SocketException localSocketException)
      {
        return;
      }
      catch (IOException localIOException)
      {
        return;
      }
      try
      {
        String line = localBufferedReader.readLine();
        while (line != null)
        {
          content = new StringBuilder(String.valueOf(content)).append(line).append("\n").toString();
          line = localBufferedReader.readLine();
        }
      }
      catch (IOException localIOException)
      {
        cancel(true);
        return;
      }
      if ((content == null) || (content.compareTo("") == 0))
      {
        cancel(true);
        return;
      }
      try
      {
        JSONObject localJSONObject = new JSONObject(content);
        ToggleButton localToggleButton = (ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy);
        if (localJSONObject.getString("code").compareTo("100") == 0)
        {
          SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
          localEditor.putBoolean("DisableViewedBy", !localToggleButton.isChecked());
          localEditor.commit();
          return;
        }
        activity.handler.post(new UncheckViewedByRunnable(this));
      }
      catch (JSONException localJSONException)
      {
        cancel(true);
      }
    }
  
    protected HttpResponse SendDisableViewedByRequest()
    {
      HttpResponse localHttpResponse = null;
      try
      {
        String disableViewedBy = ((ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).isChecked() ? "NO" : "YES";
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        List<BasicNameValuePair> localList = new ArrayList<BasicNameValuePair>();
        localList.add(new BasicNameValuePair("m", "dv"));
        localList.add(new BasicNameValuePair("userNo", "" + localSharedPreferences.getInt("UserNo", 0)));
        localList.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
        localList.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
        localList.add(new BasicNameValuePair("disableViewedBy", "" + disableViewedBy));
        HttpClient localHttpClient = new DefaultHttpClient();
        HttpPost localHttpPost = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
        localHttpPost.setEntity(new UrlEncodedFormEntity(localList, "UTF-8"));
        localHttpResponse = localHttpClient.execute(localHttpPost);
      }
      catch (ConnectTimeoutException localConnectTimeoutException) {}
      catch (SocketException localSocketException) {}
      catch (IOException localIOException) {}
      return localHttpResponse;
    }
  
    protected Integer doInBackground(Integer... paramVarArgs)
    {
      DisableViewedByRequest();
      return Integer.valueOf(1);
    }
  
    protected void onCancelled()
    {
      if (!activity.isFinishing())
      {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        ((ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).setChecked(!localSharedPreferences.getBoolean("DisableViewedBy", false));
      }
    }
  
    protected void onPostExecute(Integer paramInteger)
    {
      if ((activity.progress != null) && (activity.progress.isShowing())) {
        activity.progress.dismiss();
      }
    }
  
    protected void onPreExecute()
    {
      activity.progress = new ProgressDialog(activity);
    }
  }
}

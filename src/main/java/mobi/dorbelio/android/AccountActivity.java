/*
 * Account screen that wires each button to its own click listener, sets three toggles from stored
 * preferences on every resume, and opens and closes a Flurry session in onStart and onStop.
 * ASyncRequestTask sends the viewed-by toggle state to the backend off the UI thread. On reply
 * code 100 it saves the matching DisableViewedBy flag, and on any other code it posts a runnable
 * to the handler. A null response, a read error, an empty body or bad JSON cancels the task, and
 * onCancelled then restores the toggle from preferences.
 */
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
  /**
   * The activity is built on the main thread, so this handler runs the runnables the background
   * task posts on the UI thread.
   */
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
  
  /**
   * Closes any progress dialog that is showing, so it is not left open once the activity leaves
   * the foreground.
   */
  protected void onPause()
  {
    super.onPause();
    if ((progress != null) && (progress.isShowing())) {
      progress.dismiss();
    }
  }
  
  /**
   * Reads preferences on every resume so the toggles show the saved values. ViewedBy is inverted:
   * it is checked when DisableViewedBy is false, which is the default.
   */
  protected void onResume()
  {
    super.onResume();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    boolean locked = prefs.getBoolean("isPasswordLocked", false);
    ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_PasswordLock)).setChecked(locked);
    boolean viewedBy = prefs.getBoolean("DisableViewedBy", false);
    ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).setChecked(!viewedBy);
    boolean sound = prefs.getBoolean("AlertSound", false);
    ((ToggleButton)findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_Music)).setChecked(sound);
  }
  
  protected void onStart()
  {
    super.onStart();
    // The session begins in each onStart and ends in the matching onStop, so the two calls must
    // stay paired.
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }
  
  protected void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  /**
   * Runs the viewed-by change off the UI thread. The Integer arguments are ignored and the result
   * is always 1.
   */
  public static final class ASyncRequestTask
    extends AsyncTask<Integer, Void, Integer>
  {
    final AccountActivity activity;
  
    protected ASyncRequestTask(AccountActivity activity)
    {
      this.activity = activity;
    }
  
    /**
     * Reads the whole response body line by line, adding a newline after each line, then parses
     * the text as JSON.
     */
    protected void DisableViewedByRequest()
    {
      HttpResponse response = SendDisableViewedByRequest();
      // A null response means the request threw. Cancelling makes onCancelled put the toggle back.
      if (response == null)
      {
        cancel(true);
        return;
      }
      BufferedReader reader;
      String content;
      try
      {
        reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        content = "";
      }
      catch (IllegalStateException localIllegalStateException)
      {
        // An IllegalStateException is rethrown unchecked. The network exceptions below return
        // without cancelling, so the toggle keeps the user's choice but no preference is saved.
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
        String line = reader.readLine();
        while (line != null)
        {
          content += line + "\n";
          line = reader.readLine();
        }
      }
      catch (IOException localIOException)
      {
        cancel(true);
        return;
      }
      // An empty body counts as a failure and cancels the task.
      if ((content == null) || (content.compareTo("") == 0))
      {
        cancel(true);
        return;
      }
      try
      {
        JSONObject json = new JSONObject(content);
        ToggleButton toggleButton = (ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy);
        // Code 100 means success. The saved flag is the inverse of the toggle, to match the
        // inverted mapping in onResume: for example, unchecked saves DisableViewedBy as true.
        if (json.getString("code").compareTo("100") == 0)
        {
          SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
          editor.putBoolean("DisableViewedBy", !toggleButton.isChecked());
          editor.commit();
          return;
        }
        // Any other code hands a runnable to the UI-thread handler, which has the task as its
        // reference.
        activity.handler.post(new UncheckViewedByRunnable(this));
      }
      catch (JSONException localJSONException)
      {
        // Malformed JSON, or a reply with no code key, cancels the task so the toggle is restored.
        cancel(true);
      }
    }
  
    /**
     * Sends a form-encoded POST with mode dv, the stored user number (0 if none is saved), the
     * email, the password, and disableViewedBy set to YES when the toggle is unchecked. It returns
     * null if the client throws.
     */
    protected HttpResponse SendDisableViewedByRequest()
    {
      HttpResponse response = null;
      try
      {
        String disableViewedBy = ((ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).isChecked() ? "NO" : "YES";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("m", "dv"));
        pairs.add(new BasicNameValuePair("userNo", "" + prefs.getInt("UserNo", 0)));
        pairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
        pairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
        pairs.add(new BasicNameValuePair("disableViewedBy", "" + disableViewedBy));
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        response = client.execute(post);
      }
      catch (ConnectTimeoutException localConnectTimeoutException) {}
      catch (SocketException localSocketException) {}
      catch (IOException localIOException) {}
      return response;
    }
  
    protected Integer doInBackground(Integer... params)
    {
      DisableViewedByRequest();
      return Integer.valueOf(1);
    }
  
    /**
     * Does nothing once the activity is finishing. Otherwise it resets the toggle from the saved
     * flag, using the same inversion as onResume.
     */
    protected void onCancelled()
    {
      if (!activity.isFinishing())
      {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        ((ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).setChecked(!prefs.getBoolean("DisableViewedBy", false));
      }
    }
  
    protected void onPostExecute(Integer result)
    {
      if ((activity.progress != null) && (activity.progress.isShowing())) {
        activity.progress.dismiss();
      }
    }
  
    /**
     * The dialog is created but not shown here, so onPostExecute only dismisses it if something
     * else has shown it.
     */
    protected void onPreExecute()
    {
      activity.progress = new ProgressDialog(activity);
    }
  }
}

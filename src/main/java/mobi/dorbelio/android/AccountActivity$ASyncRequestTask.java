package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountActivity$ASyncRequestTask
  extends AsyncTask<Integer, Void, Integer>
{
  final AccountActivity activity;
  
  protected AccountActivity$ASyncRequestTask(AccountActivity paramAccountActivity)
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
      throw new RuntimeException(localIOException);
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
      HttpPost localHttpPost = new HttpPost("https://www.service.example/j");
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
      ((ToggleButton)activity.findViewById(mobi.dorbelio.androidc.R.id.ToggleButton_ViewedBy)).setChecked(localSharedPreferences.getBoolean("DisableViewedBy", false));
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

package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;

public class MatchFinderActivity$InterestedRequestTask extends AsyncTask<Integer, Void, Integer> {
		final MatchFinderActivity activity;
		protected ProgressDialog progress;
		
		protected MatchFinderActivity$InterestedRequestTask(MatchFinderActivity activity) {
			this.activity = activity;
		}
		
		protected void SendRequest() {
			try {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
				SharedPreferences.Editor editor = prefs.edit();
				
				// Non-pro users get a daily quota of match requests
				if (prefs.getLong("ProExpireDate", 0) < new Date().getTime()) {
					if (prefs.getLong("MatchDate", 0) < new Date().getTime() - 86400000) {
						editor.putLong("MatchDate",  new Date().getTime());
						editor.putInt("MatchCount",  0);
						editor.commit();
					} else {
						if (prefs.getInt("MatchCount", 0) > 20) {
							activity.handler.post(new QuotaReachedRunnable(this));
							return;
						}
					}
				}
				
				editor.putInt("MatchCount",  prefs.getInt("MatchCount", 0) + 1);
				editor.commit();
				
				if (activity.member.UserNo > 0) {
					HttpResponse response = null;
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					
					params.add(new BasicNameValuePair("m", "sm"));
					params.add(new BasicNameValuePair("userNo", ""+prefs.getInt("UserNo", 0)));
					params.add(new BasicNameValuePair("email", ""+DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
					params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
					params.add(new BasicNameValuePair("targetUserNo", ""+activity.member.UserNo));
					params.add(new BasicNameValuePair("type", ""+activity.MatchType));
					
					HttpPost request = new HttpPost("https://www.service.example/j");
					HttpClient client = new DefaultHttpClient();
					
					try {
						request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
						response = client.execute(request);
					} catch (Exception e) {
						Loger.Print(e);
						return;
					}
					
					if (response == null) {
						return;
					}
					
					String responseString = "";
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
					String line = reader.readLine();
					
					while (line != null) {
						responseString += line + "\n";
						line = reader.readLine();
					}
					
					if (responseString.length() > 0) {
						JSONObject jobject = new JSONObject(responseString);
						
						if (jobject.has("code") && jobject.getString("code").compareTo("101") == 0) {
							activity.handler.post(new MatchFoundAlertRunnable(this));
						} else {
							activity.handler.post(new StartMatchFindingRunnable(this));
						}
					}
				} else {
					try {
						this.cancel(true);
					} catch (Exception e) {
						Loger.Print(e);
					}
				}
			} catch (Exception e) {
				Loger.Print(e);
			}
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			SendRequest();
			
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
		}
		
		@Override
		protected void onPreExecute() {
			try {
				progress = new ProgressDialog(activity);
				progress.setMessage(activity.getString(R.string.SendingRequest));
				progress.show();
			} catch (Exception e) {
				Loger.Print(e);
			}
		}
	}

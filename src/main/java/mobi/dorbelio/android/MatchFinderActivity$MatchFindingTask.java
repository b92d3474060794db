package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.Utilities;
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
import org.project.common.tool.Numbers;

public class MatchFinderActivity$MatchFindingTask extends AsyncTask<Integer, Void, Integer> {
		final MatchFinderActivity activity;
		
		protected MatchFinderActivity$MatchFindingTask(MatchFinderActivity activity) {
			this.activity = activity;
		}
		
		protected void ProcessMatchFindingResponse(HttpResponse response) {
			try {
				if (response == null) {
					this.cancel(true);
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
					
					if (jobject.has("code") && jobject.getString("code").compareTo("102") == 0) {
						activity.handler.post(new ShowNoMoreMatchesRunnable(this));
					} else if (jobject.getString("code").compareTo("100") == 0) {
						activity.member = new Member();
						activity.member.UserNo = Numbers.getIntFromString(jobject.getString("userNo"));
						activity.member.FirstName = jobject.getString("firstName");
						activity.member.LastName = jobject.getString("lastName");
						activity.member.Age = Numbers.getIntFromString(jobject.getString("age"));
						activity.member.HeightInInch = Numbers.getIntFromString(jobject.getString("heightInInch"));
						activity.member.HeightInCm = Numbers.getIntFromString(jobject.getString("heightInCm"));
						activity.member.WeightInLb = Numbers.getIntFromString(jobject.getString("weightInLb"));
						activity.member.WeightInKg = Numbers.getIntFromString(jobject.getString("weightInKg"));
						activity.member.Ethniciy = jobject.getInt("ethnicity");
						activity.member.ProfileText = jobject.getString("profileText");
						activity.member.PublicPicture1 = Numbers.getIntFromString(jobject.getString("publicPicture1"));
						activity.member.PublicPicture2 = Numbers.getIntFromString(jobject.getString("publicPicture2"));
						activity.member.PublicPicture3 = Numbers.getIntFromString(jobject.getString("publicPicture3"));
						activity.member.PrivatePicture1 = Numbers.getIntFromString(jobject.getString("privatePicture1"));
						activity.member.PrivatePicture2 = Numbers.getIntFromString(jobject.getString("privatePicture2"));
						activity.member.LocationText = jobject.getString("location");
						activity.member.Activities = jobject.getString("activities");
						activity.member.Interests = jobject.getString("interests");
						activity.member.Music = jobject.getString("music");
						activity.member.Movies = jobject.getString("movies");
						activity.member.Books = jobject.getString("books");
						activity.member.Latitude = jobject.getDouble("lat");
						activity.member.Longitude = jobject.getDouble("lng");
						
						TimeZone timeZone = TimeZone.getTimeZone("GMT");
				    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    	sdf.setTimeZone(timeZone);
				    	
				    	activity.member.LastLoginDate = sdf.parse(jobject.getString("lastLoginDate"));
						
						activity.handler.post(new BindMemberViewRunnable(this));
					}
				}
			} catch (Exception ex) {
				// Unreadable or incomplete responses are ignored
			}
		}
		
		protected void SendMatchRequest() {
			HttpResponse response = null;
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("m", "up"));
			params.add(new BasicNameValuePair("userNo", ""+prefs.getInt("UserNo", 0)));
			params.add(new BasicNameValuePair("email", ""+DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
			params.add(new BasicNameValuePair("lat", ""+prefs.getFloat("Latitude", 0f)));
			params.add(new BasicNameValuePair("lng", ""+prefs.getFloat("Longitude", 0f)));
			params.add(new BasicNameValuePair("scene", ""+prefs.getInt("filter_scene", 0)));
			
			params.add(new BasicNameValuePair("isProExpired", prefs.getLong("ProExpireDate", 0) < new Date().getTime() ? "YES" : "NO"));
			params.add(new BasicNameValuePair("isFilterActive", prefs.getBoolean("filter_active", true) ? "YES" : "NO"));
			params.add(new BasicNameValuePair("match", "YES"));
			params.add(new BasicNameValuePair("minAge", ""+prefs.getInt("filter_min_age", 18)));
			params.add(new BasicNameValuePair("maxAge", ""+prefs.getInt("filter_max_age", 99)));
			params.add(new BasicNameValuePair("minWeight", ""+prefs.getInt("filter_min_weight", 0)));
			params.add(new BasicNameValuePair("maxWeight", ""+prefs.getInt("filter_max_weight", 0)));
			params.add(new BasicNameValuePair("ethnicity", ""+Utilities.getEthnicityFilter(activity)));
			params.add(new BasicNameValuePair("minHeight", ""+prefs.getInt("filter_min_height", 0)));
			params.add(new BasicNameValuePair("maxHeight", ""+prefs.getInt("filter_max_height", 0)));
			params.add(new BasicNameValuePair("isMetric", prefs.getBoolean("isMetric", false) ? "YES" : "NO"));
			
			HttpPost request = new HttpPost("https://www.service.example/j");
			HttpClient client = new DefaultHttpClient();
			
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				response = client.execute(request);
			} catch (Exception e) {
				Loger.Print(e);
				return;
			}
			
			ProcessMatchFindingResponse(response);
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			SendMatchRequest();
			
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (activity.progress != null && activity.progress.isShowing()) {
				activity.progress.dismiss();
				activity.progress = null;
			}
			
			activity.isLoadingMatch = false;
		}
		
		@Override
		protected void onPreExecute() {
			try {
				activity.progress = new ProgressDialog(activity);
				activity.progress.setMessage(activity.getString(R.string.FindingMatch));
				activity.progress.show();
			} catch (Exception e) {
				Loger.Print(e);
			}
		}
	}

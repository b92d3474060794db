package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.project.common.tool.Loger;

public final class ProfileBasicActivity$SignUpRequestTask extends AsyncTask<Integer, Void, HttpResponse>
{
	final ProfileBasicActivity activity;
	
	protected ProfileBasicActivity$SignUpRequestTask(ProfileBasicActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	private ProgressDialog progressDialog;
	private byte[] postBody = null;
	
	private HttpResponse sendRequest()
	{
		HttpResponse response = null;
		
		if (activity.userProfile.IsCompleteProfile())
		{	
			while (!OpenUDID_manager.isInitialized())
			{
	        	try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					
				}
			}
		
		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		    
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("m","ep3"));
			nameValuePairs.add(new BasicNameValuePair("userNo",""+prefs.getInt("UserNo", 0)));
			nameValuePairs.add(new BasicNameValuePair("email",activity.userProfile.Email));
			nameValuePairs.add(new BasicNameValuePair("password",activity.userProfile.Password));
			nameValuePairs.add(new BasicNameValuePair("oldEmail",DorbelioSharedPreferences.getString(activity.getBaseContext(),"Email","")));
			nameValuePairs.add(new BasicNameValuePair("oldPassword",DorbelioSharedPreferences.getString(activity.getBaseContext(),"Password","")));
			nameValuePairs.add(new BasicNameValuePair("firstName",(activity.userProfile.FirstName)));
			nameValuePairs.add(new BasicNameValuePair("lastName",activity.userProfile.LastName));
			nameValuePairs.add(new BasicNameValuePair("age",""+activity.userProfile.Age));
			nameValuePairs.add(new BasicNameValuePair("heightInInch",""+activity.userProfile.HeightInInch));	
			nameValuePairs.add(new BasicNameValuePair("heightInCm",(""+activity.userProfile.HeightInCm)));
			nameValuePairs.add(new BasicNameValuePair("weightInLb",(""+activity.userProfile.WeightInLb)));
			nameValuePairs.add(new BasicNameValuePair("weightInKg",(""+activity.userProfile.WeightInKg)));
			nameValuePairs.add(new BasicNameValuePair("ethnicity",(""+activity.userProfile.Ethniciy)));
			nameValuePairs.add(new BasicNameValuePair("scene",(""+activity.userProfile.Scene)));				
			nameValuePairs.add(new BasicNameValuePair("lat",(""+prefs.getFloat("Latitude", 0))));
			nameValuePairs.add(new BasicNameValuePair("lng",(""+prefs.getFloat("Longitude", 0))));
			nameValuePairs.add(new BasicNameValuePair("profileText",(""+activity.userProfile.ProfileText)));
			nameValuePairs.add(new BasicNameValuePair("clientVersion",(""+Constants.ClientVersion)));
			Loger.LogE(this, "SERVER! "+ Constants.ClientVersion);
			nameValuePairs.add(new BasicNameValuePair("deviceId",OpenUDID_manager.getOpenUDID()));
			
			if (prefs.getInt("UserNo", 0) > 0)
			{
				HttpPost httpPost = new HttpPost("https://www.app.example/j");
				HttpClient httpClient = new DefaultHttpClient();			
				
				try
				{
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
					response = httpClient.execute(httpPost);
				}
				catch(Exception ex)
				{
					Loger.Print(ex);
				}
			}
			else
			{
				try
				{
					postBody = EntityUtils.toByteArray(
							new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));					
				}
				catch(Exception ex)
				{
					Loger.Print(ex);
				}
			}
		}
		else
			activity.handler.post(new IncompleteProfileNotifier(this));
		
		return response;				
	}
	
	@Override
	protected HttpResponse doInBackground(Integer... params)
	{					
		HttpResponse response = sendRequest();
		
		if (postBody == null)
			activity.processSignUpResponse(response);		
		
		return response;
	}

	@Override
	protected void onPostExecute(HttpResponse result)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if (postBody != null)
		{
			Intent intent = new Intent(activity, LDWebViewActivity.class);
			String url = "https://www.app.example/j";
			intent.putExtra("url", url);
			intent.putExtra("POST_STRING", postBody);
			
			Loger.LogE(this, "URL "+ url);
			// the body holds the password, so only its size is logged
			Loger.LogE(this, "POST "+ postBody.length + " bytes");
			
			activity.startActivityForResult(intent,0);
		}			
	}

	@Override
	protected void onPreExecute() 
	{
		progressDialog = new ProgressDialog(activity);
		if (activity.Type == -1)
			progressDialog.setMessage(activity.getString(R.string.CreatingNewAccount));		
		else
			progressDialog.setMessage(activity.getString(R.string.UpdatingProfilePleaseWait));
		progressDialog.show();
	}
};

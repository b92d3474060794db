/*
 * Edits the user's profile and either creates an account or updates one through the backend. When
 * the launching intent carries a "Type" extra, AsyncRequestTask fetches the stored profile in the
 * background and posts ProfileFieldsLoader to fill the form. SignUpRequestTask posts the form
 * directly when a user number is already stored, and the response goes through
 * processSignUpResponse to handleResultCode. Otherwise it encodes the form and opens
 * LDWebViewActivity with request code 0, whose "code" and "userNo" come back through
 * onActivityResult to the same handleResultCode. Email, Password and UserNo in preferences are
 * both the request credentials and what successful results overwrite.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.tool.Loger;

public class ProfileBasicActivity extends Activity
{
	/**
	 * Holds the profile being edited; SendUserProfileRequest replaces it with backend data,
	 * SignUpRequestTask reads it, and handleResultCode stores its Email and Password on success.
	 */
	protected Member userProfile;	
	/**
	 * Created on the UI thread along with the activity; code running on background threads posts
	 * runnables here to touch views and show alerts.
	 */
	protected Handler handler = new Handler();

	EditText weightEditText;
	EditText feetEditText;
	EditText inchEditText;
	EditText heightEditText;
	
	/**
	 * The same watcher instances are added in onCreate and removed and re-added by
	 * AsyncRequestTask, because removal works by identity.
	 */
	TextWatcher weightWatcher = new ProfileWeightWatcher(this);
	TextWatcher feetWatcher = new ProfileFeetWatcher(this);
	TextWatcher inchWatcher = new ProfileInchWatcher(this);
	TextWatcher heightWatcher = new ProfileHeightCmWatcher(this);
	
	boolean pendingFlag;
	String pendingText;
	
	boolean metricUnits;
	protected ProgressDialog progress = null;
	/**
	 * Stays -1 for a new account; becomes 0 when the intent has a "Type" extra, which starts the
	 * profile load and picks the "updating" progress message.
	 */
	protected int Type = -1;
	
	/**
	 * Maps a backend result code to an alert, and every alert here finishes the activity. Null or
	 * any unlisted code gives UnknownError. Code 103 stores the credentials and a user number,
	 * where a positive stored number wins: if 57 is stored and the server sends 80, 57 is kept.
	 * Code 100 stores only the credentials.
	 */
	private void handleResultCode(String returnCode, int userNo)
	{
		Loger.LogW(this,"Process " + returnCode + " "+ userNo );
		if (returnCode == null)
			displayAlert(this,AlertMessageType.UnknownError,true);
		else if (returnCode.compareTo("401") == 0)		
			displayAlert(this,AlertMessageType.BannedDevice,true);
		else if (returnCode.compareTo("103") == 0)
		{
			 // Email and Password are written through DorbelioSharedPreferences, so this editor's
			 // commit only carries UserNo.
			 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			 SharedPreferences.Editor editor = prefs.edit();
			 
			 DorbelioSharedPreferences.putString(getBaseContext(),"Email",userProfile.Email);
			 DorbelioSharedPreferences.putString(getBaseContext(),"Password",userProfile.Password);
			
			 // a user number that is already stored is kept
			 if (prefs.getInt("UserNo", 0) > 0)
				 userNo = prefs.getInt("UserNo", 0);
			 
			 editor.putInt("UserNo",userNo);			
			 
			 editor.commit();
			 displaySignUpAlert(this,AlertMessageType.RegistrationCompleted);						 				
		}
		else if (returnCode.compareTo("100") == 0)
		{
			 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			 SharedPreferences.Editor editor = prefs.edit();
			 
			 DorbelioSharedPreferences.putString(getBaseContext(),"Email",userProfile.Email);
			 DorbelioSharedPreferences.putString(getBaseContext(),"Password",userProfile.Password);
			 
			 editor.commit();	
			 
			 displayAlert(this,AlertMessageType.ProfileSaved,true);
		}
		else if (returnCode.compareTo("403") == 0)
			displayAlert(this,AlertMessageType.RegistrationFailed,true);
		else 
			displayAlert(this,AlertMessageType.UnknownError,true);		
	}
	
	/**
	 * Blocks on the network, so it must run off the UI thread. Sends the method name, the stored
	 * user number as both userNo and targetUserNo, and the stored credentials, which default to 0
	 * and empty strings when nothing is stored. Returns null if execution throws; if encoding
	 * throws, the post is still sent without a body.
	 */
	public HttpResponse SendGeneralRequest(String url, String method)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		HttpResponse httpResponse = null;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("m",method));		
		nameValuePairs.add(new BasicNameValuePair("userNo",""+prefs.getInt("UserNo", 0)));
		nameValuePairs.add(new BasicNameValuePair("email","" + DorbelioSharedPreferences.getString(getBaseContext(),"Email","")));
		nameValuePairs.add(new BasicNameValuePair("password",DorbelioSharedPreferences.getString(getBaseContext(),"Password","")));
		nameValuePairs.add(new BasicNameValuePair("targetUserNo",""+prefs.getInt("UserNo", 0)));		
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();        
		try 
		{
			// Url Encoding the POST parameters
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
		    } 
		catch(Exception e)
		{
			Loger.Print(e);
		}
		try 
		{
		httpResponse = httpClient.execute(httpPost);
		} 
		catch (Exception e)
		{
		Loger.Print(e);
		}  
		
		return httpResponse;
	}

	protected void SendUserProfileRequest()
	{
		// The "up" method returns the profile as JSON; a null response posts
		// ConnectionFailedNotifier instead.
		HttpResponse httpResponse = SendGeneralRequest(Constants.backendUrl("https://www.app.example/j"),"up"); // user profile

		if (httpResponse != null)
		{
			try
			{
					
				// Joins the whole body line by line with trailing newlines; the log call runs
				// after each read, so its last entry is "null".
				BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				String line = "";
				String json = "";
				
				line = br.readLine();
		
				while (line != null)
				{
					json += line + "\n";		 
					line = br.readLine();
				  	Loger.LogI(this,""+ line);
				}				
		
			 	// An empty body loads nothing. A missing key makes getInt or getString throw
			 	// JSONException, caught below, which leaves userProfile partly filled and skips
			 	// the field loader.
			 	if (json.length() > 0)
			 	{
			 		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());			 		  	
			 		JSONObject parser = new JSONObject(json);		 		  			 		
			 		
			 		userProfile = new Member();
			 		
			 		userProfile.UserNo = parser.getInt("userNo");
			 		// The response carries no password, so the locally stored one is kept.
			 		userProfile.Password = DorbelioSharedPreferences.getString(getBaseContext(),"Password","");
			 		userProfile.Email = parser.getString("email");
			 		userProfile.FirstName = parser.getString("firstName");
			 		userProfile.LastName = parser.getString("lastName");
			 		userProfile.Age = parser.getInt("age");		 		
			 		userProfile.HeightInInch = parser.getInt("heightInInch");
			 		userProfile.HeightInCm= parser.getInt("heightInCm");
			 		userProfile.WeightInLb = parser.getInt("weightInLb");
			 		userProfile.WeightInKg= parser.getInt("weightInKg");	 		
			 		userProfile.Ethniciy = parser.getInt("ethnicity");
			 		userProfile.ProfileText = parser.getString("profileText");
			 		userProfile.LocationText= parser.getString("location");
			 		userProfile.Activities= parser.getString("activities");
			 		userProfile.Interests = parser.getString("interests");
			 		userProfile.Music = parser.getString("music");
			 		userProfile.Movies = parser.getString("movies");
			 		userProfile.Books = parser.getString("books");
			 		userProfile.Scene = parser.getInt("scene");
			 		
			 		// Runs on the background thread, so filling views is handed to the UI thread.
			 		handler.post(new ProfileFieldsLoader(this));
			 	}
			}												
			catch (Exception e)
			{
				Loger.Print(e);
				return;
			}

		}
		else
			handler .post(new ConnectionFailedNotifier(this));
	}

	/**
	 * Both alert helpers post to the handler, so they may be called from any thread.
	 */
	protected void displayAlert(Context context,AlertMessageType alertType, boolean finish)
	{
		handler.post(new ShowAlertFinishRunnable(this,alertType,context,finish));
	}	
	protected void displaySignUpAlert(Context context,AlertMessageType alertType)
	{
		handler.post(new ShowAlertRedirectRunnable(this,alertType,context));
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    switch(requestCode) {
	    // Request code 0 is the web view started by SignUpRequestTask; a result is handled only
	    // when it carries both "code" and "userNo".
	    case 0:
	        if (resultCode == RESULT_OK)
	        {   
	        	Bundle bundle = data.getExtras();
	        	
	        	if (bundle.containsKey("code") && bundle.containsKey("userNo"))
	        	{
	        		String code = bundle.getString("code");
	        		int userNo = bundle.getInt("userNo");
	        		Loger.LogE(this, "RETURN " +userNo+ "  "+ code);	        	
	        		handleResultCode(code,userNo);
	        	}	        	
	        }
	        break;
	    }
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_basic);
						
		userProfile = new Member();
		
		setEthnicity();
		setScenes();		

		Bundle bundle =  this.getIntent().getExtras();
		
		if (bundle != null && bundle.containsKey("Type"))
			Type = 0;
		
		// These four fields must be found before the watchers attach and before AsyncRequestTask
		// runs, since its onPreExecute detaches from them.
		weightEditText = (EditText)findViewById(R.id.Signup_EditText_Weight);
		feetEditText= (EditText)findViewById(R.id.Signup_EditText_HeightMIFeet);
		inchEditText = (EditText)findViewById(R.id.Signup_EditText_HeightMIInch);
		heightEditText =(EditText)findViewById(R.id.Signup_EditText_Height);
		
		weightEditText.addTextChangedListener(weightWatcher);
		feetEditText.addTextChangedListener(feetWatcher);
		inchEditText.addTextChangedListener(inchWatcher);
		heightEditText.addTextChangedListener(heightWatcher);
			
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// "isMetric" picks the height input: SI shows the single height field, MI shows the feet
		// and inch fields.
		if (prefs.getBoolean("isMetric", false))
		{
			((LinearLayout)findViewById(R.id.Signup_LinearLayout_HeightSI)).setVisibility(View.VISIBLE);		
			((LinearLayout)findViewById(R.id.Signup_LinearLayout_HeightMI)).setVisibility(View.GONE);
		}
		else
		{
			((LinearLayout)findViewById(R.id.Signup_LinearLayout_HeightSI)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.Signup_LinearLayout_HeightMI)).setVisibility(View.VISIBLE);
		}
		
		
		Button btn = (Button)findViewById(R.id.Signup_Button_Done);
		btn.setOnClickListener(new SignUpClickListener(this));	
			
		// Only an edit of an existing profile loads the current values.
		if (Type != -1)		
			new ProfileBasicActivity.AsyncRequestTask(this).execute(10);
		
		RadioButton radio =(RadioButton)findViewById(R.id.Signup_RadioButton_option1);
		// The first radio button is checked when "isMetric" is false and the second when it is
		// true; the listeners attached below switch units.
		radio.setChecked(prefs.getBoolean("isMetric", false) ? false : true);
		RadioButton radio2 =(RadioButton)findViewById(R.id.Signup_RadioButton_option2);
		radio2.setChecked(prefs.getBoolean("isMetric", false));
		
		metricUnits = prefs.getBoolean("isMetric", false);
		
		radio.setOnClickListener(new ImperialUnitSwitchListener(this));
		radio2.setOnClickListener(new MetricUnitSwitchListener(this));
	}
		
	@Override
	protected void onPause()
	{
		// Clears progress after dismissing, so AsyncRequestTask's onPostExecute finds null and
		// skips a second dismiss.
		super.onPause();

		if (progress != null && progress.isShowing())
		{
			progress.dismiss();
			progress = null;
		}
	}
	
	@Override
	protected void onStart()
	{
	    super.onStart();
	    // Each session started here is ended in onStop.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop()
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}	
	
	/**
	 * Runs on the background thread of SignUpRequestTask. A null response does nothing; an empty
	 * body shows ConnectionFailed. Otherwise "code" and "userNo" are read if present, defaulting
	 * to null and 0, so a body without "code" ends in UnknownError. I/O and JSON exceptions end
	 * the method without an alert.
	 */
	public void processSignUpResponse(HttpResponse response)
	{
		try
		{
			if (response != null)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = "";
				String signUpResponse = "";			
			
				line = br.readLine();
				
				while (line != null)
				{
					signUpResponse += line + "\n";
					line = br.readLine();
				}
				
				if (signUpResponse.compareTo("") == 0)
				{
					displayAlert(this,AlertMessageType.ConnectionFailed,true);
					return;
				}
				
				JSONObject json = new JSONObject(signUpResponse);
				String returnCode = null;
				int userNo = 0;
				
				if (json.has("code"))
					returnCode = json.getString("code");
					
				if (json.has("userNo"))
					userNo = json.getInt("userNo");
				
				handleResultCode(returnCode,userNo);				
			}
		}
		catch (ConnectTimeoutException cte)
		{
		}
		catch (SocketException sce)
		{
		}		
		catch (IOException ex1)
		{
		}
		catch (JSONException ex2)
		{
		}
	}
	
	protected void sendSignUpRequest()
	{
		new ProfileBasicActivity.SignUpRequestTask(this).execute(10);	
	}
		
	/**
	 * Spinner positions follow the order of Utilities.getEthnicityArray; setScenes does the same
	 * with the scene array.
	 */
	public void setEthnicity()
	{
		// add the ethnicity spinner

		Spinner ethnicities = (Spinner)findViewById(R.id.Signup_EditText_Ethnicity);	
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Utilities.getEthnicityArray());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ethnicities.setAdapter(adapter);
	}
	
	public void setScenes()
	{
		// add the scene spinner
	
		Spinner scenes = (Spinner)findViewById(R.id.Signup_EditText_Scene);	
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Utilities.getSceneArray());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		scenes.setAdapter(adapter);	
	}

	/**
	 * Loads the profile off the UI thread. The execute argument and the returned 1 are not used.
	 */
	public static final class AsyncRequestTask extends AsyncTask<Integer, Void, Integer>
	{
		final ProfileBasicActivity activity;
	
		protected AsyncRequestTask(ProfileBasicActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			activity.SendUserProfileRequest();
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			try
			{
				// progress may already be null if onPause ran while the load was in flight.
				if (activity.progress != null && activity.progress.isShowing())
				{
					activity.progress.dismiss();
					activity.progress = null;
				}
			}
			catch (Exception e)
			{
				Loger.Print(e);
			}
		
			// Watchers are reattached only after the load, so values written by
			// ProfileFieldsLoader do not reach them.
			activity.weightEditText.addTextChangedListener(activity.weightWatcher);
			activity.feetEditText.addTextChangedListener(activity.feetWatcher);
			activity.inchEditText.addTextChangedListener(activity.inchWatcher);
			activity.heightEditText.addTextChangedListener(activity.heightWatcher);
		}

		@Override
		protected void onPreExecute()
		{
			activity.weightEditText.removeTextChangedListener(activity.weightWatcher);
			activity.feetEditText.removeTextChangedListener(activity.feetWatcher);
			activity.inchEditText.removeTextChangedListener(activity.inchWatcher);
			activity.heightEditText.removeTextChangedListener(activity.heightWatcher);
		
			activity.progress = new ProgressDialog(activity);
			activity.progress.setMessage(activity.getString(R.string.LoadingPleaseWait));
			activity.progress.show();
		}
	};

	public static final class SignUpRequestTask extends AsyncTask<Integer, Void, HttpResponse>
	{
		final ProfileBasicActivity activity;
	
		protected SignUpRequestTask(ProfileBasicActivity activity)
		{
			super();
			this.activity = activity;
		}
	
		/**
		 * Separate from activity.progress, so onPause does not dismiss this dialog.
		 */
		private ProgressDialog progressDialog;
		/**
		 * Non-null only on the new-account path; doInBackground then skips response processing,
		 * and onPostExecute opens the web view with it.
		 */
		private byte[] postBody = null;
	
		private HttpResponse sendRequest()
		{
			HttpResponse response = null;
		
			// An incomplete profile posts IncompleteProfileNotifier and returns null, which
			// processSignUpResponse ignores.
			if (activity.userProfile.IsCompleteProfile())
			{	
				// deviceId below needs OpenUDID, so this waits in one-second steps until it is
				// initialized, with no upper limit.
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
				// The stored credentials go as oldEmail and oldPassword; the form's values go as
				// email and password.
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
				// Latitude and longitude are sent as 0 when none is stored.
				nameValuePairs.add(new BasicNameValuePair("lat",(""+prefs.getFloat("Latitude", 0))));
				nameValuePairs.add(new BasicNameValuePair("lng",(""+prefs.getFloat("Longitude", 0))));
				nameValuePairs.add(new BasicNameValuePair("profileText",(""+activity.userProfile.ProfileText)));
				nameValuePairs.add(new BasicNameValuePair("clientVersion",(""+Constants.ClientVersion)));
				Loger.LogE(this, "SERVER! "+ Constants.ClientVersion);
				nameValuePairs.add(new BasicNameValuePair("deviceId",OpenUDID_manager.getOpenUDID()));
			
				// A positive stored user number means an existing account, posted directly;
				// otherwise the same form is encoded to bytes for the web view.
				if (prefs.getInt("UserNo", 0) > 0)
				{
					HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.app.example/j"));
					HttpClient httpClient = new DefaultHttpClient();			
				
					try
					{
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
						response = httpClient.execute(httpPost);
					}
					catch(Exception ex)
					{
						Loger.Print(ex);
						// This runs on the background thread, and displayAlert posts to the
						// handler.
						activity.displayAlert(activity,AlertMessageType.ConnectionFailed,true);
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
		
			// postBody is also null when the profile was incomplete or encoding failed, so those
			// cases reach processSignUpResponse with a null response.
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
				// The web view receives the endpoint and the raw form bytes; its result comes back
				// to onActivityResult under request code 0.
				Intent intent = new Intent(activity, LDWebViewActivity.class);
				String url = Constants.backendUrl("https://www.app.example/j");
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
			// Type -1 means a new account, so the message reads as account creation.
			if (activity.Type == -1)
				progressDialog.setMessage(activity.getString(R.string.CreatingNewAccount));		
			else
				progressDialog.setMessage(activity.getString(R.string.UpdatingProfilePleaseWait));
			progressDialog.show();
		}
	};
}

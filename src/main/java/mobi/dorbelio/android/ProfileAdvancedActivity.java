package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/**
 * Edits the extra profile text fields. It loads the member on create and saves changes through
 * UpdateRequestTask.
 */
public class ProfileAdvancedActivity extends Activity {

	// create objects
	protected Handler handler = new Handler();
	protected Member member;
	protected boolean hasLaunchedActivity = true;
	protected ProgressDialog progress = null;
	
    /**
     * Posts the stored credentials with the given method code. Returns null on any failure, and
     * callers treat null as no data.
     */
    protected HttpResponse SendGeneralRequest(String uri, String methodType) {
    	// define SharedPreferences for access to our files
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	
    	// build a POST request; message
		// add name-value pairs to request
    	ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("m", methodType));
		pairs.add(new BasicNameValuePair("userNo", "" + sharedPreferences.getInt("UserNo", 0)));
		pairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(this.getBaseContext(), "Email", "")));
		pairs.add(new BasicNameValuePair("password",DorbelioSharedPreferences.getString(this.getBaseContext(), "Password", "")));
		// Same stored value as userNo, so the request concerns the signed-in user. Both are 0 if
		// nothing is stored.
		pairs.add(new BasicNameValuePair("targetUserNo", "" + sharedPreferences.getInt("UserNo", 0)));
		
		// We first get an instance of Apache's default HTTP client.
		HttpPost postRequest = new HttpPost(uri);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		 
		try {
			// Set post parameters
			postRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			// Make POST request to the given URL
			response = client.execute(postRequest); 
        } catch (Exception e) {
        	Loger.Print(e);
        }
		
		// response contains returned message
		return response;
	}
    
    // function used to make update request
    protected void UpdateProfileRequest() {
    	// The argument 10 is not read by the task.
    	new ProfileAdvancedActivity.UpdateRequestTask(this).execute(10);
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_advanced);
       
        // create Member
        member = new Member();
                
        // start server request task
        new ProfileAdvancedActivity.ASyncRequestTask(this).execute(10);
        
        // attach to buttons' onClickListeners
		((Button)ProfileAdvancedActivity.this.findViewById(R.id.advanceprofile_button_done)).setOnClickListener(new SaveAdvancedProfileClickListener(this));
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		
		// progress is left set here, so the load task's onPostExecute can still check it.
		if (progress != null) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Same lock rule as the picture screen: the first resume is skipped, and later ones ask
		// when the preference is on.
		if ((!hasLaunchedActivity || Constants.askPassword) && sharedPreferences.getBoolean("isPasswordLocked", false)) {
			Constants.askPassword = true;
			hasLaunchedActivity = true;
			Intent intent = new Intent(ProfileAdvancedActivity.this, PasswordLockActivity.class);
			startActivity(intent);
		} else {
			hasLaunchedActivity = false;
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		 // Calls for Flurry Analytics
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		 // Calls for Flurry Analytics
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Loads the signed-in member's profile in the background, fills activity.member, and posts a
	 * runnable that fills the form on the UI thread.
	 */
	public static final class ASyncRequestTask extends AsyncTask<Integer,Void,Integer> {

		final ProfileAdvancedActivity activity;

		protected ASyncRequestTask(ProfileAdvancedActivity activity) {
			this.activity = activity;
		}
	
		/**
		 * Runs on the background thread and touches views only through activity.handler. An exception
		 * after activity.member is replaced leaves a partly filled Member.
		 */
		public void SendUserProfileRequest() {
			HttpResponse response = activity.SendGeneralRequest(Constants.backendUrl("https://www.server.example/j"), "up");
			// check result from service
			try {
				String result;
				if (response != null) {
					// get object's stream
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					// reset result string to zero
					result = "";
					// read the rest of the stream
					String tempStr = bufferedReader.readLine();
					// Each line keeps a trailing newline, which JSON parsing ignores.
					while (tempStr != null) {
						result += tempStr + "\n";
						tempStr = bufferedReader.readLine();
					}
					// check result for null
					if (result != null && result.compareTo("") != 0) {
						// define response as JSONObject
						JSONObject json = new JSONObject(result);
						// load the default SharedPreferences
						PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
						// initialize profileInfo data
						activity.member = new Member();
						// Numeric fields arrive as strings and go through getIntFromString. Only age
						// is read with getInt. A missing key throws and ends the parse.
						activity.member.UserNo = Numbers.getIntFromString(json.getString("userNo"));
						// Password comes from local storage, not the response, so the save request can
						// send it back.
						activity.member.Password = DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "");
						activity.member.Email = json.getString("email");
						activity.member.FirstName = json.getString("firstName");
						activity.member.LastName = json.getString("lastName");
						activity.member.Age = json.getInt("age");
						activity.member.HeightInInch = Numbers.getIntFromString(json.getString("heightInInch"));
						activity.member.HeightInCm = Numbers.getIntFromString(json.getString("heightInCm"));
						activity.member.WeightInLb = Numbers.getIntFromString(json.getString("weightInLb"));
						activity.member.WeightInKg = Numbers.getIntFromString(json.getString("weightInKg"));
						activity.member.Ethniciy = Numbers.getIntFromString(json.getString("ethnicity"));
						activity.member.ProfileText = json.getString("profileText");
						activity.member.LocationText = json.getString("location");
						activity.member.Activities = json.getString("activities");
						activity.member.Interests = json.getString("interests");
						activity.member.Music = json.getString("music");
						activity.member.Movies = json.getString("movies");
						activity.member.Books = json.getString("books");
					
						activity.handler.post(new PopulateAdvancedProfileRunnable(this));
					} else {
						// An empty body or no response cancels the task. onCancelled then dismisses
						// the dialog in place of onPostExecute.
						cancel(true);
					}
				} else {
					cancel(true);
				}
			} catch (Exception e) {
				Loger.Print(e);
			}
		}

	
		@Override
		protected Integer doInBackground(Integer... params) {
			SendUserProfileRequest();
			// The return value is not used.
			return 1;
		}
	
		@Override
		protected void onCancelled(Integer result) {
			onPostExecute(result);
		}
	
		@Override
		protected void onPostExecute(Integer result) {
			if (activity.progress != null) {
				if (activity.progress.isShowing())
					activity.progress.dismiss();
			}
		}
	
		@Override
		protected void onPreExecute() {
			// set ProgressBar
			activity.progress = new ProgressDialog(activity);
			// Stored on the activity so onPause and onPostExecute can dismiss it.
			activity.progress.setMessage(activity.getString(R.string.LoadingPleaseWait));
			activity.progress.show();
		}
	}

	/**
	 * Posts the edited free-text fields of activity.member. The result is the raw response, or null on
	 * failure or when the server does not answer with the code 100.
	 */
	public static final class UpdateRequestTask extends AsyncTask<Integer,Void,HttpResponse> {

		/**
		 * This dialog is separate from activity.progress, so the activity's onPause does not dismiss
		 * it.
		 */
		protected ProgressDialog progress;
		final ProfileAdvancedActivity activity;

		protected UpdateRequestTask(ProfileAdvancedActivity activity) {
			this.activity = activity;
		}
	
		protected HttpResponse UpdateProfileRequestToServer() {
			// define SharedPreferences for access to our files
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			// build a POST request; message
	    	// add name-value pairs to request
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("m","ea"));
			pairs.add(new BasicNameValuePair("userNo", "" + sharedPreferences.getInt("UserNo", 0)));
			// Email and password come from the member loaded by ASyncRequestTask.
			pairs.add(new BasicNameValuePair("email", activity.member.Email));
			pairs.add(new BasicNameValuePair("password", activity.member.Password));
			// The "" + prefix turns a null field into the text "null" rather than dropping the pair.
			pairs.add(new BasicNameValuePair("locationText", "" + activity.member.LocationText));
			pairs.add(new BasicNameValuePair("activities", "" + activity.member.Activities));
			pairs.add(new BasicNameValuePair("interests", "" + activity.member.Interests));
			pairs.add(new BasicNameValuePair("music", "" + activity.member.Music));
			pairs.add(new BasicNameValuePair("movies", "" + activity.member.Movies));
			pairs.add(new BasicNameValuePair("books", "" + activity.member.Books));
			
			// We first get an instance of Apache's default HTTP client.
		    HttpPost postRequest = new HttpPost(Constants.backendUrl("https://www.server.example/j"));
		    HttpClient client = new DefaultHttpClient();
		    HttpResponse response = null;
	   
			try {
				//Set post parameters
				postRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				//Make POST request to the given URL
		        response = client.execute(postRequest); 
				// Only an answer with the code 100 counts as saved
				if (new JSONObject(EntityUtils.toString(response.getEntity())).getString("code").compareTo("100") != 0)
					response = null;
			} catch (Exception e) {
				Loger.Print(e);
				response = null;
			}
		
			return response;
		}
	
		@Override
		protected HttpResponse doInBackground(Integer... params) {
			// make POST request to update data on server
			return UpdateProfileRequestToServer();
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			// Exceptions from dismissing or alerting are logged, not rethrown.
			try {
				// Dismiss Progress
				if (progress != null) {
					if (progress.isShowing())
						progress.dismiss();
				}
			
				// Only an update the server accepted arrives non-null. On null, only the dialog is
				// dismissed.
				if (result != null) {
					// display alert of success
					AlertMessageFactory.displayAlert(activity, AlertMessageType.ProfileSaved, true);
				}
			} catch (Exception e) {
				Loger.Print(e);
			}
		}

		@Override
		protected void onPreExecute() {
			// Display Progress
			progress = new ProgressDialog(activity);
			progress.setMessage(activity.getString(R.string.UpdatingProfile));
			progress.show();
		}
	}
}

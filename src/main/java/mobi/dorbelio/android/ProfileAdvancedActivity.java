package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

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
import org.project.common.tool.Loger;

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
    	new ProfileAdvancedActivity$UpdateRequestTask(this).execute(10);
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_advanced);
       
        // create Member
        member = new Member();
                
        // start server request task
        new ProfileAdvancedActivity$ASyncRequestTask(this).execute(10);
        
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
}

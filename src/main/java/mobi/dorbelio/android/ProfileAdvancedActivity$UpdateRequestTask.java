package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.project.common.tool.Loger;

/**
 * Posts the edited free-text fields of activity.member. The result is the raw response, or null on
 * failure.
 */
public final class ProfileAdvancedActivity$UpdateRequestTask extends AsyncTask<Integer,Void,HttpResponse> {

	/**
	 * This dialog is separate from activity.progress, so the activity's onPause does not dismiss
	 * it.
	 */
	protected ProgressDialog progress;
	final ProfileAdvancedActivity activity;

	protected ProfileAdvancedActivity$UpdateRequestTask(ProfileAdvancedActivity activity) {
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
	    HttpPost postRequest = new HttpPost("https://www.server.example/j");
	    HttpClient client = new DefaultHttpClient();
	    HttpResponse response = null;
	   
		try {
			//Set post parameters
			postRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			//Make POST request to the given URL
	        response = client.execute(postRequest); 
		} catch (Exception e) {
			Loger.Print(e);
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
			
			// Any response counts as saved, with no status check. On null, only the dialog is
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

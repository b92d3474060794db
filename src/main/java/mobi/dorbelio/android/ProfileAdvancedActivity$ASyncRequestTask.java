package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/**
 * Loads the signed-in member's profile in the background, fills activity.member, and posts a
 * runnable that fills the form on the UI thread.
 */
public final class ProfileAdvancedActivity$ASyncRequestTask extends AsyncTask<Integer,Void,Integer> {

	final ProfileAdvancedActivity activity;

	protected ProfileAdvancedActivity$ASyncRequestTask(ProfileAdvancedActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs on the background thread and touches views only through activity.handler. An exception
	 * after activity.member is replaced leaves a partly filled Member.
	 */
	public void SendUserProfileRequest() {
		HttpResponse response = activity.SendGeneralRequest("https://www.server.example/j", "up");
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
					// An empty body or no response cancels the task. onPostExecute then does not
					// run, and the dialog stays until onPause dismisses it.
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

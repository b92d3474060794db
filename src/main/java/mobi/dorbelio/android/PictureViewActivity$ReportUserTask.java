package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.project.common.tool.Loger;
import org.project.common.tool.Networks;

/**
 * Sends a report against activity.userNo. The progress bar is shown before the request and hidden
 * after it. The argument passed to execute is not read.
 */
public final class PictureViewActivity$ReportUserTask extends AsyncTask<Integer,Void,Boolean> {

	final PictureViewActivity activity;

	protected PictureViewActivity$ReportUserTask(PictureViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		Loger.LogI(this, "Member " + activity.userNo);
		
		// No target user came in the extras, so nothing is sent and the result is false.
		if (activity.userNo == -1)
			return false;
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		 
	    // set up request
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

		pairs.add(new BasicNameValuePair("m","rd"));
		// The reporting user's number falls back to 0 when none is stored.
		pairs.add(new BasicNameValuePair("userNo", "" + sharedPreferences.getInt("UserNo", 0)));
		pairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
		pairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(),"Password", "")));
		pairs.add(new BasicNameValuePair("targetUserNo", "" + activity.userNo));
		pairs.add(new BasicNameValuePair("reason", "" + activity.mReportReason));
		
		HttpPost postRequest = new HttpPost("https://www.server.example/j");
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		 
		try {
			 
            //Set post parameters
			postRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            //Make POST request to the given URL
            response = client.execute(postRequest); 
			
            String theStr = Networks.convertStreamToString(response.getEntity().getContent());
            Loger.LogI(this, "RETURN " + theStr);
        } catch (Exception e) {
        	Loger.Print(e);
        }
		
        // True means only that a response arrived. Its status is not checked, and its body is only
        // logged.
        if (response != null)
        	return true;
        
        return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		AlertMessageFactory.displayAlert(activity, AlertMessageType.UserReportedTyped, true);
		activity.pictureProgressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		// display pleaseWait ProgressBar
		activity.pictureProgressBar.setVisibility(View.VISIBLE);
	}
}

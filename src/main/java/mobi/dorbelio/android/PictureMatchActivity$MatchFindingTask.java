package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/**
 * Asks the server for the next picture ("pm"). On code 100 with a positive pictureNo, it stores
 * the number and loads the picture on the UI thread.
 */
public class PictureMatchActivity$MatchFindingTask extends AsyncTask<Integer, Void, Integer> 
{
	final PictureMatchActivity activity;
	
	protected PictureMatchActivity$MatchFindingTask(PictureMatchActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	protected void ProcessMatchFindingResponse(HttpResponse httpResponse)
	{
		if(httpResponse != null)
		{
			try
			{
    			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				String jsonString = "";
			    String line = bufferedReader.readLine();
				while(line != null)
				{
					jsonString = jsonString + line + "\n";
					line = bufferedReader.readLine();
				}
				
				if(jsonString.length() > 0)
				{
					JSONObject jsonObject = new JSONObject(jsonString);
					// getString throws if "code" is missing. The catch below then ignores the
					// reply.
					String code = jsonObject.getString("code");
					// code 100 carries the number of the next picture to match
			        if(code.compareTo("100") == 0)
			        {
			        	String sPictureNo = jsonObject.getString("pictureNo");
			        	// The value is stored before the check, so a non-positive number still
			        	// replaces the current picture. InterestedRequestTask then sends nothing.
			        	activity.currentPictureNo = Numbers.getIntFromString(sPictureNo);
			        	if(activity.currentPictureNo > 0)
		            	{
	            			// This runs on the background thread, so the view work is handed to
	            			// the UI thread.
	            			activity.runOnUiThread(new MatchPictureLoadRunnable(this));
		            	}
			        	return;
			        }
				}
			}
			catch(Exception ex)
			{
				// unreadable responses are ignored
			}
		}
		else
		{
			// Cancelling makes AsyncTask skip onPostExecute, which is where the dialog is
			// dismissed and isLoadingMatch is cleared.
			cancel(true);
		}
	}
	
	protected void SendMatchRequest()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("m", "pm"));
        nameValuePairs.add(new BasicNameValuePair("userNo", preferences.getInt("UserNo", 0) +""));
        nameValuePairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "") ) );
        nameValuePairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "") ) );
        
        HttpPost httppost = new HttpPost("https://service.example/j");
        HttpClient httpclient = new DefaultHttpClient();
        
        try
        { 
        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        	HttpResponse httpResponse = httpclient.execute(httppost);
        	// The response is read here on the background thread, inside doInBackground.
        	ProcessMatchFindingResponse(httpResponse);
        }
        catch (Exception ex) 
        { 
            // Network errors end the task normally, so onPostExecute still runs.
            Loger.Print(ex);	            
        }
	}
	
	@Override
    protected Integer doInBackground(Integer... status) 
    {
    	SendMatchRequest();
        return 1;
    }

	@Override
    protected void onPostExecute(Integer result)
    {
    	if(activity.progress != null && activity.progress.isShowing())
		{ 
			activity.progress.dismiss();
			activity.progress = null;
		}
    	activity.isLoadingMatch = false;
    }
    
    @Override
    protected void onPreExecute() 
    {        
    	try
    	{	
    		// The dialog is kept on the activity, and onPostExecute dismisses it through that
    		// field.
    		activity.progress = new ProgressDialog(activity);
    		activity.progress.setMessage(activity.getString(R.string.FindingMatch));
    		activity.progress.show();
    	}
    	catch(Exception ex)
    	{
    		Loger.Print(ex);
    	}
    }
}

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

/**
 * Sends the user's answer on the current picture ("sp" with pictureNo and matchType). It posts
 * MatchFoundRunnable on code 101 and MatchFindingRunnable on any other parsed answer.
 */
public class PictureMatchActivity$InterestedRequestTask extends AsyncTask<Integer, Void, Integer> 
{
	final PictureMatchActivity activity;
	protected ProgressDialog progress;
	
	protected PictureMatchActivity$InterestedRequestTask(PictureMatchActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	protected void SendRequest()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		
		// While no picture is loaded, no request is made, and the task only closes its dialog.
		if(activity.currentPictureNo > 0)
        {
    		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
    		nameValuePairs.add(new BasicNameValuePair("m", "sp"));
            // A user number that was never stored is sent as "0".
            nameValuePairs.add(new BasicNameValuePair("userNo", preferences.getInt("UserNo", 0) +""));
            nameValuePairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "") ) );
            nameValuePairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "") ) );
            
            nameValuePairs.add(new BasicNameValuePair("pictureNo", activity.currentPictureNo +""));
            nameValuePairs.add(new BasicNameValuePair("type", activity.matchType +""));
            
            HttpPost httppost = new HttpPost("https://service.example/j");
	        HttpClient httpclient = new DefaultHttpClient();
	        try
	        { 
		        // The form body is UTF-8, so non-ASCII email or password characters are encoded
		        // consistently.
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		        HttpResponse httpResponse = httpclient.execute(httppost);
		        if(httpResponse != null)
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
						// A reply without "code" is treated like any non-101 code.
						if(jsonObject.has("code") == true)
						{
							String code = jsonObject.getString("code");
							// code 101 is the server's success answer for this request
					        if(code.compareTo("101") == 0)
					        {
				            	// The handler belongs to the activity and was created on the UI
				            	// thread, so the runnable runs there.
				            	activity.handler.post(new MatchFoundRunnable(this));
				            	return;
					        }
				    	}
				       	activity.handler.post(new MatchFindingRunnable(this));
		            }
					// An empty body returns here without posting either runnable.
					return;
	        	}
	        	else
	        	{
	        		// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
	        		// the dismissal below does not run for this path.
	        		cancel(true);
	        	}
            }
	        catch (Exception ex) 
	        { 
	        	// Network and JSON errors are only logged, and no runnable is posted.
	        	Loger.Print(ex);
	        }
        }   		
	}
	
	@Override
    protected Integer doInBackground(Integer... temp) 
    {
    	SendRequest();
        return 0;
    }

	@Override
    protected void onPostExecute(Integer result)
    { 
		try
		{
			if(progress != null && progress.isShowing())
			{ 
				progress.dismiss();
				progress = null;
			}
		}
		catch(Exception ex)
		{
			Loger.Print(ex);
		}
    }
    
    @Override
    protected void onPreExecute() 
    {        
    	try
    	{	
    		// This dialog belongs to the task and is separate from activity.progress.
    		progress = new ProgressDialog(activity);
    		progress.setMessage(activity.getString(R.string.SendingRequest));
    		progress.show();
    	}
    	catch(Exception ex)
    	{
    		Loger.Print(ex);
    	}
    }
}

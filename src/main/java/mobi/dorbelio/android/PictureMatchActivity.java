/*
 * Shows a picture-matching screen that asks a backend for a picture number and sends the user's
 * answer about that picture. Each onResume starts a MatchFindingTask, which posts the stored
 * credentials, reads the JSON reply, stores the returned number in currentPictureNo and, when it
 * is positive, runs MatchPictureLoadRunnable on the UI thread. InterestedRequestTask then posts
 * currentPictureNo and matchType and queues one of two runnables through the activity's handler,
 * depending on the reply code. Both tasks read and write the activity's fields from background
 * threads, and an answer is only sent after a finding reply has set a positive picture number.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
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
import java.util.List;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;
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

public class PictureMatchActivity extends Activity 
{
	/**
	 * Picture number from the latest finding reply. It stays 0 until a reply arrives, and no
	 * answer request is sent while it is 0 or less.
	 */
	protected int currentPictureNo = 0;
	/**
	 * The no-argument constructor binds to the looper of the thread that builds the activity, so
	 * runnables the tasks post here run on that thread.
	 */
	protected Handler handler = new Handler();
	protected boolean isLoadingMatch = false;
	/**
	 * Dialog owned by MatchFindingTask, shown in its onPreExecute and dismissed and nulled in its
	 * onPostExecute.
	 */
	protected ProgressDialog progress = null;
	/**
	 * Sent as the "type" field of the answer request.
	 */
	protected int matchType = 0;
	
	/**
	 * Skipped while the activity is finishing, so no dialog is attached to a window that is going
	 * away.
	 */
	protected void DisplayMatchAlert(Context context, AlertMessageType alertMessageType)
	{
		if(isFinishing() == false)
		{
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(AlertMessageFactory.getTitle(context, alertMessageType));
			alertDialog.setMessage(AlertMessageFactory.getMessage(context, alertMessageType));
			// With both flags off, neither the back key nor an outside touch closes the alert, so
			// only the OK button's listener can.
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			OnClickListener clickListener = new MatchDialogClickListener(this);
			alertDialog.setButton(context.getString(R.string.ok), clickListener);
			alertDialog.show();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);
        
    	// The layout must be set before findViewById, or the lookups return null.
    	setContentView(R.layout.picture_match);
    	Button interestedButton = (Button)findViewById(R.id.picture_match_button_interested);
    	interestedButton.setOnClickListener(new InterestedMatchClickListener(this));
    	Button skipMatchButton = (Button)findViewById(R.id.picture_match_button_skip);
    	skipMatchButton.setOnClickListener(new MatchFindingClickListener(this));
    	Button notInterestedButton = (Button)findViewById(R.id.picture_match_button_not_interested);
    	notInterestedButton.setOnClickListener(new MatchTypeClickListener(this));
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Runs on every return to the foreground, including the first display after onCreate and
    	// onStart, so each resume requests a fresh picture.
    	PictureMatchActivity.MatchFindingTask matchFindingTask = new PictureMatchActivity.MatchFindingTask(this);
   		Integer[] params = new Integer[1];
    	params[0] = 10;
   		matchFindingTask.execute(params);
    }
    
    @Override
	protected void onStart()
    {
	   super.onStart();
	   // The analytics session opens here and closes in onStop, matching the visible lifetime of
	   // the screen.
	   FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    @Override
	protected void onStop()
    {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
    }

	/**
	 * Sends the user's answer for currentPictureNo off the UI thread and keeps its own progress
	 * dialog, separate from the activity's.
	 */
	public static class InterestedRequestTask extends AsyncTask<Integer, Void, Integer> 
	{
		final PictureMatchActivity activity;
		protected ProgressDialog progress;
	
		protected InterestedRequestTask(PictureMatchActivity activity)
		{
			super();
			this.activity = activity;
		}
	
		/**
		 * Runs inside doInBackground. The user number comes from the default preferences, with 0
		 * when it is missing, and the email and password come through DorbelioSharedPreferences
		 * with empty defaults.
		 */
		protected void SendRequest()
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		
			// With no positive picture number, nothing is sent and the task goes straight to
			// onPostExecute, which closes the dialog.
			if(activity.currentPictureNo > 0)
	        {
	    		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
	    		nameValuePairs.add(new BasicNameValuePair("m", "sp"));
	            nameValuePairs.add(new BasicNameValuePair("userNo", preferences.getInt("UserNo", 0) +""));
	            nameValuePairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "") ) );
	            nameValuePairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "") ) );
            
	            nameValuePairs.add(new BasicNameValuePair("pictureNo", activity.currentPictureNo +""));
	            nameValuePairs.add(new BasicNameValuePair("type", activity.matchType +""));
            
	            HttpPost httppost = new HttpPost(Constants.backendUrl("https://service.example/j"));
		        HttpClient httpclient = new DefaultHttpClient();
		        try
		        { 
			        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			        HttpResponse httpResponse = httpclient.execute(httppost);
			        if(httpResponse != null)
			        {
			        	// Reads the whole body line by line and appends a newline after each line,
			        	// so a one-line body {"code":"101"} becomes {"code":"101"} followed by a
			        	// newline before parsing.
			        	BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
						String jsonString = "";
					    String line = bufferedReader.readLine();
						while(line != null)
						{
							jsonString = jsonString + line + "\n";
							line = bufferedReader.readLine();
						}
					
						// An empty body posts no runnable.
						if(jsonString.length() > 0)
						{
							JSONObject jsonObject = new JSONObject(jsonString);
							// A reply without "code", or with any other code such as "102", falls
							// through to MatchFindingRunnable. compareTo equal to 0 means the
							// strings match exactly.
							if(jsonObject.has("code") == true)
							{
								String code = jsonObject.getString("code");
								// code 101 is the server's success answer for this request
						        if(code.compareTo("101") == 0)
						        {
					            	activity.handler.post(new MatchFoundRunnable(this));
					            	// Returning here makes sure only one of the two runnables is
					            	// posted.
					            	return;
						        }
					    	}
					       	activity.handler.post(new MatchFindingRunnable(this));
			            }
						return;
		        	}
		        	else
		        	{
		        		// A null response marks the task as cancelled instead of parsing a reply.
		        		cancel(true);
		        	}
	            }
		        catch (Exception ex) 
		        { 
		        	// Network, encoding and JSON errors are only logged, and no runnable is
		        	// posted.
		        	Loger.Print(ex);
		        }
	        }   		
		}
	
		@Override
	    protected Integer doInBackground(Integer... params) 
	    {
	    	SendRequest();
	        return 0;
	    }

		@Override
	    protected void onPostExecute(Integer result)
	    { 
			try
			{
				// Dismisses only a dialog that is still showing. The try block keeps a failed
				// dismiss from throwing on the UI thread.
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
	    		// onPreExecute runs on the UI thread before doInBackground, so the dialog is
	    		// visible for the whole request.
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

	/**
	 * Fetches the next picture number. It keeps its dialog in activity.progress rather than in a
	 * field of its own.
	 */
	public static class MatchFindingTask extends AsyncTask<Integer, Void, Integer> 
	{
		final PictureMatchActivity activity;
	
		protected MatchFindingTask(PictureMatchActivity activity)
		{
			super();
			this.activity = activity;
		}
	
		/**
		 * Runs on the background thread. For example, {"code":"100","pictureNo":"57"} sets
		 * currentPictureNo to 57 and queues the load runnable, while "pictureNo":"0" leaves 0 and
		 * queues nothing.
		 */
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
						// getString throws JSONException when "code" is absent, and the catch
						// below swallows it, so no runnable is queued.
						String code = jsonObject.getString("code");
						// code 100 carries the number of the next picture to match
				        if(code.compareTo("100") == 0)
				        {
				        	String sPictureNo = jsonObject.getString("pictureNo");
				        	// The number is stored before the check, so a non-positive value
				        	// replaces the previous picture and stops answers from being sent.
				        	activity.currentPictureNo = Numbers.getIntFromString(sPictureNo);
				        	if(activity.currentPictureNo > 0)
			            	{
		            			// Called from a background thread, runOnUiThread posts the
		            			// runnable to the main thread's queue.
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
				cancel(true);
			}
		}
	
		/**
		 * Sends the same user number, email and password fields as the answer request, but no
		 * picture number or type.
		 */
		protected void SendMatchRequest()
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("m", "pm"));
	        nameValuePairs.add(new BasicNameValuePair("userNo", preferences.getInt("UserNo", 0) +""));
	        nameValuePairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "") ) );
	        nameValuePairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "") ) );
        
	        HttpPost httppost = new HttpPost(Constants.backendUrl("https://service.example/j"));
	        HttpClient httpclient = new DefaultHttpClient();
        
	        try
	        { 
	        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	        	HttpResponse httpResponse = httpclient.execute(httppost);
	        	// ProcessMatchFindingResponse catches its own parsing errors, so only encoding and
	        	// network errors reach the catch below.
	        	ProcessMatchFindingResponse(httpResponse);
	        }
	        catch (Exception ex) 
	        { 
	            Loger.Print(ex);	            
	        }
		}
	
		@Override
	    protected Integer doInBackground(Integer... params) 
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
				// Nulling the field keeps a later check from touching a dialog that is already
				// dismissed.
				activity.progress = null;
			}
	    	activity.isLoadingMatch = false;
	    }
    
	    @Override
	    protected void onPreExecute() 
	    {        
	    	try
	    	{	
	    		// Stored on the activity so onPostExecute can find and dismiss this same dialog.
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
}

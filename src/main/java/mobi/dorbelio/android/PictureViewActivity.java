/*
 * Shows one picture and lets the user report the member it belongs to. onCreate reads the intent
 * extras: either a ready Bitmap or a picture number that is loaded from the network into the main
 * image view. The report menu opens a bottom sheet with a wheel of reasons, and ReportUserTask
 * posts the report in the background. That task reads the activity's userNo, mReportReason and
 * pictureProgressBar fields, so these must be set before it runs. onResume may start the password
 * lock screen, and onStart and onStop open and close a Flurry session in pairs.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.StringWheelAdapter;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.project.common.tool.Loger;
import org.project.common.tool.Networks;

public class PictureViewActivity extends Activity {

	// create objects
	protected Bitmap image = null; 
	/**
	 * Stays 0 unless the intent carries "pictureNo"; only a value above 0 makes onCreate load the
	 * picture from the network.
	 */
	protected int pictureNo = 0; 
	protected Handler handler = new Handler();
	protected boolean hasLaunchedActivity = true;
	protected ProgressDialog progress = null;
	protected ProgressBar pictureProgressBar;
	/**
	 * -1 means no "userNo" extra was given; ReportUserTask then returns false without sending
	 * anything.
	 */
	protected int userNo = -1;
	/**
	 * Sent as the "reason" field of the report request.
	 */
	protected int mReportReason = 0;
	
	/**
	 * Shown only while the activity is not finishing, so no dialog is attached to a window that is
	 * being torn down.
	 */
	protected void displayReportAlert() {
		if (!isFinishing()) {
			AlertDialog alert = new AlertDialog.Builder(PictureViewActivity.this).create();
			alert.setTitle(getString(R.string.alert_Title_ReportUser));
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.setMessage(getString(R.string.alert_Message_ReportUser));
			alert.setButton(getString(R.string.Yes), new ReportUserClickListener(this));
			alert.setButton2(getString(R.string.No), new NoOpDialogClickListener2(this));
			alert.show();
		} 
   }
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictureview);
        
        this.pictureProgressBar = (ProgressBar) findViewById(android.R.attr.icon);
        
        // The launching intent must carry extras, because getExtras() returns null without them
        // and the containsKey calls below would then throw.
        Bundle extras = this.getIntent().getExtras();

        if (extras.containsKey("userNo"))
        {
        	this.userNo = extras.getInt("userNo");
        }
        
        if (extras.containsKey("image"))
        	this.image = (Bitmap)extras.get("image");
        
        if (extras.containsKey("pictureNo")) {
	        this.pictureNo = extras.getInt("pictureNo");
	        
			// The network load runs only when no Bitmap was passed and the number is positive. For
			// example, pictureNo 0 with no image leaves the view empty.
			if (this.image == null && this.pictureNo > 0) {
				ImageView pictureImage = (ImageView)findViewById(R.id.PictureView_Image_MainImage);
				
				// The picture URL comes from Utilities.initPicture. The image is cached in memory
				// and on file, and FitCenterImageCallback receives the result.
				AQuery aq = (AQuery)new AQuery(pictureImage).id(pictureImage);
		        
				// build our picture URL and set the picture
				aq.image(Utilities.initPicture(this.pictureNo, false).url, true, true, 0, 0, new FitCenterImageCallback(PictureViewActivity.this));
			}

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pictureviewmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.PictureView_Menu_Report:
			{
				final Dialog dialog = new Dialog(PictureViewActivity.this,
						R.style.CustomDialog);
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = inflater.inflate(R.layout.dialog_report_photo, null);
				final WheelView reason = (WheelView) view.findViewById(R.id.wheel);
						reason.setViewAdapter(new StringWheelAdapter(this,getResources().getStringArray(R.array.report_profile_text)));

				final View cancelButton = view.findViewById(R.id.button_cancel);
				cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
				
				final View okButton = view.findViewById(R.id.button_done);
				// The listener gets both the dialog and the wheel, so it can read the chosen
				// reason when Done is pressed.
				okButton.setOnClickListener(new ReportReasonClickListener(this, dialog, reason));
			
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.setContentView(view);

				Window window = dialog.getWindow();
				window.setBackgroundDrawableResource(android.R.color.transparent);
				window.setGravity(Gravity.BOTTOM);

				// Fill the width of the screen, so the dialog sits as a full-width sheet at the
				// bottom.
				window.getAttributes().width = LayoutParams.FILL_PARENT;
				window.getAttributes().windowAnimations = R.style.AppleDialogAnimation;

				dialog.show();
				
			}
			break;
		}
        // Returns true for every item, including ids that this switch does not handle.
        return true;	
    }
    
    @Override
	protected void onPause() {
    	super.onPause();
    	
		// The dialog reference is cleared only when it was showing. A dialog that was created but
		// is hidden keeps its reference.
		if (progress != null) {
			if (progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// hasLaunchedActivity starts true, so the first resume after creation only sets it to
		// false. On a later resume with "isPasswordLocked" on, the lock screen is started. Setting
		// the flag back to true means that returning from the lock screen prompts again only while
		// Constants.askPassword stays set.
		if ((!this.hasLaunchedActivity || Constants.askPassword) && sharedPreferences.getBoolean("isPasswordLocked", false)) {
			Constants.askPassword = true;
			this.hasLaunchedActivity = true;
			
			Intent i = new Intent(this,	PasswordLockActivity.class);
			startActivity(i);
		} else { 
			this.hasLaunchedActivity = false;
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
	 * Static nested task that holds an explicit reference to the activity instead of an implicit
	 * outer instance.
	 */
	public static final class ReportUserTask extends AsyncTask<Integer,Void,Boolean> {

		final PictureViewActivity activity;

		protected ReportUserTask(PictureViewActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			Loger.LogI(this, "Member " + activity.userNo);
		
			if (activity.userNo == -1)
				return false;
		
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		 
		    // set up request
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

			pairs.add(new BasicNameValuePair("m","rd"));
			// The reporting user's own number and credentials come from preferences. targetUserNo
			// is the member shown on this screen.
			pairs.add(new BasicNameValuePair("userNo", "" + sharedPreferences.getInt("UserNo", 0)));
			pairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			pairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(),"Password", "")));
			pairs.add(new BasicNameValuePair("targetUserNo", "" + activity.userNo));
			pairs.add(new BasicNameValuePair("reason", "" + activity.mReportReason));
		
			HttpPost postRequest = new HttpPost(Constants.backendUrl("https://www.server.example/j"));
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
		
	        // Any response counts as success, whatever its status or body. Because response is
	        // assigned before the body is read, a failure while reading the body still returns
	        // true.
	        if (response != null)
	        	return true;
        
	        return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The alert is shown only on success, but the progress bar is hidden in both cases.
			if (result)
				AlertMessageFactory.displayAlert(activity, AlertMessageType.UserReportedTyped, true);
			activity.pictureProgressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			// display pleaseWait ProgressBar
			activity.pictureProgressBar.setVisibility(View.VISIBLE);
		}
	}
}

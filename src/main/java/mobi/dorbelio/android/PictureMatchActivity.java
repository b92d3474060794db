package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

public class PictureMatchActivity extends Activity 
{
	/**
	 * 0 means no picture is loaded. MatchFindingTask sets this from the server's pictureNo, and
	 * InterestedRequestTask sends nothing while it is 0 or below.
	 */
	protected int currentPictureNo = 0;
	protected Handler handler = new Handler();
	/**
	 * Cleared by MatchFindingTask when a search finishes.
	 */
	protected boolean isLoadingMatch = false;
	/**
	 * Created and dismissed by MatchFindingTask, not by this class.
	 */
	protected ProgressDialog progress = null;
	protected int matchType = 0;
	
	protected void DisplayMatchAlert(Context context, AlertMessageType alertMessageType)
	{
		// Alerts are dropped once the activity is finishing.
		if(isFinishing() == false)
		{
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(AlertMessageFactory.getTitle(context, alertMessageType));
			alertDialog.setMessage(AlertMessageFactory.getMessage(context, alertMessageType));
			// The dialog can only be closed with OK, so MatchDialogClickListener always handles
			// it.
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
    	// A new search runs every time the activity comes back to the foreground.
    	PictureMatchActivity$MatchFindingTask matchFindingTask = new PictureMatchActivity$MatchFindingTask(this);
   		Integer[] params = new Integer[1];
    	params[0] = 10;
   		matchFindingTask.execute(params);
    }
    
    @Override
	protected void onStart()
    {
	   super.onStart();
	   // Paired with onEndSession in onStop, so each visible period is one Flurry session.
	   FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    @Override
	protected void onStop()
    {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
    }
}

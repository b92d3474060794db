/*
 * Shows the message thread with one other member and lets the user reply with text or a picture.
 * refreshMessages registers this activity as the WebApi success and error listener, then requests
 * the thread. The callbacks hand their work to the UI thread through MessageListUpdater or
 * ConnectionFailedRunnable. onPause and onDestroy detach the listeners, so late replies are
 * ignored. onStart refreshes the list again unless an image pick is in progress. onResume applies
 * the password lock, closes the screen after a block, and registers a receiver for the app's
 * broadcast action, which onPause unregisters.
 */
package mobi.dorbelio.android;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import mobi.dorbelio.android.adapters.MessageDetailAdapter;
import mobi.dorbelio.android.api.WebApi;
import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.models.MessageDetail;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

public class MessageViewActivity extends ActivityGetImage implements 
		WebApi.OnConnectionErrorListener, WebApi.OnConnectionSuccessListener {
	/**
	 * -1 until onCreate reads "UserNoFrom"; identifies the other member in the thread and is
	 * passed to getMessageList and to the profile screen.
	 */
	protected int UserNoFrom = -1;
	/**
	 * Only a value above 0 loads the attached picture thumbnail.
	 */
	protected int PictureNo = -1;
	protected ListView mListView;
	protected String NameFrom = "";
	protected SharedPreferences mSettings;
	protected MessageDetailAdapter mAdapter;
	protected ProgressBar messageProgressBar;
	protected WebApi mWebApi;
	protected ArrayList<MessageDetail> mMessages;
	/**
	 * Replaced by a new MessageReceiver on every onResume and unregistered on every onPause,
	 * keeping registration balanced.
	 */
	protected BroadcastReceiver mReceiver;
	/**
	 * Sent as the last argument of each message-list request; starts at 0.
	 */
	protected int MaxMessageNo = 0;
	protected String HTMLContent = "";
	/**
	 * Same password-lock gate as in MemberViewActivity: true suppresses the next prompt, and
	 * onResume clears it.
	 */
	protected boolean hasLaunchedActivity = true;
	
	/**
	 * Triggered when the web API returns an error
	 */
	@Override
	public void onConnectionError(String result_string) {
		// The error may arrive off the UI thread, so the failure handling is posted with
		// runOnUiThread.
		this.runOnUiThread(new ConnectionFailedRunnable(this));
	}
	
	/**
	 * Triggered when the web API returns a result
	 */
	@Override
	public void onConnectionSuccess(Object result) {
        try {
            // Delays the calling thread by 333 ms before posting. An interrupt is only logged and
            // the update is still posted.
            Thread.sleep(333);
        } catch (InterruptedException e) {
            Loger.Print(e);
        }
        this.runOnUiThread(new MessageListUpdater(this, result));

	}
	
	@SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

    	// Requests hardware acceleration for this window.
    	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    	
        mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
        mWebApi = new WebApi(this);
        
        mMessages = new ArrayList<MessageDetail>();
        
        // The adapter receives the signed-in user's number (0 if none stored) along with the
        // shared list that the updates fill.
        mAdapter = new MessageDetailAdapter(this, mMessages, mSettings.getInt("UserNo", 0));
        
        mListView = (ListView) findViewById(R.id.MessageView_List);
        mListView.setAdapter(mAdapter);
        
        messageProgressBar = (ProgressBar) findViewById(R.id.MessageView_ProgressBar_Small);
               
        Bundle extras = this.getIntent().getExtras();
        UserNoFrom = extras.getInt("UserNoFrom");
        PictureNo = extras.getInt("pictureNo");
        NameFrom = extras.getString("NameFrom");
        
        ((TextView)this.findViewById(R.id.MessageView_TextView_Title)).setText("" + NameFrom);
        
        // Member number 1 gets no reply button, so no reply attachment can be started from this
        // thread.
        if(UserNoFrom == 1) {
            ((Button)this.findViewById(R.id.MessageView_Button_Reply)).setVisibility(View.GONE);
        }
        
        // AQuery loads the image with memory and file caching enabled, no target width and no
        // fallback resource; MessageImageCallback receives the result.
        if(PictureNo > 0) {
            ImageView thumbnail = (ImageView)findViewById(R.id.MessageView_ImageView_Image);
	        AQuery aq = new AQuery(thumbnail);
	        String pictureUrl = Utilities.initPicture(PictureNo, false).url;
	        aq.id(thumbnail).image(pictureUrl, true, true, 0, 0, new MessageImageCallback(this));
        }
        
        Button replyButton = (Button)this.findViewById(R.id.MessageView_Button_Reply);
        replyButton.setOnClickListener(new MessageAttachClickListener(this));
        
        // Upload callback for the ActivityGetImage base; results come back through onUploadResult.
        mInterfacePictureGet = new PictureUploadListener(this);
    }
	 
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.messageviewmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Detaching the listeners stops the WebApi from calling back into a destroyed activity.
	    mWebApi.setOnConnectionSuccessListener(null);
	    mWebApi.setOnConnectionErrorListener(null);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MessageView_Menu_ViewProfile:
                // No "activity" extra is passed, so MemberViewActivity's previousActivity is null
                // and its block action sets no result.
                Intent memberView = new Intent(this, MemberViewActivity.class);
                memberView.putExtra("UserNo", UserNoFrom);
                startActivity(memberView);
                hasLaunchedActivity = true;
                break;
        }

        return true;
    }
		
	@Override
	protected void onPause() {
		// progress belongs to the base class and is dismissed here so that the dialog does not
		// outlive the paused window.
		if(progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}

	    // Callbacks that arrive while paused are dropped; onStart re-registers the listeners
	    // through refreshMessages.
	    mWebApi.setOnConnectionSuccessListener(null);
	    mWebApi.setOnConnectionErrorListener(null);
		
	    // Must pair with the registerReceiver in onResume, because unregistering a receiver that
	    // is not registered throws IllegalArgumentException.
	    this.unregisterReceiver(mReceiver);
	    
		super.onPause();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        if(((!hasLaunchedActivity) || Constants.askPassword) && settings.getBoolean("isPasswordLocked", false)) {
            Constants.askPassword = true;
            hasLaunchedActivity = true;
            Intent passwordLockActivity = new Intent(this, PasswordLockActivity.class);
            this.startActivity(passwordLockActivity);
        }
        else {
        	hasLaunchedActivity = false;
        	// Set when a block is sent from MemberViewActivity, so a thread with a blocked member
        	// closes as soon as it resumes.
        	if(Constants.blockedUser) {
        		finish();
        	}
        }
        
        final String strEventName = "android.intent.action.DORBELIO";
        IntentFilter filter = new IntentFilter(strEventName);
        mReceiver = new MessageReceiver(this);
        // The receiver is registered on every resume, even when the password screen has just been
        // started.
        registerReceiver(mReceiver, filter);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Add event handling for Flurry Analytics
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        
        // Skipped while the base class's mGetImage is set; after a successful upload,
        // onUploadResult refreshes the list instead.
        if(!mGetImage) {
        	refreshMessages();
        }
    }
    
    @Override 
    protected void onStop() {
    	super.onStop();
    	
        // Add event handling for Flurry Analytics
    	FlurryAgent.onEndSession(this);
    }
    
    /**
    * Request a list of the messages in the thread that has been opened
    */
   final void refreshMessages() {
       // The progress bar is shown and the listeners are attached before the request is made, so a
       // fast reply cannot arrive with no listener in place.
       showBannerUpdate();
        
       mWebApi.setOnConnectionSuccessListener(this);
       mWebApi.setOnConnectionErrorListener(this);
       
       mWebApi.getMessageList(
           mSettings.getInt("UserNo", 0),
           DorbelioSharedPreferences.getString(this.getBaseContext(), "Email", ""),
           DorbelioSharedPreferences.getString(this.getBaseContext(), "Password", ""),
           UserNoFrom,
           MaxMessageNo
       );
   }

	public void showBannerUpdate() {
	    try {
	        // Posting to the view's queue lets this be called from any thread; failures are only
	        // logged.
	        messageProgressBar.post(new ShowProgressRunnable(this));
	    }
	    catch(Exception x) {
	        Loger.Print(x);
	    }
	}
	
	public void hideBannerUpdate() {
	    try {
	        messageProgressBar.post(new HideProgressRunnable(this));
	    }
	    catch(Exception x) {
	        Loger.Print(x);
	    }
	}

	@Override
	protected void onUploadResult(boolean success) {
		// After a successful upload the thread is reloaded so that the new picture message
		// appears.
		if(success) {
			// Reload the messages
			refreshMessages();
		}
		else {
			AlertMessageFactory.displayAlert(this, AlertMessageType.ImageUploadFailed, true);
		}
	}
}

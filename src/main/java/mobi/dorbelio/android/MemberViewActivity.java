/*
 * Shows another member's profile and lets the signed-in user act on that member. onCreate reads
 * the target member number from the intent and starts a MemberLoadTask. It then enables the
 * options button only when the profile belongs to someone else. Each action (favorite, block,
 * report, lock or unlock private pictures) starts a PictureLockTask with a short method code and
 * shows its confirmation alert at once, without waiting for a reply. sendGeneralRequest posts a
 * form with a method code, the stored account credentials and the viewed member's number. onResume
 * and hasLaunchedActivity together decide when the password-lock screen is shown.
 */
package mobi.dorbelio.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.project.common.tool.Loger;

public class MemberViewActivity extends ActivityGetImage {
	protected Handler handler;
	/**
	 * Stays null until the loaded profile is assigned; onPrepareOptionsMenu skips retitling the
	 * pictures item while it is null.
	 */
	protected Member member = null;
	/**
	 * Number of the member being viewed, taken from the "UserNo" extra (0 when the extra is
	 * absent). It is compared with the signed-in user's stored number to decide whether actions
	 * are offered, and it is sent as "targetUserNo".
	 */
	protected int UserNo = 0;
	protected UserAction CurrentTask = UserAction.None;
	protected MemberLoadTask asynctask = null;
	/**
	 * Starts true, so the first onResume after onCreate does not prompt and only clears it.
	 * onResume resets it to false; a later pause and resume with no child activity launched then
	 * shows the password lock, if locking is enabled. Set back to true whenever this activity
	 * opens another screen itself.
	 */
	protected boolean hasLaunchedActivity = true;
	protected boolean isSendingFavoriteRequest = false;
	protected ProgressDialog progress = null;
	protected String previousActivity = "";
	/**
	 * Sent as the "reason" field, and only with the "rd" method, so it must be set before
	 * SendReportUserRequestTyped runs.
	 */
	protected int mReportReason = 0;
	

	/**
	 * Builds a yes/no dialog that cannot be dismissed by back or an outside touch. Yes hands the
	 * alert type to ConfirmActionListener and No goes to EmptyClickListener. Nothing is shown once
	 * the activity is finishing, because a dialog on a closing window can fail to attach.
	 */
	final void showAlert(Context context,
            AlertMessageType alertMessageType) {
		if (this.isFinishing() == false) {
    		AlertDialog dg = new AlertDialog.Builder(context).create();
    		dg.setTitle(AlertMessageFactory.getTitle(context, alertMessageType));
    		dg.setMessage(AlertMessageFactory.getMessage(context, alertMessageType));
    		dg.setCancelable(false);
    		dg.setCanceledOnTouchOutside(false);
    		dg.setButton(
    			context.getString(R.string.Yes),
    			new ConfirmActionListener(this, alertMessageType)
    		);
    		dg.setButton2(
    			context.getString(R.string.No), new EmptyClickListener(this));
    		dg.show();  
		}
	}
    
    /**
     * Converts density-independent units using the screen's display metrics, and the int cast
     * truncates. For example, 15 dip at density 1.5 gives 22.5, which returns 22.
     */
    public static int dipToPixels(Context context, float dipValue) {
       return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
    
    /**
     * Besides sending "b", sets two global flags. MessageViewActivity.onResume reads blockedUser
     * and closes its thread. When this screen was opened from MatchFinderActivity, result code 1
     * is set so that the caller can react; setResult alone does not close this activity.
     */
    public void SendBlockUserRequest() {
    	(new PictureLockTask(this, Constants.backendUrl("https://api.service.example/j"), "b")).execute();
    	Constants.configChanged = true;
    	Constants.blockedUser = true;
    	AlertMessageFactory.displayAlert(MemberViewActivity.this, AlertMessageType.UserBlocked, true);
    	if(previousActivity != null && previousActivity.equalsIgnoreCase("MatchFinderActivity")) {
   	    	Intent i = new Intent();
    		MemberViewActivity.this.setResult(1, i);
    	}
    }
    
    /**
     * The request runs in the background and the confirmation alert appears immediately, so the
     * user sees success even if the request later fails; the other Send methods below follow the
     * same pattern with their own codes.
     */
    public void SendFavoriteRequest() {
    	(new PictureLockTask(this, Constants.backendUrl("https://api.service.example/j"), "af")).execute();
    	AlertMessageFactory.displayAlert(this, AlertMessageType.FavoriteAdded, false);
    }
    
    public void SendLockPrivatePicturesRequest() {
    	(new PictureLockTask(this, Constants.backendUrl("https://api.service.example/j"), "lp")).execute();
    	AlertMessageFactory.displayAlert(this, AlertMessageType.PrivatePictureRelocked, false);
    }
    
    public void SendReportUserRequest() {
    	(new PictureLockTask(this, Constants.backendUrl("https://api.service.example/j"), "r")).execute();
    	AlertMessageFactory.displayAlert(this, AlertMessageType.UserReported, false);
    }
    
    /**
     * Uses code "rd", the only method for which sendGeneralRequest adds mReportReason and logs the
     * server's reply.
     */
    public void SendReportUserRequestTyped() {
    	(new PictureLockTask(this, Constants.backendUrl("https://api.service.example/j"), "rd")).execute();
    	AlertMessageFactory.displayAlert(this, AlertMessageType.UserReportedTyped, false);
    }
    
    public void SendUnlockPrivatePicturesRequest() {
    	(new PictureLockTask(this, Constants.backendUrl("https://api.service.example/j"), "ul")).execute();
    	AlertMessageFactory.displayAlert(this, AlertMessageType.PrivatePictureUnlocked, false);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberview);
        
        Bundle extras = getIntent().getExtras();
        // getExtras is expected to be non-null here; a missing "UserNo" yields 0, which disables
        // the options button below.
        UserNo = extras.getInt("UserNo");
        previousActivity = extras.getString("activity");
        
        handler = new Handler();
        
        // Marks the profile load as the task in progress before the load task starts.
        CurrentTask = UserAction.LoadUserProfile;
        
        asynctask = new MemberLoadTask(this);
        asynctask.execute(10);
        
        // Setup the options menu
        ImageButton optionsButton = (ImageButton) findViewById(R.id.member_view_menu_button);
        optionsButton.setOnClickListener(new MemberViewOptionsMenuListener(this));
        
        // Get user data
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int userNo = settings.getInt("UserNo", 0);
        // The options button keeps its layout visibility unless a target member is set and differs
        // from the signed-in user, so users never get actions against their own profile.
        if (UserNo != 0) {
            if(userNo != UserNo) {
            	optionsButton.setVisibility(View.VISIBLE);
            }
        }
        
        // Upload callback used by the ActivityGetImage base; upload outcomes arrive in
        // onUploadResult.
        mInterfacePictureGet = new PictureUploadCallback(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        // Get user data
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int userNo = settings.getInt("UserNo", 0);
        // This check uses UserNo > 1 while the button check uses != 0, so member number 1 gets the
        // options button but no inflated menu.
        if (UserNo > 1) {
        	if(userNo != UserNo) {
        		MenuInflater inflater = getMenuInflater();
        		inflater.inflate(R.menu.member_menu, menu);
        	}
        }
    	
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Any exception thrown by an action is caught below, and the item is still reported as
    	// handled by returning true.
    	try {
	        switch (item.getItemId()) {
	        	case R.id.member_menu_favorite:
	        		SendFavoriteRequest();
	            	break;
	            case R.id.member_menu_message:
	            	// Present attach as message/photo dialog
				try {         	
	            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.send_message_title));
					
					String[] items;  
					String sendText = getString(R.string.send_message_text);
					String sendImage = getString(R.string.send_message_image);
					items = new String[]{sendText, sendImage};
				
					builder.setItems(items, (new ProfileOptionsClickListener(this)));
	            	AlertDialog alert = builder.create();
					alert.setCanceledOnTouchOutside(false);
					alert.setCancelable(false);
                    builder.show();
				} 		 
	            	               
					catch(Exception x) { }
                
	            	break;
	            case R.id.member_menu_interested:
	                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	                // The Pro expiry is stored as epoch milliseconds; the default 0 is always in
	                // the past, so users with no stored expiry get the FeatureUnavailable alert
	                // instead of the match check.
	                long ProExpireDate = preferences.getLong("ProExpireDate", 0);
	                if(ProExpireDate < (new Date()).getTime()) {
	                    AlertMessageFactory.displayAlert(this, AlertMessageType.FeatureUnavailable, false);
	                }
	                else {
	                	(new MatchCheckTask(this)).execute(10);
	                }
	            	break;
	            case R.id.member_menu_unlockpics:
	            	// Toggles based on the current state: already unlocked sends "lp", otherwise
	            	// "ul". If the profile has not loaded yet, member is null and the exception is
	            	// caught by the outer catch, so nothing is sent.
	            	if(member.IsPrivatePictureUnlocked) {
	            		SendLockPrivatePicturesRequest();
	            	}
	            	else {
	            		SendUnlockPrivatePicturesRequest();
	            	}
	            	break;
	            case R.id.member_menu_more:
	              	// Block, report and cancel are listed in that order; ReportDialogClickListener
	              	// acts on the selected index, so reordering the array changes which action
	              	// runs.
	              	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	              	builder.setTitle(getString(R.string.more_item_label));
	
                    // Setup array of strings to be presented
                    String[] items;  
                    String block = getString(R.string.Menuitem_Block);
                    String report = getString(R.string.Menuitem_Report);
                    String cancel = getString(R.string.Menuitem_Cancel);
                    items = new String[]{block, report, cancel};   
                                        
	              	builder.setItems(items, (new ReportDialogClickListener(this)));
	        		AlertDialog alert = builder.create();
                    alert.setCancelable(false);
	        		alert.setCanceledOnTouchOutside(false);
                    alert.show();
	            	break;
	            case R.id.member_menu_insight:
	                Intent webViewIntent = new Intent(this, LDWebViewActivity.class);
	                webViewIntent.putExtra("url", Constants.INSIGHT_URL);
	                webViewIntent.putExtra("TARGET_USERNO",UserNo);
	                
	                startActivity(webViewIntent);
	                // Set so that returning from the web view does not trigger the password lock.
	                hasLaunchedActivity = true;
	            	break;
	        }
	    }
	    catch(Exception x) {
	    }

        return true;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// The progress dialog is dismissed and dropped on pause so that it does not outlive the
    	// window it belongs to.
    	if(progress != null && progress.isShowing()) {
    		progress.dismiss();
    		progress = null;
    	}
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        int userNo = settings.getInt("UserNo", 0);
        // Uses the same condition as onCreateOptionsMenu, so the pictures item exists whenever
        // this branch runs. The title shows the opposite of the current state, for example "lock"
        // when the pictures are already unlocked.
        if (UserNo > 1) {
        	if(userNo != UserNo) {
        		MenuItem item = menu.findItem(R.id.member_menu_unlockpics);
                if(member != null) {
	        		if(member.IsPrivatePictureUnlocked) {
	        			item.setTitle(getString(R.string.Menuitem_LockPics));
	        		}
	        		else {
	        			item.setTitle(getString(R.string.Menuitem_UnlockPics));
	        		}
                }
        	}
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Prompts when locking is enabled and either the user came back without this activity
        // launching anything, or another screen has already raised askPassword. For example,
        // opening the insight view sets hasLaunchedActivity, so returning from it goes to the else
        // branch.
        if(((!hasLaunchedActivity) || Constants.askPassword) && settings.getBoolean("isPasswordLocked", false)) {
            // Left set so that MessageViewActivity's onResume, which checks the same flag, also
            // prompts until it is cleared.
            Constants.askPassword = true;
            hasLaunchedActivity = true;
            Intent passwordLockActivity = new Intent(this, PasswordLockActivity.class);
            startActivity(passwordLockActivity);
        }
        else {
        	hasLaunchedActivity = false;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Add event handling for Flurry Analytics
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    @Override 
    protected void onStop() {
    	super.onStop();
    	
        // Add event handling for Flurry Analytics
    	FlurryAgent.onEndSession(this);
    }
    
	@Override
	protected void onUploadResult(boolean success) {
		// Failures show a blocking alert, while success only shows a short toast.
		if(false == success) {
			AlertMessageFactory.displayAlert(this, AlertMessageType.ImageUploadFailed, true);
		}
		else {
			Context context = getApplicationContext();
    		String successText = context.getString(R.string.MessageSent);
            Toast toast = Toast.makeText(context, successText, Toast.LENGTH_SHORT);
            toast.show();
		}
	}
	
	/**
	 * Performs blocking network I/O, so it must be called off the UI thread. Any exception is
	 * logged and turns into a null return, so callers must handle null. For example, method "rd"
	 * with target 42 and reason 3 posts m=rd, userNo, email, password, targetUserNo=42 and
	 * reason=3 as a UTF-8 form.
	 */
	public HttpResponse sendGeneralRequest(String url, String method) {
		HttpResponse response = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("m", method));
		// Sends 0 when no signed-in user number is stored.
		pairs.add(new BasicNameValuePair("userNo", "" + settings.getInt("UserNo", 0)));
		pairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(getBaseContext(), "Email", "")));
		pairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", "")));
		pairs.add(new BasicNameValuePair("targetUserNo", "" + UserNo));
		if(method.equals("rd")) {
			pairs.add(new BasicNameValuePair("reason", "" + mReportReason));
		}
		HttpPost httppost = new HttpPost(url);
        HttpClient httpclient = new DefaultHttpClient();
        
    	try {
    		httppost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
    	    response = httpclient.execute(httppost);
    	    // For "rd" the response body is read into the log, which consumes the streamed
    	    // content, so a caller cannot read that body again.
    	    if(method.equals("rd")) {
    	    	Loger.LogI(this, "Return");
    	    	Loger.LogI(this, "Ret:" + EntityUtils.toString(response.getEntity()));
    	    }
    	}
    	catch (Exception x) {
    		Loger.Print(x);
    		response = null;
    	}
    	
		return response;
	}
}

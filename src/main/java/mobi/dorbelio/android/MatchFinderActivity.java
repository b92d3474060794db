package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.LocationServiceManager;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

public class MatchFinderActivity extends Activity {
	protected Member member = null;
	protected TextView textViewMain;
	protected int MatchType = 0;
	protected Handler handler = new Handler();
	protected boolean isLoadingMatch = false;
	protected ProgressDialog progress = null;
	
	public static int dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	protected void DisplayMatchAlert(Context context, AlertMessageType messageType) {
		if (!this.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle(AlertMessageFactory.getTitle(context, messageType));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(AlertMessageFactory.getMessage(context, messageType));
			dialog.setButton(context.getString(R.string.ok), new MatchFindingDialogClickListener(this));
			dialog.show();
		}
	}
	
	protected void QuotaReachedAlert(Context context) {
		if (!this.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle(context.getString(R.string.alert_Title_QoutaReached));
			dialog.setMessage(context.getString(R.string.alert_Message_QoutaReached));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setButton(context.getString(R.string.ok), new NoOpDialogClickListener(this));
			dialog.setButton2(context.getString(R.string.dorbelio_pro), new OpenBillingDialogClickListener(this));
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == 1) {
			member = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.match);
		
		textViewMain = (TextView)findViewById(R.id.MatchFinder_TextView_MainText);
		
		Button button = (Button)findViewById(R.id.MatchFinder_Button_NotInterested);
		button.setOnClickListener(new NotInterestedClickListener(this));
		
		button = (Button)findViewById(R.id.MatchFinder_Button_Interested);
		button.setOnClickListener(new InterestedClickListener(this));
		
		button = (Button)findViewById(R.id.MatchFinder_Button_Skip);
		button.setOnClickListener(new SkipClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.match_menu, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hasHandledEvent = true;
		
		switch (item.getItemId()) {
			case R.id.match_menu_filter:
				Intent intent = new Intent(this, FilterActivity.class);
				intent.putExtra("mode", 1);
				startActivity(intent);
				
			    Constants.hasLaunchedActivity = true;
				break;
			case R.id.match_menu_profile:
				if (member != null) {
					intent = new Intent(this, MemberViewActivity.class);
				    intent.putExtra("UserNo", member.UserNo);
				    intent.putExtra("activity", "MatchFinderActivity");
				    startActivityForResult(intent, 0);
				    Constants.hasLaunchedActivity = true;
				}
				break;
			case R.id.match_menu_scene:
				intent = new Intent(this, SceneSelectorActivity.class);
				startActivity(intent);
			    Constants.hasLaunchedActivity = true;
				break;
			default:
				hasHandledEvent = false;
		}
		
		return hasHandledEvent;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if ((member == null || member.UserNo == 0 || textViewMain.getText().toString().length() == 0) && !isLoadingMatch) {
			isLoadingMatch = true;
			MatchFinderActivity$MatchFindingTask task = new MatchFinderActivity$MatchFindingTask(this);
			task.execute(10);
		}
		
		ImageButton menuButton = (ImageButton)findViewById(R.id.match_menu_button);
		menuButton.setOnClickListener(new mobi.dorbelio.android.OpenMenuClickListener(this));
		
		ImageButton match = (ImageButton)findViewById(R.id.match_picture_match);
		match.setOnClickListener(new mobi.dorbelio.android.OpenPictureMatchClickListener(this));
		
		LocationServiceManager manager = LocationServiceManager.getInstance(this);
		manager.updateLocation();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
				
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
}

/*
 * Hosts the app grid screen, stacking a header (a green message and a retry button), a green
 * divider, a four-column AppGridView and a spinner. The constructor leaves everything hidden
 * except the spinner. showLoading and showContent switch between the two states, while hideLoading
 * only hides the spinner. setItems builds a new AppAdapter wired to this view's AdapterHandler and
 * stores it in the static adapter field that AdapterHandler reads. A grid click passes the
 * position and the stored item list to a new DownloadLauncher.
 */
package mobi.dorbelio.android.core.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.dorbelio.android.download.DownloadLauncher;
import mobi.dorbelio.android.core.util.Constants2;
import mobi.dorbelio.android.core.util.DensityUtil;
import mobi.dorbelio.android.core.util.ViewRegistry;

public class AppListView extends LinearLayout implements AdapterView.OnItemClickListener{
	
	AppGridView gridView;
	public  static boolean refreshing = false;
	public static boolean loaded = false;
	private TextView messageView;
	private ImageView divider;
	private ImageButton retryButton = null;
    public static Map iconMap = new HashMap();
	private Activity activity;
	/**
	 * Static, so AdapterHandler can reach it; each setItems call replaces it.
	 */
	public static AppAdapter adapter;
	private List items;
	/**
	 * Created at field initialisation with this view as parent, then passed to every adapter so
	 * thumbnail messages come back here.
	 */
	private Handler handler = new AdapterHandler(this);
	private ProgressBar loadingBar;
	public AppListView(Activity activity) {
		super(activity);
		// Any exception while building is printed, and the view keeps only the children added up
		// to that point.
		try{
		this.activity = activity;
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ViewRegistry.ready = false;
		this.setOrientation(LinearLayout.VERTICAL);

		// set the header text so that the user is aware of what is going on
		this.setBackgroundColor(Color.WHITE);
		LinearLayout header = new LinearLayout(activity);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout buttonContainer = new RelativeLayout(activity);
		// A 45dp square button aligned to the container's right edge.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(activity, 45), DensityUtil.dpToPx(activity, 45));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// Given in raw pixels, unlike the dp-converted margins elsewhere.
		buttonParams.topMargin = 7;
		
		
		

		messageView = new TextView(activity);		
		messageView.setTextSize(20);
		messageView.setTextColor(Color.GREEN);
		messageView.setVisibility(View.GONE);
		messageView.setText(Constants2.HEADER_TEXT);
		retryButton = new ImageButton(activity);
		retryButton.setColorFilter(Color.GREEN,
				PorterDuff.Mode.MULTIPLY);
		retryButton.setVisibility(View.GONE);
		
		retryButton.setImageResource(
				android.R.drawable.ic_popup_sync);
		// The listener keeps this view and the activity so a tap can rebuild content.
		retryButton.setOnClickListener(new RetryClickListener(this, activity));
		
		
		LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		vpParams.leftMargin = DensityUtil.dpToPx(activity, 15);
		vpParams.topMargin = DensityUtil.dpToPx(activity, 20);
		header.addView(messageView, vpParams);		
		
		LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 45), DensityUtil.dpToPx(activity, 45));
		Display d = activity.getWindow().getWindowManager().getDefaultDisplay();
		
		retryParams.leftMargin = (int) (d.getWidth()/2.3);
		retryParams.topMargin = DensityUtil.dpToPx(activity, 7);
		
		buttonContainer.addView(retryButton, buttonParams);
		
		
		this.addView(header, headerParams);
		
		
		// The container fills the header's width, so the right-align rule in buttonParams puts the
		// button at the header's right edge.
		header.addView(buttonContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		

		// add a divider
		
		divider = new ImageView(activity);
		// The divider is a full-width strip 1dp tall.
		LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dpToPx(activity, 1));
		divider.setPadding(DensityUtil.dpToPx(activity, 20), 0, DensityUtil.dpToPx(activity, 20), 0);
		
		divider.setBackgroundColor(Color.GREEN);
		divider.setVisibility(View.GONE);
		this.addView(divider, dParams);

		// add the grid view which will contain the apps
		gridView = new AppGridView(activity);
		gridView.setHorizontalSpacing(DensityUtil.dpToPx(activity, 10));
		gridView.setVerticalSpacing(DensityUtil.dpToPx(activity, 18));
		gridView.setNumColumns(4);
		// Stays hidden until showContent, so only the spinner shows while loading.
		gridView.setVisibility(View.GONE);
		gridView.setPadding(DensityUtil.dpToPx(activity, 25), DensityUtil.dpToPx(activity, 20), DensityUtil.dpToPx(activity, 20), DensityUtil.dpToPx(activity, 20));
		
		// Clicks go to onItemClick on this view.
		gridView.setOnItemClickListener(this);
		this.addView(gridView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		
		loadingBar = new ProgressBar(activity);
		LayoutParams progLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();  // deprecated
		int height = display.getHeight();
		// Approximate centering in raw pixels, e.g. a 480x800 display gives leftMargin 195 and
		// topMargin 280.
		progLayout.leftMargin = width/2 - 45;
		progLayout.topMargin = height/2 - 120;
		this.addView(loadingBar, progLayout);
		
	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showContent()
	{
		retryButton.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.VISIBLE);		
		loadingBar.setVisibility(View.GONE);
	}
	public void setItems(List apps)
	{
		// A new adapter on each call; its constructor loads AppInfoCache if needed and replaces
		// the static AppAdapter.apps.
		adapter = new AppAdapter(activity, apps, handler);
		
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);
		// Kept for clicks, and it is the same list given to the adapter, so click positions and
		// cells refer to the same entries.
		this.items = apps;
	    
	}// end setItems

	
	public void showLoading()
	{
		retryButton.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}
	public void hideLoading()
	{
		loadingBar.setVisibility(View.GONE);
	}
	/**
	 * position is the grid position and indexes items directly.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// A new launcher is made for each click.
		DownloadLauncher dl = new DownloadLauncher();
		
		dl.onItemClick(position, activity, this.items);
	}

}

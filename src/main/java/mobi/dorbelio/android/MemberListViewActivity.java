/*
 * Loads members from the backend a page at a time and shows them in two views that share one list:
 * a grid of rows and a plain list, each with its own EndlessScrollListener. reloadMemberList
 * clears memberList and starts LoadMemberTask. The task posts the mode, the count already held,
 * the reference point and the saved filter settings, then hands the parsed page to
 * MemberLoadFinishedRunnable on the UI thread. isProgress and isLoading are set when a load starts
 * and checked before another one starts. Constants.configChanged forces a fresh list on resume.
 * Once a day onResume asks MoPub for a native ad; showDialogDay shows it, and handleLink follows
 * the link its message carries.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.MemberListMode;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.models.DayMessage;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.project.common.component.GridViewWithHeaderBaseAdapter;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/**
 * The Members tab: the members near the user (LOCAL), those active lately (ONLINE) or those near
 * the point picked on the map (GLOBAL), nearest first, as a grid of four a row or as a list, a page
 * at a time. Once a day it asks for a native ad that carries the day's message.
 */
public class MemberListViewActivity extends Activity {
	/** The MoPub native ad unit of the day message. */
	protected static final String DAY_MESSAGE_AD_UNIT = "YOUR_MOPUB_DAY_MESSAGE_AD_UNIT_ID";

	/**
	 * Both adapters read this list, and LoadMemberTask sends its size as the offset.
	 * reloadMemberList clears it on the UI thread, and a loaded page comes back through a
	 * UI-thread runnable.
	 */
	protected List<Member> memberList = new ArrayList<Member>();
	/**
	 * Its ordinal is sent as mode, so the order of MemberListMode's constants is part of the
	 * request.
	 */
	protected MemberListMode memberListMode = MemberListMode.LOCAL;
	/**
	 * Set when a full reload starts. While it is set, onResume starts no other reload.
	 */
	protected boolean isProgress = false;
	/**
	 * Set for every load, whether first page or later. While it is set, neither scroll listener
	 * starts a page.
	 */
	protected boolean isLoading = false;
	protected long lastUpdatedTime = 0;
	/** The day a day message was last asked for by this screen. */
	protected int dayMessageDay = 0;

	protected SharedPreferences sharedPreferences;
	protected MemberListViewActivity.MemberListAdapter memberListAdapter;
	protected MemberListViewActivity.MemberGridViewImageAdapter memberGridViewImageAdapter;
	protected MemberListViewActivity.EndlessScrollListener GridEndlessScrollListener;
	protected MemberListViewActivity.EndlessScrollListener ListEndlessScrollListener;

	protected ListView GridViewMembers;
	protected ListView ListViewMembers;
	protected ProgressBar memberProgressBar;
	protected ImageButton ButtonViewType;
	protected Button ButtonModeLocal;
	protected Button ButtonModeOnline;
	protected Button ButtonModeGlobal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberlist);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		memberListAdapter = new MemberListViewActivity.MemberListAdapter(this);
		memberGridViewImageAdapter = new MemberListViewActivity.MemberGridViewImageAdapter(this);
		// Four members a row. The grid is a ListView whose adapter lays the members out in rows.
		memberGridViewImageAdapter.setNumColumns(4);
		memberGridViewImageAdapter.setOnGridClickListener(new MemberGridItemClickListener(this));

		GridViewMembers = (ListView) findViewById(R.id.Member_GridView_ListMember);
		ListViewMembers = (ListView) findViewById(R.id.Member_List_ListMember);
		// Each view gets its own listener, so each keeps its own previousTotal and loading state.
		GridEndlessScrollListener = new MemberListViewActivity.EndlessScrollListener(this);
		ListEndlessScrollListener = new MemberListViewActivity.EndlessScrollListener(this);
		GridViewMembers.setOnScrollListener(GridEndlessScrollListener);
		ListViewMembers.setOnScrollListener(ListEndlessScrollListener);
		ListViewMembers.setOnItemClickListener(new MemberItemClickListener(this));

		// Non-pro users only see whole rows: a button at the end of each view offers pro.
		if (sharedPreferences.getLong("ProExpireDate", 0) < new Date().getTime()) {
			// Example: a ProExpireDate of 0 (none stored) is before now, so both footers are
			// added, while a date still ahead skips them. The check runs only in onCreate, so a
			// purchase changes nothing until the screen is created again.
			GridViewMembers.addFooterView(upgradeButton(new UpgradeButtonListener(this)));
			ListViewMembers.addFooterView(upgradeButton(new PurchaseButtonListener(this)));
		}

		// Member_ProgressBar_Small has the number of android.R.attr.label, which the layout gives it.
		memberProgressBar = (ProgressBar) findViewById(android.R.attr.label);

		// The grid (child 0 of the flipper) shows first.
		ButtonViewType = (ImageButton) findViewById(R.id.member_list_viewtype_button);
		ButtonViewType.setImageResource(R.drawable.gallery_view);
		ButtonViewType.setOnClickListener(new ViewTypeToggleListener(this));

		ButtonModeLocal = (Button) findViewById(R.id.member_list_viewtype_local);
		ButtonModeOnline = (Button) findViewById(R.id.member_list_viewtype_online_users);
		ButtonModeGlobal = (Button) findViewById(R.id.member_list_viewtype_global);
		// LOCAL is the starting mode, so its button starts disabled as the selected one.
		ButtonModeLocal.setEnabled(false);
		ButtonModeLocal.setOnClickListener(new LocalModeClickListener(this));
		ButtonModeOnline.setOnClickListener(new OnlineModeClickListener(this));
		ButtonModeGlobal.setOnClickListener(new GlobalModeClickListener(this));

		findViewById(R.id.member_list_menu_button).setOnClickListener(new OptionsMenuClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The filter, scene, place and block screens set configChanged: the list starts again.
		if (!isProgress && (Constants.configChanged || (memberList.size() == 0 && !isLoading))) {
			// Cleared first, so the next resume does not repeat this reload.
			Constants.configChanged = false;
			// Both listeners start over, so each waits for the new first page before loading more.
			GridEndlessScrollListener.reset();
			ListEndlessScrollListener.reset();
			reloadMemberList();
		}

		// The day message is asked for once a day; the listener keeps the day once it came.
		Calendar calendar = Calendar.getInstance();
		// Year times 1000 plus day of year. Days stay below 1000, so each date gets its own
		// number: day 45 of year Y gives Y*1000+45.
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		// dayMessageDay keeps this screen from asking a second time the same day while a first
		// request is still out or after it failed.
		if (sharedPreferences.getInt("SHARED_DAY_DAY", 0) != day && dayMessageDay != day) {
			dayMessageDay = day;
			new MoPubNative(this, DAY_MESSAGE_AD_UNIT, new DayMessageNativeListener(this, day)).makeRequest();
		}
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.member_list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.member_list_menu_item_filter:
				Intent intent = new Intent(this, FilterActivity.class);
				intent.putExtra("mode", 0);
				startActivity(intent);
				Constants.hasLaunchedActivity = true;
				return true;
			case R.id.member_list_menu_item_scene:
				startActivity(new Intent(this, SceneSelectorActivity.class));
				Constants.hasLaunchedActivity = true;
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** Empties the list and loads the first page of the current mode. */
	protected void reloadMemberList() {
		// Both flags are set before the task starts, so neither onResume nor the scroll listeners
		// start another load meanwhile.
		isProgress = true;
		isLoading = true;
		// Cleared and both adapters notified before the task runs. The task then sends cnt 0, and
		// neither view keeps rows for members that are gone.
		memberList.clear();
		memberListAdapter.notifyDataSetChanged();
		memberGridViewImageAdapter.notifyDataSetChanged();
		memberProgressBar.setVisibility(View.VISIBLE);
		new MemberListViewActivity.LoadMemberTask(this).execute(10);
	}

	/** Where distances are measured from: the point picked on the map in GLOBAL mode, else the user's place. */
	protected Location getLocation() {
		Location location = new Location("MemberListViewActivity");
		if (memberListMode == MemberListMode.GLOBAL) {
			location.setLatitude(Constants.UserSpecifiedLat);
			location.setLongitude(Constants.UserSpecifiedLng);
		} else {
			// Stored floats default to 0, so without a saved place distances are measured from
			// latitude 0, longitude 0.
			location.setLatitude(sharedPreferences.getFloat("Latitude", 0f));
			location.setLongitude(sharedPreferences.getFloat("Longitude", 0f));
		}
		return location;
	}

	/** Shows the day's native ad: as the day message when it has button texts, else as a plain ad. */
	protected void showDialogDay(NativeResponse response, DayMessage message) {
		// The ad can arrive after the screen has begun to close; a finishing activity shows
		// nothing.
		if (isFinishing()) {
			return;
		}
		// Only when both button texts are null is it shown as a plain ad. One text is enough for
		// the day message dialog.
		if (message.getLeftText() == null && message.getRightText() == null) {
			runOnUiThread(new NativeAdDialogRunnable(this, response));
		} else {
			runOnUiThread(new DayMessageDialogRunnable(this, response, message));
		}
	}

	/**
	 * Follows a day message's action: "rate", "faq" and "pro" open their dialogs, anything else is
	 * a link for the app that handles it (http:, market:, ...).
	 */
	protected void handleLink(String link) {
		// equals is called on link, so link must not be null.
		if (link.equals("rate")) {
			showLinkDialog(R.string.member_list_rate_title, R.string.member_list_rate_message, R.string.member_list_rate,
					new RateAppClickListener(this), new IgnoreDialogClickListener(this));
		} else if (link.equals("faq")) {
			showLinkDialog(R.string.member_list_faq_title, R.string.member_list_faq_message, R.string.member_list_faq,
					new FaqClickListener(this), new EmptyDialogClickListener(this));
		} else if (link.equals("pro")) {
			showLinkDialog(R.string.member_list_pro_title, R.string.member_list_pro_message, R.string.member_list_pro,
					new PurchaseDialogClickListener(this), new EmptyDialogClickListener(this));
		} else {
			try {
				// A link no app can open, or a malformed one, is only logged and nothing is shown.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			} catch (Exception e) {
				Loger.Print(e);
			}
		}
	}

	private void showLinkDialog(int title, int message, int button, DialogInterface.OnClickListener yes,
			DialogInterface.OnClickListener no) {
		// No dialog is shown on a finishing activity.
		if (!isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getString(title));
			dialog.setMessage(getString(message));
			// setButton sets the positive button and setButton2 the negative one, which always
			// reads member_list_later.
			dialog.setButton(getString(button), yes);
			dialog.setButton2(getString(R.string.member_list_later), no);
			dialog.show();
		}
	}

	/**
	 * A plain Button built in code, used as a footer of the grid or the list.
	 */
	private Button upgradeButton(View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(R.string.member_list_upgrade);
		button.setOnClickListener(listener);
		return button;
	}

	/** The member's main picture, small, or none. */
	protected void showPicture(AQuery aq, ImageView photo, Member member) {
		// A picture number of 0 or less means none. Clearing the drawable keeps a recycled view
		// from showing the previous member's picture.
		if (member.MainPictureNo() > 0) {
			// Memory and file cache on, target width 160, no fallback image.
			aq.id(photo).image(Utilities.initPicture(member.MainPictureNo(), true).url, true, true, 160, 0);
		} else {
			photo.setImageDrawable(null);
		}
	}

	/** Loads the next page of members of the current mode, nearest first, and hands it to the UI thread. */
	public static class LoadMemberTask extends AsyncTask<Integer, Void, Integer> {
		final MemberListViewActivity activity;

		protected LoadMemberTask(MemberListViewActivity activity) {
			this.activity = activity;
		}

		/** The members after the ones already listed; null when the request failed. */
		protected List<Member> LoadMembers() {
			SharedPreferences prefs = activity.sharedPreferences;
			Location location = activity.getLocation();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "ml"));
			params.add(new BasicNameValuePair("userNo", "" + prefs.getInt("UserNo", 0)));
			params.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
			params.add(new BasicNameValuePair("mode", "" + activity.memberListMode.ordinal()));
			// How many members are already listed: 0 after a reload, 40 once 40 are listed.
			params.add(new BasicNameValuePair("cnt", "" + activity.memberList.size()));
			params.add(new BasicNameValuePair("lat", "" + location.getLatitude()));
			params.add(new BasicNameValuePair("lng", "" + location.getLongitude()));
			params.add(new BasicNameValuePair("scene", "" + prefs.getInt("filter_scene", 0)));
			// Filters come from preferences with defaults: filter on, ages 18 to 99, and 0 for
			// unset weight and height. Flags go as the strings YES and NO.
			params.add(new BasicNameValuePair("isFilterActive", prefs.getBoolean("filter_active", true) ? "YES" : "NO"));
			params.add(new BasicNameValuePair("minAge", "" + prefs.getInt("filter_min_age", 18)));
			params.add(new BasicNameValuePair("maxAge", "" + prefs.getInt("filter_max_age", 99)));
			params.add(new BasicNameValuePair("minWeight", "" + prefs.getInt("filter_min_weight", 0)));
			params.add(new BasicNameValuePair("maxWeight", "" + prefs.getInt("filter_max_weight", 0)));
			params.add(new BasicNameValuePair("ethnicity", "" + Utilities.getEthnicityFilter(activity)));
			params.add(new BasicNameValuePair("minHeight", "" + prefs.getInt("filter_min_height", 0)));
			params.add(new BasicNameValuePair("maxHeight", "" + prefs.getInt("filter_max_height", 0)));
			params.add(new BasicNameValuePair("isMetric", prefs.getBoolean("isMetric", false) ? "YES" : "NO"));
			params.add(new BasicNameValuePair("online", prefs.getBoolean("filter_online", false) ? "YES" : "NO"));
			params.add(new BasicNameValuePair("withPictures", prefs.getBoolean("filter_with_pictures", false) ? "YES" : "NO"));
			params.add(new BasicNameValuePair("facePics", prefs.getBoolean("filter_face_pics", false) ? "YES" : "NO"));
			params.add(new BasicNameValuePair("newUser", prefs.getBoolean("filter_new_user", false) ? "YES" : "NO"));

			HttpPost request = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
			HttpClient client = new DefaultHttpClient();

			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = client.execute(request);

				// Read in the platform's default charset, line by line, with a newline after each
				// line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String result = "";
				String line = reader.readLine();
				while (line != null) {
					result += line + "\n";
					line = reader.readLine();
				}

				// The reply is a JSON array of members, numbers as strings.
				JSONArray array = new JSONArray(result);
				List<Member> page = new ArrayList<Member>();
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject and getString throw on a missing value. One bad member fails
					// the whole page, which then returns null, unlike a partial list.
					JSONObject object = array.getJSONObject(i);
					Member member = new Member();
					member.UserNo = Numbers.getIntFromString(object.getString("userNo"));
					member.FirstName = object.getString("firstName");
					member.LastName = object.getString("lastName");
					member.Age = Numbers.getIntFromString(object.getString("age"));
					member.PublicPicture1 = Numbers.getIntFromString(object.getString("publicPicture1"));
					member.PublicPicture2 = Numbers.getIntFromString(object.getString("publicPicture2"));
					member.PublicPicture3 = Numbers.getIntFromString(object.getString("publicPicture3"));
					member.Latitude = object.getDouble("lat");
					member.Longitude = object.getDouble("lng");
					// Online only when isOnline is exactly the string 1.
					member.IsOnline = object.getString("isOnline").compareTo("1") == 0;
					page.add(member);
				}
				return page;
			} catch (Exception e) {
				Loger.Print(e);
				// null marks a failed request, apart from an empty page.
				return null;
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The network work runs here on the background thread. The page, or null, goes to
			// MemberLoadFinishedRunnable through runOnUiThread, so its work on the views happens
			// on the UI thread.
			activity.runOnUiThread(new MemberLoadFinishedRunnable(this, LoadMembers()));
			return 0;
		}
	}

	/** Loads the next page when the view scrolls within visibleThreshold rows of its end. */
	public static class EndlessScrollListener implements AbsListView.OnScrollListener {
		final MemberListViewActivity activity;
		/**
		 * The next page starts once the first visible row comes within two rows of the last.
		 */
		private int visibleThreshold = 2;
		private int previousTotal = 0;
		/**
		 * Starts true, so no page loads before the first page has added members.
		 */
		private boolean loading = true;

		public EndlessScrollListener(MemberListViewActivity activity) {
			this.activity = activity;
		}

		/** Starts over for a list loaded anew. */
		public void reset() {
			previousTotal = 0;
			loading = true;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Stays blocked until a page has added members; a page that adds none ends the paging.
			if (loading && activity.memberList.size() > previousTotal) {
				// Example: previousTotal is 0 and a first page of 20 arrives. The next onScroll
				// sees 20 > 0, unblocks and records 20.
				loading = false;
				previousTotal = activity.memberList.size();
			}
			// Example: 21 items, 8 visible, first visible 11 gives 21-8=13 <= 11+2=13, so a page
			// loads. At first visible 10 it waits, since 13 > 12.
			if (!loading && !activity.isLoading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// isLoading is shared by both listeners, so only one page loads at a time. loading
				// keeps this listener blocked until the list grows past previousTotal.
				activity.isLoading = true;
				loading = true;
				new MemberListViewActivity.LoadMemberTask(activity).execute(10);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	/** One row a member: picture, name, age, distance and the online mark. */
	public static class MemberListAdapter extends BaseAdapter {
		final MemberListViewActivity activity;
		private LayoutInflater inflater;
		protected AQuery listAq;

		public MemberListAdapter(MemberListViewActivity activity) {
			this.activity = activity;
			inflater = LayoutInflater.from(activity);
			listAq = new AQuery(activity);
		}

		@Override
		public int getCount() {
			return activity.memberList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.memberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberListViewHolder holder;
			if (convertView == null) {
				// Inflated against parent without attaching it, so the row layout's own layout
				// params take effect.
				convertView = inflater.inflate(R.layout.member_row, parent, false);
				holder = new MemberListViewHolder(this);
				holder.photo = (ImageView) convertView.findViewById(R.id.MemberRow_ImageView_MemberImage);
				holder.overlay = (ImageView) convertView.findViewById(R.id.MemberRow_ImageView_Online);
				holder.nameView = (TextView) convertView.findViewById(R.id.MemberRow_TextView_MemberName);
				holder.ageView = (TextView) convertView.findViewById(R.id.MemberRow_TextView_ProfileText);
				holder.cityView = (TextView) convertView.findViewById(R.id.MemberRow_TextView_Distance);
				convertView.setTag(holder);
			} else {
				holder = (MemberListViewHolder) convertView.getTag();
			}

			Member member = activity.memberList.get(position);
			// Read on every row, so a change of units shows at the next redraw.
			boolean isMetric = activity.sharedPreferences.getBoolean("isMetric", false);
			holder.nameView.setText(member.printName());
			holder.ageView.setText(member.Age + " " + activity.getString(R.string.years_old));
			holder.cityView.setText(member.PrintDistanceFrom(activity, activity.getLocation(), isMetric));
			// INVISIBLE keeps the mark's space, so rows line up whether or not the member is
			// online.
			holder.overlay.setVisibility(member.IsOnline ? View.VISIBLE : View.INVISIBLE);
			// recycle points the shared AQuery at this row's view before the picture loads into
			// it.
			activity.showPicture(listAq.recycle(convertView), holder.photo, member);
			return convertView;
		}
	}

	/** One cell a member, four a row: picture, first name and distance, and the online mark. */
	public static class MemberGridViewImageAdapter extends GridViewWithHeaderBaseAdapter {
		final MemberListViewActivity activity;
		private LayoutInflater inflater;
		protected AQuery gridAq;

		public MemberGridViewImageAdapter(MemberListViewActivity activity) {
			super(activity);
			this.activity = activity;
			inflater = LayoutInflater.from(activity);
			gridAq = new AQuery(activity);
		}

		@Override
		public int getItemCount() {
			return activity.memberList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.memberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			MemberGridViewHolder holder;
			// The blank cells of a short last row are bare views: those give way to a new cell.
			if (convertView == null || !(convertView.getTag() instanceof MemberGridViewHolder)) {
				// Inflated without a parent, so the root layout params of the cell layout are not
				// applied.
				convertView = inflater.inflate(R.layout.member_grid_row, null);
				holder = new MemberGridViewHolder(this);
				holder.photo = (ImageView) convertView.findViewById(R.id.MemberGridRow_ImageView_UserImage);
				holder.caption = (TextView) convertView.findViewById(R.id.MemberGridRow_TextView_Distance);
				holder.overlay = (ImageView) convertView.findViewById(R.id.MemberGridRow_ImageView_OnlineIcon);
				convertView.setTag(holder);
			} else {
				holder = (MemberGridViewHolder) convertView.getTag();
			}

			Member member = activity.memberList.get(position);
			boolean isMetric = activity.sharedPreferences.getBoolean("isMetric", false);
			// The first name and the short distance on two lines of one caption.
			holder.caption.setText(member.FirstName + "\n" + member.PrintShortDistanceFrom(activity.getLocation(), isMetric));
			holder.overlay.setVisibility(member.IsOnline ? View.VISIBLE : View.INVISIBLE);
			activity.showPicture(gridAq.recycle(convertView), holder.photo, member);
			return convertView;
		}
	}
}

/*
 * Shows the user's inbox and sent messages in one ListView, choosing between two lists with
 * MessageType, where 0 means inbox and any other value means sent. Nested AsyncTask classes post
 * form requests to the backend on background threads: they page in older messages, fetch newer
 * ones, poll the new-message count and raise a notification, refresh the read state of sent
 * messages, and remove a message. The tasks share state through the activity's fields: the lists,
 * NewestMessageNo, OldestMessageNo and busy flags. Each busy flag is set before its task starts
 * and cleared in that task's onPostExecute, so only one copy runs at a time. onResume chooses
 * which tasks to start, and ShowNewMessage makes the adapter redraw from whichever list is
 * current.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.LocationServiceManager;
import mobi.dorbelio.android.classes.UserMessage;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.images.Picture;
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
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

public class InboxActivity extends Activity {
	/**
	 * Gate for paging: LoadInboxMessagesTask skips its request while this is false, and the scroll
	 * listener will not start a load. A non-empty reply sets it true and a null response sets it
	 * false.
	 */
	protected boolean UpdateOnScroll = true;
	protected Handler handler = null;
	/**
	 * The count poller raises a notification only when the server's new-message count is greater
	 * than this value.
	 */
	public int BadgeValue = 0;
	/**
	 * 0 selects InboxMessageList and any other value selects SentMessageList. It is also sent to
	 * the server as the "type" parameter.
	 */
	public int MessageType = 0;
	/**
	 * MessageNo of index 0 of the current list, or 0 when that list is empty; each request
	 * recomputes it before sending.
	 */
	protected int NewestMessageNo = 0;
	/**
	 * MessageNo of the last element of the current list, or 0 when it is empty, so a 0 asks for
	 * the first page.
	 */
	protected int OldestMessageNo = 0;

	/**
	 * While true, getView shows a delete button on every row.
	 */
	protected boolean isEditMode = false;

	/**
	 * Busy flags, each read and written on the UI thread by the code that starts a task and
	 * cleared by that task's onPostExecute.
	 */
	protected boolean isCheckingNewMessagesCount = false;
	protected boolean isCheckingNewMessages = false;
	protected boolean isCheckingReadMessages = false;
	protected boolean isRemovingMessage = false;
	protected boolean isLoading = false;

	protected List<UserMessage> InboxMessageList = null;
	protected List<UserMessage> SentMessageList = null;
	/**
	 * Points at one of the two lists above rather than holding its own copy; it is re-pointed from
	 * MessageType before each use and is null until the first re-point.
	 */
	protected List<UserMessage> MessageList = null;

	/**
	 * Built in onCreate but attached to the ListView only in setEditMode, the first time it finds
	 * the list without an adapter.
	 */
	protected InboxActivity.EfficientAdapter messageAdapter;

	protected ListView ListMessages = null;
	protected ProgressDialog progress = null;
	protected Button ButtonSent = null;
	protected Button ButtonInbox = null;

	/**
	 * Re-points MessageList to the tab's list and tells the adapter to redraw. The shown callers
	 * (onResume, setEditMode and LoadInboxMessagesTask.onPostExecute) all run on the UI thread.
	 */
	public void ShowNewMessage() {
		if (MessageType == 0)
			MessageList = InboxMessageList;
		else
			MessageList = SentMessageList;
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox);

		handler = new Handler();

		InboxMessageList = new ArrayList<UserMessage>();
		SentMessageList = new ArrayList<UserMessage>();
		progress = new ProgressDialog(InboxActivity.this);
		Button button = (Button) this.findViewById(R.id.inbox_button_edit);

		ListMessages = (ListView) findViewById(R.id.inbox_listview_message);
		// Starts LoadInboxMessagesTask when the user scrolls near the bottom of the list.
		ListMessages.setOnScrollListener(new InboxActivity.EndlessScrollListener(this));
		ListMessages.setOnItemClickListener(new InboxItemClickListener(this));
		ButtonSent = (Button) findViewById(R.id.inbox_button_sent);
		ButtonInbox = (Button) findViewById(R.id.inbox_button_inbox);
		// The disabled tab button marks the tab being shown. onResume reads
		// ButtonInbox.isEnabled() to choose MessageType, so the inbox starts selected.
		ButtonInbox.setEnabled(false);
		ButtonSent.setEnabled(true);
		ButtonSent.setOnClickListener(new SentTabClickListener(this));
		ButtonInbox.setOnClickListener(new InboxTabClickListener(this));

		// in case messagelist is not loaded
		try {
			// MessageList is still null at this point; the adapter reads the activity's lists
			// directly, so the null argument does not matter for drawing.
			messageAdapter = new InboxActivity.EfficientAdapter(InboxActivity.this,
					InboxActivity.this, (ArrayList<UserMessage>) MessageList);
		} catch (Exception e) {
			Loger.Print(e);
			// Returning here skips wiring the edit button, so edit mode could not be switched on.
			return;
		}

		button.setOnClickListener(new EditModeClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the shown dialog on pause; every task that needs a dialog builds a fresh one in
		// onPreExecute.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Besides resetting the button label, this attaches the adapter on the first resume after
		// onCreate and redraws the rows without delete buttons.
		setEditMode(false);

		// After a user is blocked, this swaps in new empty lists, so the adapter counts 0. It
		// clears the load flags so the empty list triggers a fresh first-page load below, then
		// consumes the flag.
		if (Constants.blockedUser) {
			InboxMessageList = new ArrayList<UserMessage>();
			SentMessageList = new ArrayList<UserMessage>();
			MessageList = new ArrayList<UserMessage>();
			ListMessages = (ListView) this
					.findViewById(R.id.inbox_listview_message);
			messageAdapter.notifyDataSetChanged();

			isCheckingNewMessages = false;
			isLoading = false;
			UpdateOnScroll = true;
			Constants.blockedUser = false;
		}

		// ButtonInbox disabled means the inbox tab is showing.
		if (!ButtonInbox.isEnabled()) {
			MessageType = 0;
			// With messages already loaded, this only asks for newer ones and polls the count. An
			// empty list instead loads the first page.
			if (InboxMessageList.size() > 0) {
				this.ShowNewMessage();
				if (!isCheckingNewMessages) {
					isCheckingNewMessages = true;
					new InboxActivity.CheckNewMessageTask(this).execute(0);
				}
				if (!isCheckingNewMessagesCount) {
					isCheckingNewMessagesCount = true;
					new InboxActivity.CheckNewMessagesCountTask(this).execute(0);
				}
			} else {
				if (!isLoading) {
					isLoading = true;
					// LoadInboxMessagesTask does not read its argument, so the 10 has no effect.
					new InboxActivity.LoadInboxMessagesTask(this).execute(10);
				}
			}
		} else {
			MessageType = 1;
			if (SentMessageList.size() > 0) {
				this.ShowNewMessage();
				if (!isCheckingNewMessages) {
					isCheckingNewMessages = true;
					new InboxActivity.CheckNewMessageTask(this).execute(0);
				}
				if (!isCheckingNewMessagesCount) {
					isCheckingNewMessagesCount = true;
					new InboxActivity.CheckNewMessagesCountTask(this).execute(0);
				}
				// Only the sent tab refreshes read state, because ReadMessagesTask works on
				// SentMessageList.
				if (!isCheckingReadMessages) {
					isCheckingReadMessages = true;
					new InboxActivity.ReadMessagesTask(this).execute(10);
				}
			} else {
				if (!isLoading) {
					isLoading = true;
					new InboxActivity.LoadInboxMessagesTask(this).execute(10);
				}
			}
		}

		// Refreshes the device location on every resume.
		LocationServiceManager.getInstance(InboxActivity.this)
				.updateLocation(); // check, my location

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session is opened in onStart and closed in onStop, so it covers the time
		// the activity is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// ___________________________Set Top Button click
	protected void setEditMode(boolean isEdit) {
		// Switches the label between Edit and Done, then calls ShowNewMessage so getView re-runs
		// and shows or hides the delete buttons. The adapter is attached here only if the list has
		// none yet.
		Button button = (Button) this.findViewById(R.id.inbox_button_edit);
		if (!isEdit) {
			this.isEditMode = false;
			button.setText(this.getString(R.string.Edit));
		} else {
			this.isEditMode = true;
			button.setText(this.getString(R.string.Done));
		}
		this.ShowNewMessage();
		ListView view = (ListView) InboxActivity.this
				.findViewById(R.id.inbox_listview_message);
		if (view.getAdapter() == null)
			view.setAdapter(messageAdapter);
	};


	/** Fetches the messages newer than the newest one already loaded. */
	public static class CheckNewMessageTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Each task holds the activity and reads and writes its fields from doInBackground as well
		 * as from the UI-thread callbacks.
		 */
		final InboxActivity activity;

		protected CheckNewMessageTask(InboxActivity a) {
			activity = a;
		}

		// https post and get to load new message
		public int LoadNewMessages() {
			// Returns the number of elements in the server's JSON array, or 0 for an empty body or
			// any failure. Turning the array into messages is left to NewMessageParser, which runs
			// on the UI thread.
			int messageCount = 0;
			// Re-pointing here matters because MessageList may still be null, or may point at the
			// other tab's list.
			if (activity.MessageType == 0)
				activity.MessageList = activity.InboxMessageList;
			else
				activity.MessageList = activity.SentMessageList;

			// Index 0 is treated as the newest message, so the lists are expected newest-first. An
			// empty list sends 0.
			activity.NewestMessageNo = 0;
			if (activity.MessageList.size() > 0)
				activity.NewestMessageNo = activity.MessageList.get(0).MessageNo;

			SharedPreferences userPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getBaseContext());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// "m" names the server operation. This request and LoadInboxMessagesTask both use "i"
			// and differ only in sending newestMessageNo instead of olderstMessageNo.
			params.add(new BasicNameValuePair("m", "i"));
			params.add(new BasicNameValuePair("userNo", ""
					+ userPreferences.getInt("UserNo", 0))); // user no,
			params.add(new BasicNameValuePair("email", ""
					+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
					.getString(activity.getBaseContext(), "Password", "")));
			params.add(new BasicNameValuePair("type", "" + activity.MessageType));
			params.add(new BasicNameValuePair("cnt", "" + activity.MessageList
					.size()));
			params.add(new BasicNameValuePair("newestMessageNo", ""
					+ activity.NewestMessageNo));

			Loger.LogE(this, "LoadNewMessages");
			Loger.LogE(this, "i");
			Loger.LogE(this, "" + userPreferences.getInt("UserNo", 0));
			Loger.LogE(
					this,
					""
							+ DorbelioSharedPreferences.getString(
									activity.getBaseContext(), "Email", ""));
			Loger.LogE(this, "" + activity.MessageType);
			Loger.LogE(this, "" + activity.MessageList.size());
			Loger.LogE(this, "" + activity.NewestMessageNo);

			// A new DefaultHttpClient is built for every request; nothing is pooled between tasks.
			HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.chat-app.example/j"));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));

					// Reads the whole body line by line and re-adds a newline after each line, so
					// a body of one line "[]" becomes "[]\n" with length 3.
					String line = "";
					String result = "";
					line = reader.readLine();
					while (line != null) {
						result += line + "\n";
						line = reader.readLine();
					}

					if (result.length() > 0) {
						// The body must be a JSON array. Anything else throws, is logged below,
						// and the method returns 0.
						JSONArray array = new JSONArray(result);
						messageCount = array.length();

						// Hands the parsed array to the UI thread; the returned count is known
						// before that Runnable runs.
						activity.runOnUiThread(new NewMessageParser(this, array));
					}
				}

			} catch (Exception e) {
				Loger.Print(e);
			}
			return messageCount;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return LoadNewMessages();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// for all new message request, no loading dialog
			activity.isCheckingNewMessages = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Asks the server how many messages are newer than NewestMessageNo. When that count exceeds
	 * BadgeValue, it starts a fetch of the new messages and posts a status-bar notification.
	 */
	public static class CheckNewMessagesCountTask extends
			AsyncTask<Integer, Void, Integer> {
		final InboxActivity activity;

		protected CheckNewMessagesCountTask(InboxActivity a) {
			activity = a;
		}

		/**
		 * Returns the new-message count, 0 when there are none, or null when an exception was
		 * thrown.
		 */
		protected Integer SendNewMessageRequest() {

			int messageCount = 0;
			// Reads index 0 of the tab's list directly and does not re-point MessageList.
			activity.NewestMessageNo = 0;
			if (activity.MessageType == 0) {
				if (activity.InboxMessageList.size() > 0)
					activity.NewestMessageNo = activity.InboxMessageList.get(0).MessageNo;
			} else {
				if (activity.SentMessageList.size() > 0)
					activity.NewestMessageNo = activity.SentMessageList.get(0).MessageNo;
			}

			SharedPreferences userPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getBaseContext());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Operation "n" sends only the newest message number, with no type or count.
			params.add(new BasicNameValuePair("m", "n"));
			params.add(new BasicNameValuePair("userNo", ""
					+ userPreferences.getInt("UserNo", 0))); // user no,
			params.add(new BasicNameValuePair("email", ""
					+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", ""))); 
							params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
					.getString(activity.getBaseContext(), "Password", "")));
			params.add(new BasicNameValuePair("newestMessageNo", ""
					+ activity.NewestMessageNo));

			HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.chat-app.example/j"));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));

					String line = "";
					String result = "";
					line = reader.readLine();
					while (line != null) {
						result += line + "\n";
						line = reader.readLine();
					}

					if (result.length() > 0) {
						JSONObject object = new JSONObject(result);
						// The count arrives as a string, and only a positive value counts. For
						// example, "3" gives 3 and goes on to the BadgeValue check, while "0"
						// leaves messageCount at 0.
						if (Numbers.getIntFromString(object
								.getString("newMessageCount")) > 0) {
							messageCount = Numbers.getIntFromString(object
									.getString("newMessageCount"));
							// For example, with BadgeValue 2 a count of 3 notifies, while a count
							// of 2 does nothing.
							if (messageCount > activity.BadgeValue) {
								// Shares the flag with onResume so only one fetch runs at a time. Tested,
								// set and started on the UI thread, where onResume and the tabs use it.
								activity.runOnUiThread(new Runnable() {
									public void run() {
										if (!activity.isCheckingNewMessages) {
											activity.isCheckingNewMessages = true;
											// CheckNewMessageTask ignores its argument.
											new InboxActivity.CheckNewMessageTask(activity).execute(10);
										}
									}
								});

								// FLAG_ACTIVITY_SINGLE_TOP delivers the intent to an existing
								// TabViewActivity at the top of the stack instead of creating
								// another one; CALLER_ID 1 is passed along to it.
								Intent intent = new Intent(activity,
										TabViewActivity.class);
								intent.putExtra("CALLER_ID", 1);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								PendingIntent pending = PendingIntent.getActivity(
										activity, 0, intent, 0);

								NotificationManager nm = (NotificationManager) activity
										.getSystemService(Context.NOTIFICATION_SERVICE);
								// A count of 1 uses the singular text; otherwise "$X" in the
								// plural text is replaced with the count, so 3 gives the plural
								// text with "3" in place of "$X".
								String msg = messageCount == 1 ? activity
										.getString(R.string.YouHaveANewMessage)
										: activity.getString(
												R.string.YouHaveXNewMessages)
												.replace("$X",
														"" + messageCount);
								Notification n = new Notification(
										R.drawable.jackdlogoalert, msg,
										System.currentTimeMillis());
								n.setLatestEventInfo(activity, "New Message", msg,
										pending);
								// The notification clears itself when tapped and always vibrates.
								// Sound is added only when the AlertSound preference is true,
								// which defaults to false.
								n.flags |= Notification.FLAG_AUTO_CANCEL;
								n.defaults |= Notification.DEFAULT_VIBRATE;
								if (userPreferences
										.getBoolean("AlertSound", false))
									n.defaults |= Notification.DEFAULT_SOUND;
								n.number = messageCount;
								// A fixed id of 1 makes each new notification replace the previous
								// one instead of adding another.
								nm.notify(1, n);
							}

						}
					}
				}

				else {
					// Marks the task cancelled; after doInBackground returns, AsyncTask calls
					// onCancelled instead of onPostExecute.
					this.cancel(true);
				}

			} catch (Exception e) {
				Loger.Print(e);
				// A null result reaches onPostExecute when the request or parsing throws.
				return null;
			}
			return messageCount;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return SendNewMessageRequest();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				// This checks the activity's shared dialog, which other tasks also replace and
				// show.
				if (activity.progress != null && activity.progress.isShowing())
					activity.progress.dismiss();
			} catch (Exception e) {
				Loger.Print(e);
			}
			// Clearing the flag here lets onResume start the next count poll.
			activity.isCheckingNewMessagesCount = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Replaces the activity's shared dialog reference with a new dialog that is never
				// shown.
				activity.progress = new ProgressDialog(activity);
			} catch (Exception e) {
				Loger.Print(e);
			}
		}

	}

	/**
	 * Counts and rows come from the activity's InboxMessageList or SentMessageList, chosen by
	 * MessageType at the moment of each call. This way the adapter follows tab switches and list
	 * replacement once notifyDataSetChanged is called.
	 */
	public static class EfficientAdapter extends BaseAdapter {
		final InboxActivity activity;
		private LayoutInflater inflater;
		/**
		 * One AQuery is built from the context and recycled for each row to load sender pictures.
		 */
		protected AQuery listAq;

		public EfficientAdapter(InboxActivity a, Context c,
				ArrayList<UserMessage> m) {
			activity = a;

			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(c);
			listAq = new AQuery(c);
		}

		@Override
		public int getCount() {
			// Must use the same MessageType test as getView so that positions stay within the list
			// being drawn.
			return activity.MessageType == 0 ? activity.InboxMessageList.size()
					: activity.SentMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Make a view to hold each row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.

			MessageViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to reinflate it. We only inflate a new View when the view passed is
			// null
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_row, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new MessageViewHolder(this);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.MessageRow_TextView_Sender);
				holder.messageView = (TextView) convertView
						.findViewById(R.id.MessageRow_TextView_Message);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.MessageRow_TextView_Date);
				holder.readIconView = (ImageView) convertView
						.findViewById(R.id.MessageRow_ImageView_ReadIcon);
				holder.senderImageView = (ImageView) convertView
						.findViewById(R.id.MessageRow_ImageView_SenderImage);
				holder.deleteButton = (ImageButton) convertView
						.findViewById(R.id.MessageRow_Button_Remove);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (MessageViewHolder) convertView.getTag();
			}

			// Rebinding AQuery to the row's view is needed because ListView reuses row views.
			AQuery aq = listAq.recycle(convertView);
			// Re-pointing here ensures that position indexes the same list getCount measured.
			if (activity.MessageType == 0)
				activity.MessageList = activity.InboxMessageList;
			else
				activity.MessageList = activity.SentMessageList;

			holder.nameView.setText(Utilities.GetHTMLString(activity.MessageList
					.get(position).PrintName()));
			holder.messageView.setText(Utilities.GetHTMLString(activity.MessageList
					.get(position).MessageText));
			holder.dateView.setText(activity.MessageList.get(position)
					.PrintSendDate());

			Picture p = Utilities.initPicture(
					activity.MessageList.get(position).PictureNo, true);
			// The sender picture is a square one fifth of the list's width; for example, a
			// 720-pixel-wide list gives 144 by 144.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getWidth() / 5,
					parent.getWidth() / 5);
			holder.senderImageView.setLayoutParams(params);
			// Loads the picture URL with memory and file caching, a target width of 160,
			// R.drawable.user as the fallback, no preset bitmap, no animation and an aspect ratio
			// of 1.0.
			aq.id(holder.senderImageView).image(p.url, true, true, 160,
					R.drawable.user, null, 0, 1.0f);

			// The read icon appears only on unread messages.
			if (activity.MessageList.get(position).isRead)
				holder.readIconView.setVisibility(View.INVISIBLE);
			else
				holder.readIconView.setVisibility(View.VISIBLE);

			// ____________________Remove Mode
			if (activity.isEditMode) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				// A new listener is set on every bind so that a reused row removes the message at
				// its current position, not the one it showed before.
				holder.deleteButton.setOnClickListener(new RemoveMessageClickListener(this, position));
			} else{
				holder.deleteButton.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Starts loading the next page when the user scrolls within visibleThreshold rows of the end.
	 * It keeps one previous total per tab because the list's item count changes when the tab
	 * switches.
	 */
	public static class EndlessScrollListener implements AbsListView.OnScrollListener {
		final InboxActivity activity;
		private int visibleThreshold = 2;
		private int inboxPreviousTotal = 0;
		private int sentPreviousTotal = 0;
		/**
		 * Starts true, so the first scroll callback only records the current total before any load
		 * can start.
		 */
		private boolean loading = true;

		public EndlessScrollListener(InboxActivity a) {
			activity = a;
		}

		public EndlessScrollListener(InboxActivity a, int visibleThreshold) {
			activity = a;
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// While a load is pending, this waits until the item count grows past the last
			// recorded total for the current tab. For example, an inbox going from 0 to 20 rows
			// sets loading to false and records 20. If a page adds no rows, loading stays true for
			// that tab until the count grows.
			if (loading) {
				if (activity.MessageType == 0) {
					if (totalItemCount > inboxPreviousTotal) {
						loading = false;
						inboxPreviousTotal = totalItemCount;
					}
				} else {
					if (totalItemCount > sentPreviousTotal) {
						loading = false;
						sentPreviousTotal = totalItemCount;
					}
				}
			}
			// For example, with 20 rows of which 8 are visible and the first visible row at 10, 12
			// is at most 12, so a load starts. The activity's isLoading flag also blocks a load
			// that onResume has already started.
			if (activity.UpdateOnScroll && !loading && !activity.isLoading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// Near the end of the list: load the next page of messages.
				activity.isLoading = true;
				loading = true;
				Loger.LogW(this, "ON SCROLL");
				// Called with no arguments; the task does not read any.
				new InboxActivity.LoadInboxMessagesTask(activity).execute();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	/** Loads the next page of older messages for the current message type. */
	public static class LoadInboxMessagesTask extends AsyncTask<Integer, Void, Integer> {
		final InboxActivity activity;

		protected LoadInboxMessagesTask(InboxActivity a) {
			activity = a;
		}

		/**
		 * Requests the page of messages older than OldestMessageNo for the current tab. The
		 * messages are built into a new list on the background thread, which is then posted to the
		 * ListView through AddMessagesRunnable so the shared list is changed on the UI thread.
		 */
		public void LoadInboxMessages() {
			if (activity.MessageType == 0)
				activity.MessageList = activity.InboxMessageList;
			else
				activity.MessageList = activity.SentMessageList;

			activity.OldestMessageNo = 0;
			if (activity.MessageList.size() > 0)
				activity.OldestMessageNo = activity.MessageList
						.get(activity.MessageList.size() - 1).MessageNo;

			SharedPreferences userPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getBaseContext());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "i"));
			params.add(new BasicNameValuePair("userNo", ""
					+ userPreferences.getInt("UserNo", 0))); // user no,
			params.add(new BasicNameValuePair("email", ""
					+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
					.getString(activity.getBaseContext(), "Password", "")));
			params.add(new BasicNameValuePair("type", "" + activity.MessageType));
			params.add(new BasicNameValuePair("cnt", "" + activity.MessageList
					.size()));
			params.add(new BasicNameValuePair("olderstMessageNo", ""
					+ activity.OldestMessageNo));

			Loger.LogE(this, "LoadInboxMessages");
			Loger.LogE(this, "i");
			Loger.LogE(this, "" + userPreferences.getInt("UserNo", 0));
			Loger.LogE(
					this,
					""
							+ DorbelioSharedPreferences.getString(
									activity.getBaseContext(), "Email", ""));
			Loger.LogE(this, "" + activity.MessageType);
			Loger.LogE(this, "" + activity.MessageList.size());
			Loger.LogE(this, "" + activity.OldestMessageNo);

			HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.chat-app.example/j"));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));

					String line = "";
					String result = "";
					line = reader.readLine();
					while (line != null) {
						result += line + "\n";
						line = reader.readLine();
					}

					Loger.LogW(this, " " + result);

					// Parsing comes before the length check, so an empty body throws here, is
					// logged by the outer catch, and leaves UpdateOnScroll unchanged.
					JSONArray array = new JSONArray(result);
					if (result.length() > 0) {
						activity.UpdateOnScroll = true;
						ArrayList<UserMessage> list = new ArrayList<UserMessage>();
						try {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array.get(i);
								UserMessage message = new UserMessage();
								message.MessageNo = Numbers.getIntFromString(object
										.getString("messageNo"));
								message.UserNoFrom = Numbers
										.getIntFromString(object
												.getString("userNoFrom"));
								message.UserNoTo = Numbers.getIntFromString(object
										.getString("userNoTo"));
								message.FirstNameFrom = object
										.getString("firstName");
								message.LastNameFrom = object.getString("lastName");
								message.MessageText = object.getString("message");

								// The picture number is the first positive value among
								// publicPicture1, 2 and 3; for example, 0, 57 and 12 give 57. If
								// none is positive, PictureNo is not set.
								if (Numbers.getIntFromString(object
										.getString("publicPicture1")) > 0)
									message.PictureNo = Numbers
											.getIntFromString(object
													.getString("publicPicture1"));
								else if (Numbers.getIntFromString(object
										.getString("publicPicture2")) > 0)
									message.PictureNo = Numbers
											.getIntFromString(object
													.getString("publicPicture2"));
								else if (Numbers.getIntFromString(object
										.getString("publicPicture3")) > 0)
									message.PictureNo = Numbers
											.getIntFromString(object
													.getString("publicPicture3"));

								// A message counts as read only when the field is exactly "1".
								message.isRead = object.getString("isRead")
										.compareTo("1") == 0;

								// Send dates are parsed as GMT in the form year-month-day
								// hours:minutes:seconds.
								TimeZone tz = TimeZone.getTimeZone("GMT");
								DateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								df.setTimeZone(tz);
								message.SendDate = df.parse(object
										.getString("sendDate"));

								list.add(message);
							}

							// Nothing reaches the shared list until this Runnable runs on the UI
							// thread.
							activity.ListMessages.post(new AddMessagesRunnable(
									this, list));
						}

						catch (Exception e) {
							// One bad message aborts the whole page: nothing is posted and
							// UpdateOnScroll stays true.
							Loger.Print(e);
							return;
						}
					}
				}

				else {
					// Once this is false, doInBackground skips loading; only the blocked-user
					// reset in onResume sets it back to true in the shown code.
					activity.UpdateOnScroll = false;
				}

			} catch (Exception e) {
				Loger.Print(e);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			if (this.activity.UpdateOnScroll)
				LoadInboxMessages();
			// The result is always 1 and is not used by onPostExecute.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer first) {

			try {
				// Dismisses and drops the shared dialog, which onPreExecute showed unless another
				// task has replaced it in the meantime.
				if (activity.progress != null && activity.progress.isShowing()) {
					activity.progress.dismiss();
					activity.progress = null;
				}
			} catch (Exception e) {
				Loger.Print(e);
			}
			activity.ShowNewMessage();
			// Clearing isLoading only after the redraw lets the scroll listener and onResume start
			// the next page.
			activity.isLoading = false;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Each page load shows a new loading dialog and stores it in the shared field.
				activity.progress = new ProgressDialog(activity);
				activity.progress.setMessage(activity
						.getString(R.string.LoadingMessages));
				activity.progress.show();
			} catch (Exception e) {
				Loger.Print(e);
			}
		}

	}

	/** Updates the read state of the sent messages from the server. */
	public static class ReadMessagesTask extends AsyncTask<Integer, Void, Integer> {
		final InboxActivity activity;

		protected ReadMessagesTask(InboxActivity a) {
			activity = a;
		}

		/**
		 * Joins the MessageNo of every sent message with commas, for example "101,98,97", and
		 * sends it as sent_usernos; an empty list sends an empty string. The reply is a JSON
		 * object keyed by MessageNo, and a value of "1" marks that message read. isRead is changed
		 * in place from the background thread and no redraw is requested here.
		 */
		private void markMessagesRead() {
			String userNos = "";
			for (int x = 0; x < activity.SentMessageList.size(); x++) {
				if (x > 0)
					userNos += ",";
				userNos += activity.SentMessageList.get(x).MessageNo;
			}
			SharedPreferences userPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getBaseContext());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "rm"));
			params.add(new BasicNameValuePair("userNo", ""
					+ userPreferences.getInt("UserNo", 0))); // user no,
			params.add(new BasicNameValuePair("email", ""
					+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
					.getString(activity.getBaseContext(), "Password", "")));
			params.add(new BasicNameValuePair("sent_usernos", "" + userNos));

			HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.chat-app.example/j"));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);

				if (response != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));

					String line = "";
					String result = "";
					line = reader.readLine();
					while (line != null) {
						result += line + "\n";
						line = reader.readLine();
					}
					if (result.length() > 0) {
						JSONObject json = new JSONObject(result);
						for (int x = 0; x < activity.SentMessageList.size(); x++) {
							// A message whose number is missing from the reply keeps its current
							// isRead value.
							if (json.has(""
									+ activity.SentMessageList.get(x).MessageNo)) {
								boolean read = json.getString(""
										+ activity.SentMessageList.get(x).MessageNo)
										.compareTo("1") == 0;
								activity.SentMessageList.get(x).isRead = read;
							}
						}
					}
				}

				else {
					// A null response marks the task cancelled, so onCancelled runs instead of
					// onPostExecute.
					this.cancel(true);
				}

			} catch (Exception e) {
				Loger.Print(e);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			markMessagesRead();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Clearing the flag lets the next onResume on the sent tab refresh read state again.
			activity.isCheckingReadMessages = false;
		}

	}

	/**
	 * Asks the server to remove the messages with the user number given as the first argument, for
	 * the current tab's type. The reply body is not read. Afterwards, isRemovingMessage is cleared
	 * and AdapterRefreshRunnable is run.
	 */
	public static class RemoveMessagesTask extends AsyncTask<Integer, Void, Integer> {
		final InboxActivity activity;
		/**
		 * This task's own dialog, separate from the activity's shared one.
		 */
		private ProgressDialog progress;

		protected RemoveMessagesTask(InboxActivity a) {
			activity = a;
		}

		private void removeMessage(int userNo) {
			SharedPreferences userPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getBaseContext());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "ri"));
			params.add(new BasicNameValuePair("userNo", ""
					+ userPreferences.getInt("UserNo", 0))); // user no,
			params.add(new BasicNameValuePair("email", ""
					+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
			params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
					.getString(activity.getBaseContext(), "Password", "")));
			params.add(
					new BasicNameValuePair("type", "" + activity.MessageType));
			params.add(new BasicNameValuePair("targetUserNo", "" + userNo));

			HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.chat-app.example/j"));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(httpPost);

				if (response == null) {
					this.cancel(true);
				}

			} catch (Exception e) {
				Loger.Print(e);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The caller must pass one Integer; calling execute() with no arguments throws
			// ArrayIndexOutOfBoundsException on the background thread.
			removeMessage(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
					progress = null;
				}

				activity.isRemovingMessage = false;
				// onPostExecute already runs on the UI thread, so runOnUiThread runs the refresh
				// right away.
				activity.runOnUiThread(new AdapterRefreshRunnable(this));

			} catch (Exception e) {
				Loger.Print(e);
			}

		}

		@Override
		protected void onPreExecute() {

			// The dialog is created here but not shown, so the dismiss branch in onPostExecute
			// finds it not showing.
			progress = new ProgressDialog(activity);

		}

	}
}

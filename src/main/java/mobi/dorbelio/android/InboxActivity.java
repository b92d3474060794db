package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.LocationServiceManager;
import mobi.dorbelio.android.classes.UserMessage;
import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

/**
 * Inbox screen with two tabs: MessageType 0 is the inbox and 1 is the sent list. The disabled tab
 * button marks the tab on screen, and onResume reads it to pick the tab.
 */
public class InboxActivity extends Activity {
	protected boolean UpdateOnScroll = true;
	protected Handler handler = null;
	public int BadgeValue = 0;
	public int MessageType = 0;
	/**
	 * Newest and oldest message numbers of the current tab. The tasks recompute them before each
	 * request.
	 */
	protected int NewestMessageNo = 0;
	protected int OldestMessageNo = 0;

	protected boolean isEditMode = false;

	protected boolean isCheckingNewMessagesCount = false;
	protected boolean isCheckingNewMessages = false;
	protected boolean isCheckingReadMessages = false;
	protected boolean isRemovingMessage = false;
	protected boolean isLoading = false;

	protected List<UserMessage> InboxMessageList = null;
	protected List<UserMessage> SentMessageList = null;
	protected List<UserMessage> MessageList = null;

	protected InboxActivity$EfficientAdapter messageAdapter;

	protected ListView ListMessages = null;
	protected ProgressDialog progress = null;
	protected Button ButtonSent = null;
	protected Button ButtonInbox = null;

	/**
	 * The adapter reads the tab lists directly, so this must run after any change to them for the
	 * rows to redraw.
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
		ListMessages.setOnScrollListener(new InboxActivity$EndlessScrollListener(this));
		ListMessages.setOnItemClickListener(new InboxItemClickListener(this));
		ButtonSent = (Button) findViewById(R.id.inbox_button_sent);
		ButtonInbox = (Button) findViewById(R.id.inbox_button_inbox);
		// Inbox starts selected. These enabled states are the tab state that onResume relies on.
		ButtonInbox.setEnabled(false);
		ButtonSent.setEnabled(true);
		ButtonSent.setOnClickListener(new SentTabClickListener(this));
		ButtonInbox.setOnClickListener(new InboxTabClickListener(this));

		// in case messagelist is not loaded
		try {
			// MessageList is still null here. The adapter does not keep this argument and reads
			// the activity's tab lists instead. If construction fails, the edit button gets no
			// listener.
			messageAdapter = new InboxActivity$EfficientAdapter(InboxActivity.this,
					InboxActivity.this, (ArrayList<UserMessage>) MessageList);
		} catch (Exception e) {
			Loger.Print(e);
			return;
		}

		button.setOnClickListener(new EditModeClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set to null so later task callbacks see no dialog to dismiss.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Besides resetting edit mode, this attaches the adapter to the list view the first time,
		// which onCreate does not do.
		setEditMode(false);

		// Drops every cached message and clears the loading flags so a fresh first page loads. The
		// flag is consumed here.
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

		if (!ButtonInbox.isEnabled()) {
			MessageType = 0;
			if (InboxMessageList.size() > 0) {
				this.ShowNewMessage();
				// These flags keep a second task of the same kind from starting. Each task clears
				// its flag in onPostExecute.
				if (!isCheckingNewMessages) {
					isCheckingNewMessages = true;
					new InboxActivity$CheckNewMessageTask(this).execute(0);
				}
			} else {
				if (!isLoading) {
					isLoading = true;
					// An empty list gets a first page. The task does not read the argument 10.
					new InboxActivity$LoadInboxMessagesTask(this).execute(10);
				}
			}
		} else {
			MessageType = 1;
			if (SentMessageList.size() > 0) {
				this.ShowNewMessage();
				if (!isCheckingNewMessages) {
					isCheckingNewMessages = true;
					new InboxActivity$CheckNewMessageTask(this).execute(0);
				}
				// The sent tab also refreshes the read state of the loaded messages.
				if (!isCheckingReadMessages) {
					isCheckingReadMessages = true;
					new InboxActivity$ReadMessagesTask(this).execute(10);
				}
			} else {
				if (!isLoading) {
					isLoading = true;
					new InboxActivity$LoadInboxMessagesTask(this).execute(10);
				}
			}
		}

		LocationServiceManager.getInstance(InboxActivity.this)
				.updateLocation(); // check, my location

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

	// ___________________________Set Top Button click
	protected void setEditMode(boolean isEdit) {
		// Switches the button label and redraws so the delete buttons show or hide.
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

}

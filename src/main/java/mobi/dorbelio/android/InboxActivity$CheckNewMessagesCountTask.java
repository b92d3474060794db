package mobi.dorbelio.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/**
 * Asks the server for the count of new messages. Starts a fetch and posts a notification when the
 * count exceeds BadgeValue.
 */
public class InboxActivity$CheckNewMessagesCountTask extends
		AsyncTask<Integer, Void, Integer> {
	final InboxActivity activity;

	protected InboxActivity$CheckNewMessagesCountTask(InboxActivity a) {
		activity = a;
	}

	protected Integer SendNewMessageRequest() {

		int messageCount = 0;
		// Newest message number of the current tab, or 0 when that list is empty.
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
		params.add(new BasicNameValuePair("m", "n"));
		params.add(new BasicNameValuePair("userNo", ""
				+ userPreferences.getInt("UserNo", 0))); // user no,
		params.add(new BasicNameValuePair("email", ""
				+ DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", ""))); 
						params.add(new BasicNameValuePair("password", DorbelioSharedPreferences
				.getString(activity.getBaseContext(), "Password", "")));
		params.add(new BasicNameValuePair("newestMessageNo", ""
				+ activity.NewestMessageNo));

		HttpPost httpPost = new HttpPost("https://www.chat-app.example/j");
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
					if (Numbers.getIntFromString(object
							.getString("newMessageCount")) > 0) {
						messageCount = Numbers.getIntFromString(object
								.getString("newMessageCount"));
						// Example: with BadgeValue 2, a count of 3 triggers the fetch and the
						// notification, while a count of 2 does nothing.
						if (messageCount > activity.BadgeValue) {
							// Shares the flag with onResume so only one fetch runs at a time.
							if (!activity.isCheckingNewMessages) {
								activity.isCheckingNewMessages = true;
								new InboxActivity$CheckNewMessageTask(activity).execute(10);
							}

							Intent intent = new Intent(activity,
									TabViewActivity.class);
							intent.putExtra("CALLER_ID", 1);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							PendingIntent pending = PendingIntent.getActivity(
									activity, 0, intent, 0);

							NotificationManager nm = (NotificationManager) activity
									.getSystemService(Context.NOTIFICATION_SERVICE);
							// For counts above 1, $X in the text becomes the count, for example 3.
							String msg = messageCount == 1 ? activity
									.getString(R.string.YouHaveANewMessage)
									: activity.getString(
											R.string.YouHaveANewMessage)
											.replace("$X",
													"" + messageCount);
							Notification n = new Notification(
									R.drawable.jackdlogoalert, msg,
									System.currentTimeMillis());
							n.setLatestEventInfo(activity, "New Message", msg,
									pending);
							// Tapping dismisses the notification. It always vibrates, and plays
							// sound only when the AlertSound preference is true, which defaults to
							// false.
							n.flags |= Notification.FLAG_AUTO_CANCEL;
							n.defaults |= Notification.DEFAULT_VIBRATE;
							if (userPreferences
									.getBoolean("AlertSound", false))
								n.defaults |= Notification.DEFAULT_SOUND;
							// The badge number comes from Constants.newMessageCount, not from
							// messageCount.
							n.number = Constants.newMessageCount;
							// A fixed id of 1, so each new notification replaces the previous one.
							nm.notify(1, n);
						}

					}
				}
			}

			else {
				this.cancel(true);
			}

		} catch (Exception e) {
			Loger.Print(e);
			// Any parse or network error yields null instead of a count.
			return null;
		}
		return messageCount;
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		return SendNewMessageRequest();
	}

	@Override
	protected void onPostExecute(Integer result) {
		try {
			// Guarded because the dialog's window may already be gone.
			if (activity.progress != null && activity.progress.isShowing())
				activity.progress.dismiss();
		} catch (Exception e) {
			Loger.Print(e);
		}
		activity.isCheckingNewMessagesCount = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// Created but never shown here, so onPostExecute only dismisses a dialog that
			// something else showed.
			activity.progress = new ProgressDialog(activity);
		} catch (Exception e) {
			Loger.Print(e);
		}
	}

}

/*
 * Merges newly arrived messages from a JSON array into the activity's MessageList and refreshes
 * the adapter. Each entry becomes a UserMessage, any older entry for the same conversation partner
 * is removed, and the new one goes to the top. Numeric fields arrive as strings and pass through
 * Numbers.getIntFromString.
 */
package mobi.dorbelio.android;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.UserMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

class NewMessageParser implements Runnable {
	final InboxActivity.CheckNewMessageTask task;
	private final JSONArray messages;

	NewMessageParser(InboxActivity.CheckNewMessageTask parent, JSONArray messageList) {
		super();
		this.task = parent;
		this.messages = messageList;
	}

	public void run() {
		// Any failure (missing key, bad date) ends the whole batch. Entries already merged stay in
		// the list, and the adapter is notified of them all the same.
		try {
			for (int i = 0; i < this.messages.length(); i++) {
				JSONObject jsonObject = (JSONObject) this.messages
						.get(i);
				UserMessage msg = new UserMessage();
				msg.MessageNo = Numbers.getIntFromString(jsonObject
						.getString("messageNo"));
				msg.UserNoFrom = Numbers
						.getIntFromString(jsonObject
								.getString("userNoFrom"));
				msg.UserNoTo = Numbers.getIntFromString(jsonObject
						.getString("userNoTo"));
				msg.FirstNameFrom = jsonObject.getString("firstName");
				msg.LastNameFrom = jsonObject.getString("lastName");
				msg.MessageText = jsonObject.getString("message");
				Log.w("", " " + jsonObject.toString());
				// PictureNo takes the first of publicPicture1, 2 and 3 that is above 0; when none
				// is, it keeps whatever UserMessage starts with.
				if (Numbers.getIntFromString(jsonObject
						.getString("publicPicture1")) > 0) {
					msg.PictureNo = Numbers.getIntFromString(jsonObject
							.getString("publicPicture1"));
				} else if (Numbers.getIntFromString(jsonObject
						.getString("publicPicture2")) > 0) {
					msg.PictureNo = Numbers.getIntFromString(jsonObject
							.getString("publicPicture2"));
				} else if (Numbers.getIntFromString(jsonObject
						.getString("publicPicture3")) > 0) {
					msg.PictureNo = Numbers.getIntFromString(jsonObject
							.getString("publicPicture3"));
				}
				// Only the exact string 1 counts as read.
				msg.isRead = jsonObject.getString("isRead").compareTo("1") == 0;
				final TimeZone GMT = TimeZone.getTimeZone("GMT");
				// Send times are read as GMT in the pattern year-month-day hour:minute:second.
				SimpleDateFormat mySDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				mySDF.setTimeZone(GMT);
				msg.SendDate = mySDF.parse(jsonObject.getString("sendDate"));

				// MessageType 0 matches on sender, 1 on recipient, any other value never matches,
				// and only the first match is removed. Example: [A, B from user 7, C] plus a new
				// message from user 7 gives [new, A, C].
				for (int msgCntr = 0; msgCntr < task.activity.MessageList
						.size(); msgCntr++) {
					if ((task.activity.MessageType == 0 && task.activity.MessageList
							.get(msgCntr).UserNoFrom == msg.UserNoFrom)
							|| (task.activity.MessageType == 1 && task.activity.MessageList
									.get(msgCntr).UserNoTo == msg.UserNoTo)) {
						task.activity.MessageList.remove(msgCntr);
						break;
					}
				}
				// Inserting at index 0 puts later array entries above earlier ones.
				task.activity.MessageList.add(0, msg);
			}
		} catch (Exception ex) {
			Loger.Print(ex);
		} finally {
			task.activity.messageAdapter.notifyDataSetChanged();
		}
	}
}

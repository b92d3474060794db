/*
 * Runnable that appends a batch of loaded UserMessage objects to the activity's MessageList, files
 * that list as the inbox or sent list, and refreshes the adapter.
 */
package mobi.dorbelio.android;

import java.util.ArrayList;

import mobi.dorbelio.android.classes.UserMessage;

class AddMessagesRunnable implements Runnable {
	final InboxActivity.LoadInboxMessagesTask task;
	private final ArrayList list;

	AddMessagesRunnable(InboxActivity.LoadInboxMessagesTask parent, ArrayList newList) {
		super();
		this.task = parent;
		this.list = newList;
	}

	public void run() {
		for (int msgCntr = 0; msgCntr < this.list.size(); msgCntr++)
			task.activity.MessageList
					.add((UserMessage) this.list.get(msgCntr));

		// MessageType 0 stores the list as InboxMessageList and any other value as
		// SentMessageList; the field then refers to the same list object as MessageList.
		if (task.activity.MessageType == 0) {
			task.activity.InboxMessageList = task.activity.MessageList;
		} else {
			task.activity.SentMessageList = task.activity.MessageList;
		}
		task.activity.messageAdapter.notifyDataSetChanged();
	}
}

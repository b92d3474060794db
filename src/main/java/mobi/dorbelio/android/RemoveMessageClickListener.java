/*
 * Delete button handler for one inbox row: starts a RemoveMessagesTask for the conversation
 * partner and drops the row from the list at once.
 */
package mobi.dorbelio.android;

import android.view.View;

class RemoveMessageClickListener implements android.view.View.OnClickListener {
	final InboxActivity.EfficientAdapter adapter;
	private final int position;

	RemoveMessageClickListener(InboxActivity.EfficientAdapter parent, int pos) {
		super();
		this.adapter = parent;
		this.position = pos;
	}

	public void onClick(View v) {
		// While isRemovingMessage is true, further taps are ignored.
		if (!adapter.activity.isRemovingMessage) {
			adapter.activity.isRemovingMessage = true;
			InboxActivity.RemoveMessagesTask task = new InboxActivity.RemoveMessagesTask(
					adapter.activity);
			// MessageType 0 passes the sender's user number, any other value the recipient's.
			if (adapter.activity.MessageType == 0) {
				task.execute(new Integer[] { adapter.activity.MessageList
						.get(position).UserNoFrom });
			} else {
				task.execute(new Integer[] { adapter.activity.MessageList
						.get(position).UserNoTo });
			}
			// The row is removed and redrawn without waiting for the task; position was fixed when
			// this listener was built.
			adapter.activity.MessageList.remove(position);
			adapter.activity.messageAdapter.notifyDataSetChanged();
		}

	}
}

/*
 * Runnable that tells the inbox message adapter to redraw once RemoveMessagesTask has changed the
 * message list.
 */
package mobi.dorbelio.android;

class AdapterRefreshRunnable implements Runnable {
	final InboxActivity.RemoveMessagesTask task;
	AdapterRefreshRunnable(InboxActivity.RemoveMessagesTask parent) {
		super();
		this.task = parent;
	}

	public void run() {
		task.activity.messageAdapter.notifyDataSetChanged();
	}
}

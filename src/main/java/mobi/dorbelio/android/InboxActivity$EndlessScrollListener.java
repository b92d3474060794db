package mobi.dorbelio.android;

import android.widget.AbsListView;

import org.project.common.tool.Loger;

/**
 * Starts the next page when the list scrolls within visibleThreshold rows of the end.
 */
public class InboxActivity$EndlessScrollListener implements AbsListView.OnScrollListener {
	final InboxActivity activity;
	private int visibleThreshold = 2;
	private int inboxPreviousTotal = 0;
	private int sentPreviousTotal = 0;
	private boolean loading = true;

	public InboxActivity$EndlessScrollListener(InboxActivity a) {
		activity = a;
	}

	public InboxActivity$EndlessScrollListener(InboxActivity a, int visibleThreshold) {
		activity = a;
		this.visibleThreshold = visibleThreshold;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stays blocked until the row count grows past the last count seen for the current tab.
		// Each tab keeps its own count.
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
		// Example: total 20, 8 visible, first 10, threshold 2 gives 12 <= 12, so a page loads.
		if (activity.UpdateOnScroll && !loading && !activity.isLoading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			// Near the end of the list: load the next page of messages.
			activity.isLoading = true;
			loading = true;
			Loger.LogW(this, "ON SCROLL");
			new InboxActivity$LoadInboxMessagesTask(activity).execute();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

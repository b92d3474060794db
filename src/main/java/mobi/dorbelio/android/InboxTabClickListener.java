/*
 * Switches the inbox screen to received messages; clicks are ignored while the progress dialog is
 * showing. If inbox messages are already loaded, they are shown and a new-message check starts.
 * Otherwise a load task starts. Each task's flag is set before execute, so repeated clicks cannot
 * start a second one.
 */
package mobi.dorbelio.android;

import android.view.View;

class InboxTabClickListener implements View.OnClickListener{
	final InboxActivity activity;
	
	InboxTabClickListener(InboxActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.progress == null || activity.progress.isShowing() == false){
			activity.MessageType = 0;
			activity.setEditMode(false);
			if (activity.InboxMessageList.size() > 0) {
				activity.ShowNewMessage();
				if (activity.isCheckingNewMessages == false){
					activity.isCheckingNewMessages = true;
					new InboxActivity.CheckNewMessageTask(activity).execute(new Integer[] {0});
				}
			}
			else 
				if (activity.isLoading == false) {
					activity.isLoading = true;
					new InboxActivity.LoadInboxMessagesTask(activity).execute(new Integer[] {10});
				}
			// The inbox button is disabled to mark it as the current tab.
			activity.ButtonSent.setEnabled(true);
			activity.ButtonInbox.setEnabled(false);
		}
	}
}

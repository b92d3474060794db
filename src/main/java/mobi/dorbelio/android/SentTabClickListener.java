/*
 * Switches the inbox screen to sent messages; clicks are ignored while the progress dialog is
 * showing. If sent messages are already loaded, they are shown, and both a new-message check and a
 * read-status check start unless already running. Otherwise the same load task the inbox tab uses
 * starts.
 */
package mobi.dorbelio.android;

import android.view.View;

class SentTabClickListener implements View.OnClickListener{
	final InboxActivity activity;
	
	SentTabClickListener(InboxActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.progress == null || activity.progress.isShowing() == false){
			activity.MessageType = 1;
			activity.setEditMode(false);
			if (activity.SentMessageList.size() > 0) {
				activity.ShowNewMessage();
				if (activity.isCheckingNewMessages == false) {
					activity.isCheckingNewMessages = true;
					new InboxActivity.CheckNewMessageTask(activity).execute(new Integer[] {0});
				}
				// This read-status check runs only from the sent tab and has its own guard flag.
				if (activity.isCheckingReadMessages == false) {
					activity.isCheckingReadMessages = true;
					new InboxActivity.ReadMessagesTask(activity).execute(new Integer[] {10});
				}
			}
			else 
				if (activity.isLoading == false) { 
					activity.isLoading = true;
					new InboxActivity.LoadInboxMessagesTask(activity).execute(new Integer[] {10});	
				}
			// The sent button is disabled to mark it as the current tab.
			activity.ButtonSent.setEnabled(false);
			activity.ButtonInbox.setEnabled(true);
		}
	}
}

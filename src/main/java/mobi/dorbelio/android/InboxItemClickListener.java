/*
 * Opens the message view for the tapped row. MessageType 0 selects the inbox list and marks that
 * message read locally; any other value selects the sent list. The extra "UserNoFrom" carries the
 * other party's number: the sender for inbox rows, the recipient for sent rows.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.UserMessage;

class InboxItemClickListener implements AdapterView.OnItemClickListener {
	final InboxActivity activity;
	
	InboxItemClickListener(InboxActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Leaves edit mode before navigating, whichever list is shown.
		activity.setEditMode(false);
		UserMessage selectedMessage = null;
		if (activity.MessageType == 0)
		{
			activity.InboxMessageList.get(position).isRead = true;
			selectedMessage = activity.InboxMessageList.get(position);
		}
		else selectedMessage = activity.SentMessageList.get(position);
		Intent i = new Intent(activity, MessageViewActivity.class);
		if (activity.MessageType == 0) 
			i.putExtra("UserNoFrom", selectedMessage.UserNoFrom);
		else i.putExtra("UserNoFrom", selectedMessage.UserNoTo);
		i.putExtra("NameFrom", selectedMessage.PrintName());
		i.putExtra("pictureNo", selectedMessage.PictureNo);
		activity.startActivity(i);
		// The flag is set only after startActivity has been called.
		Constants.hasLaunchedActivity = true;
	}
}

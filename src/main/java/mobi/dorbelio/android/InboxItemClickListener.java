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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.setEditMode(false);
		UserMessage selectedMessage = null;
		if (activity.MessageType == 0)
		{
			activity.InboxMessageList.get(arg2).isRead = true;
			selectedMessage = activity.InboxMessageList.get(arg2);
		}
		else selectedMessage = activity.SentMessageList.get(arg2);
		Intent i = new Intent(activity, MessageViewActivity.class);
		if (activity.MessageType == 0) 
			i.putExtra("UserNoFrom", selectedMessage.UserNoFrom);
		else i.putExtra("UserNoFrom", selectedMessage.UserNoTo);
		i.putExtra("NameFrom", selectedMessage.PrintName());
		i.putExtra("pictureNo", selectedMessage.PictureNo);
		activity.startActivity(i);
		Constants.hasLaunchedActivity = true;
	}
}

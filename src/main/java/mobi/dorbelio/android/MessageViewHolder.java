package mobi.dorbelio.android;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one message row.
 */
class MessageViewHolder {
	final InboxActivity.EfficientAdapter adapter;
	MessageViewHolder(InboxActivity.EfficientAdapter parent) {
		super();
		this.adapter = parent;
	}

	TextView nameView;
	TextView dateView;
	TextView messageView;
	ImageView pictureView;
	ImageView pictureView2;
	ImageButton deleteButton;
}

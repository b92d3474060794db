/*
 * Holds the views of one inbox row for InboxActivity.EfficientAdapter; the fields are filled by
 * the adapter, and the adapter that created the holder is kept in adapter.
 */
package mobi.dorbelio.android;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	final InboxActivity.EfficientAdapter adapter;
	MessageViewHolder(InboxActivity.EfficientAdapter parent) {
		super();
		this.adapter = parent;
	}

	TextView nameView;
	TextView messageView;
	TextView dateView;
	ImageView readIconView;
	ImageView senderImageView;
	ImageButton deleteButton;
}

package mobi.dorbelio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import mobi.dorbelio.android.classes.UserMessage;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.images.Picture;
import mobi.dorbelio.androidc.R;

/**
 * Row adapter for both tabs. It reads the activity's tab lists by MessageType instead of the list
 * passed to it.
 */
public class InboxActivity$EfficientAdapter extends BaseAdapter {
	final InboxActivity activity;
	private LayoutInflater inflater;
	protected AQuery listAq;

	public InboxActivity$EfficientAdapter(InboxActivity a, Context c,
			ArrayList<UserMessage> m) {
		activity = a;

		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = LayoutInflater.from(c);
		listAq = new AQuery(c);
	}

	@Override
	public int getCount() {
		// getView picks the list by the same MessageType, which keeps positions within range.
		return activity.MessageType == 0 ? activity.InboxMessageList.size()
				: activity.SentMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object or id, so callers cannot identify a row through these two methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Make a view to hold each row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.

		MessageViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view passed is
		// null
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_row, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new MessageViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.MessageRow_TextView_Sender);
			// dateView is bound to the message text view and messageView to the date view. The
			// setText calls below follow that pairing.
			holder.dateView = (TextView) convertView
					.findViewById(R.id.MessageRow_TextView_Message);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.MessageRow_TextView_Date);
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.MessageRow_ImageView_ReadIcon);
			holder.pictureView2 = (ImageView) convertView
					.findViewById(R.id.MessageRow_ImageView_SenderImage);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.MessageRow_Button_Remove);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (MessageViewHolder) convertView.getTag();
		}

		AQuery aq = listAq.recycle(convertView);
		if (activity.MessageType == 0)
			activity.MessageList = activity.InboxMessageList;
		else
			activity.MessageList = activity.SentMessageList;

		holder.nameView.setText(Utilities.GetHTMLString(activity.MessageList
				.get(position).PrintName()));
		holder.dateView.setText(Utilities.GetHTMLString(activity.MessageList
				.get(position).MessageText));
		holder.messageView.setText(activity.MessageList.get(position)
				.PrintSendDate());

		Picture p = Utilities.initPicture(
				activity.MessageList.get(position).PictureNo, true);
		// Square picture a fifth of the list width, for example 96x96 on a 480 px list. It is 0
		// before the parent is laid out.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getWidth() / 5,
				parent.getWidth() / 5);
		holder.pictureView2.setLayoutParams(params);
		// Uses memory and file caching, a 160 px target width, and R.drawable.user as the
		// fallback.
		aq.id(holder.pictureView2).image(p.url, true, true, 160,
				R.drawable.user, null, 0, 1.0f);

		// The unread icon shows only for unread messages. INVISIBLE keeps its space so the rows
		// stay aligned.
		if (activity.MessageList.get(position).isRead)
			holder.pictureView.setVisibility(View.INVISIBLE);
		else
			holder.pictureView.setVisibility(View.VISIBLE);

		// ____________________Remove Mode
		if (activity.isEditMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Reset on every bind because a recycled row may now show a different position.
			holder.deleteButton.setOnClickListener(new RemoveMessageClickListener(this, position));
		} else{
			holder.deleteButton.setVisibility(View.GONE);
		}

		return convertView;
	}
}

/*
 * Binds each MessageDetail of the caller's list to a message_detail_row view and reuses any
 * recycled row the ListView offers. The adapter keeps the caller's list itself, not a copy. Edits
 * to that list therefore show the next time the list redraws.
 */
package mobi.dorbelio.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.models.MessageDetail;
import mobi.dorbelio.androidc.R;

/**
 * Rows of a conversation in the order of the list (MessageViewActivity keeps it newest first):
 * sender ("Me" for myUserNo), date, text, and the picture of a picture message, which opens
 * PictureLookActivity when tapped.
 */
public class MessageDetailAdapter extends BaseAdapter {
	protected final Context context;
	protected final ArrayList<MessageDetail> messages;
	protected final int myUserNo;
	private final LayoutInflater inflater;
	/**
	 * One AQuery serves the whole adapter; getView re-points it at each row it binds.
	 */
	protected AQuery listAq;

	public MessageDetailAdapter(Context context, ArrayList<MessageDetail> messages, int myUserNo) {
		this.context = context;
		this.messages = messages;
		this.myUserNo = myUserNo;
		inflater = LayoutInflater.from(context);
		listAq = new AQuery(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the message number, so an id stays with its message when newer messages
		// are added at the top.
		return messages.get(position).getMessageNo();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is offered. A recycled row keeps whatever
		// was set on it before, so every view below must be set on every call.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.message_detail_row, null);
		MessageDetail message = messages.get(position);

		((TextView) convertView.findViewById(R.id.MessageDetail_TextView_Sender)).setText(
				message.getUserNoFrom() == myUserNo ? context.getString(R.string.message_me) : message.getFirstNameFrom());
		// A new formatter is built on every call and uses the device's default time zone. The
		// output is a four-digit year, two-digit month and day, and 24-hour time.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		((TextView) convertView.findViewById(R.id.MessageDetail_TextView_Date)).setText(df.format(message.getSendDate()));
		((TextView) convertView.findViewById(R.id.MessageDetail_TextView_Message)).setText(
				Utilities.GetHTMLString(message.getMessage()));

		ImageView picture = (ImageView) convertView.findViewById(R.id.MessageDetail_ImageView_Picture);
		// Points the shared AQuery at this row, so id(picture) resolves to the ImageView inside
		// this view.
		AQuery aq = listAq.recycle(convertView);
		if (message.getPictureNo() > 0) {
			picture.setVisibility(View.VISIBLE);
			// Loads the small version (true) with memory and file caching and a 160 px target
			// width. The user drawable is shown as a fallback, with no animation and a 1:1 aspect
			// ratio.
			aq.id(picture).image(Utilities.initPicture(message.getPictureNo(), true).url, true, true, 160,
					R.drawable.user, null, 0, 1.0f);
			// A tap asks for the full-size version (false) instead of the small one shown in the
			// row.
			picture.setOnClickListener(new PictureLookClickListener(context,
					Utilities.initPicture(message.getPictureNo(), false).url));
		} else {
			// Both the visibility and the click listener are reset, because a recycled row may
			// come from a picture message.
			picture.setVisibility(View.GONE);
			picture.setOnClickListener(null);
		}
		return convertView;
	}
}

/*
 * Holds the photo, overlay, name, age and city views of one list row so the list adapter can reuse
 * them.
 */
package mobi.dorbelio.android;

import android.widget.ImageView;
import android.widget.TextView;

class MemberListViewHolder
{
	final MemberListViewActivity.MemberListAdapter	adapter;
	ImageView	photo;
	ImageView	overlay;
	TextView	nameView;
	TextView	ageView;
	TextView	cityView;

	MemberListViewHolder(MemberListViewActivity.MemberListAdapter adapter)
	{
		this.adapter = adapter;
	}
}

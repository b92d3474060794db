/*
 * Holds the overlay, photo and caption views of one grid cell so the grid adapter can reuse them.
 */
package mobi.dorbelio.android;

import android.widget.ImageView;
import android.widget.TextView;

class MemberGridViewHolder
{
	final MemberListViewActivity.MemberGridViewImageAdapter	adapter;
	ImageView		overlay;
	ImageView		photo;
	TextView		caption;

	MemberGridViewHolder(MemberListViewActivity.MemberGridViewImageAdapter adapter)
	{
		this.adapter = adapter;
	}
}

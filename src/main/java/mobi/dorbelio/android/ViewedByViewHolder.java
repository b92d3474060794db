/*
 * Row holder with a photo, name and detail view, tied to the adapter given at construction; the
 * view fields are set afterwards.
 */
package mobi.dorbelio.android;

import android.widget.ImageView;
import android.widget.TextView;

class ViewedByViewHolder {
    final ViewedByActivity.ViewedByAdapter adapter;
    ImageView photo;
    TextView nameView;
    TextView detailView;

    ViewedByViewHolder(ViewedByActivity.ViewedByAdapter adapter) {
        this.adapter = adapter;
    }
}

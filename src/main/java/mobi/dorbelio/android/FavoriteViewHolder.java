/*
 * Holds one favorites row's icon, name text and remove button together with the owning adapter;
 * only the adapter is set here, so the view fields are filled by the caller.
 */
package mobi.dorbelio.android;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {
    ImageView icon;
    TextView nameView;
    ImageButton removeButton;
    final FavoritesActivity.FavoriteListAdapter adapter;

    FavoriteViewHolder(FavoritesActivity.FavoriteListAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Removes one favorite when its row button is clicked. It starts a background removal for the
 * member's user number and drops the row from the adapter at once.
 */
package mobi.dorbelio.android;

import android.view.View;

class FavoriteRemoveClickListener implements View.OnClickListener {
    final FavoritesActivity.FavoriteListAdapter adapter;
    private final int position;

    FavoriteRemoveClickListener(FavoritesActivity.FavoriteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // While isRemovingFavorite is set, further clicks do nothing; this listener only sets the
        // flag and never clears it.
        if (!adapter.activity.isRemovingFavorite) {
            adapter.activity.isRemovingFavorite = true;
            // UserNo is read before the row is removed, since removal shifts later positions. The
            // position is fixed at construction, so it must still match the list when clicked.
            new FavoritesActivity.RemoveFavoriteTask(adapter.activity).execute(new Integer[]{this.adapter.members.get(position).UserNo});
            this.adapter.members.remove(position);
            this.adapter.notifyDataSetChanged();
        }
    }
}

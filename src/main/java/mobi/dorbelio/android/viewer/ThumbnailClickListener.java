/*
 * Forwards a thumbnail click to the bar's listener with the index from the button's tag; the
 * listener must be set first.
 */
package mobi.dorbelio.android.viewer;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailBar owner;

    ThumbnailClickListener(ThumbnailBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onSelected((Integer)v.getTag());
    }
}

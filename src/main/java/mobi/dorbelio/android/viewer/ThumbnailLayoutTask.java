/*
 * Sets a thumbnail button's height from the first photo's aspect ratio at the button's current
 * width, storing the result once in the shared height and then applying it.
 */
package mobi.dorbelio.android.viewer;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

class ThumbnailLayoutTask implements Runnable {
    final ThumbnailBar owner;
    final List photos;
    final LinearLayout.LayoutParams params;

    ThumbnailLayoutTask(ThumbnailBar owner, List photos, LinearLayout.LayoutParams params) {
        this.owner = owner;
        this.photos = photos;
        this.params = params;
    }

    @Override
    public void run() {
        int buttonWidth = owner.button.getWidth();
        Bitmap photo = (Bitmap) photos.get(0);
        // A missing first photo gives 0, so no shared height is taken from it.
        final int h = photo != null ? photo.getHeight() * buttonWidth / photo.getWidth() : 0;
        // The first nonzero height is kept for all later tasks and bars. For example, a 200x100
        // photo at width 150 gives 100 * 150 / 200 = 75.
        if (owner.sharedHeight == 0) {
            owner.sharedHeight = h;
        }
        // If the height is still 0, the button keeps its starting layout params.
        if (owner.sharedHeight != 0) {
            params.height = owner.sharedHeight;
            owner.button.setLayoutParams(params);
        }
    }
}

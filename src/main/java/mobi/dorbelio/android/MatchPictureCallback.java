/*
 * Bitmap callback for the picture-match image view. It sets the loaded bitmap and lets the view
 * adjust its bounds to the image's aspect ratio. It then crops the bitmap, centered, so it fills
 * the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class MatchPictureCallback extends BitmapAjaxCallback {
    final mobi.dorbelio.android.MatchPictureLoadRunnable parent;

    MatchPictureCallback(mobi.dorbelio.android.MatchPictureLoadRunnable parent) {
        super();
        this.parent = parent;
    }

    public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
        view.setImageBitmap(bitmap);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}

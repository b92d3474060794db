/*
 * Bitmap callback for the picture viewing screen. It shows the loaded bitmap scaled to fit wholly
 * inside the view, centered, with its aspect ratio kept.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class PictureLookCallback extends BitmapAjaxCallback {
    final PictureLookActivity activity;

    PictureLookCallback(PictureLookActivity activity) {
        super();
        this.activity = activity;
    }

    public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}

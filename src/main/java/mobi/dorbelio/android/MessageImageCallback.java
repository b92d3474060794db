/*
 * Bitmap callback for message images. It logs the loaded url through Loger, then shows the bitmap
 * cropped and centered so it fills the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import org.project.common.tool.Loger;

class MessageImageCallback extends BitmapAjaxCallback {
    final mobi.dorbelio.android.MessageViewActivity activity;

    MessageImageCallback(mobi.dorbelio.android.MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
        Loger.LogE(this, " CALLBACK " + url);
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}

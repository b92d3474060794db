/*
 * Image-load callback for the member's main picture: it shows the fetched bitmap, crops it to fill
 * the view and draws it partly transparent.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class MainPictureCallback2 extends BitmapAjaxCallback {

    final MemberDetailsUpdater binder;

    MainPictureCallback2(MemberDetailsUpdater binder) {
        this.binder = binder;
    }

    @Override
    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        iv.setImageBitmap(bm);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ImageView.setAlpha(int) takes 0 to 255, so 100 makes the picture about 39 percent
        // opaque.
        iv.setAlpha(100);
    }
}

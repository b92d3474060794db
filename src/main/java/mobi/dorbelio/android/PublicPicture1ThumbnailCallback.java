/*
 * Image-load callback for the first public picture slot: it shows the bitmap scaled to fit inside
 * the view and sets its weighted layout in the images container.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class PublicPicture1ThumbnailCallback extends BitmapAjaxCallback {

    final MemberDetailsUpdater binder;

    PublicPicture1ThumbnailCallback(MemberDetailsUpdater binder) {
        this.binder = binder;
    }

    @Override
    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        iv.setImageBitmap(bm);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // A height of 0 with weight 0.1 lets a vertical parent share its space by weight; the 3 dp
        // margin becomes pixels for the current screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.1f);

        int px = MemberViewActivity.dipToPixels(binder.loadTask.activity.getApplicationContext(), 3.0f);
        lp.setMargins(px, px, px, px);

        iv.setLayoutParams(lp);
    }
}

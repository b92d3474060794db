/*
 * Bitmap callback for a member picture. It shows the bitmap fitted and centered inside the view,
 * then replaces the view's layout parameters with weighted ones and a small margin.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class MemberPictureLoadCallback extends BitmapAjaxCallback {
    final mobi.dorbelio.android.MemberDetailsUpdater holder;

    MemberPictureLoadCallback(mobi.dorbelio.android.MemberDetailsUpdater holder) {
        super();
        this.holder = holder;
    }

    public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 0.1 makes a vertical LinearLayout parent share out its height
        // by weight instead of using the image's own height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 0.1f;
        float marginDip = 3f;
        // The 3 dip margin is converted to pixels for the current screen through the activity's
        // dipToPixels.
        int margin = MemberViewActivity.dipToPixels(this.holder.loadTask.activity.getApplicationContext(), marginDip);
        // The same margin goes on all four sides.
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }
}

/*
 * A horizontal bar of image buttons, one per photo, sharing the width equally with 3dp margins.
 * Each button's tag holds its index, and a click reports that index through the listener set with
 * setOnThumbnailSelectedListener. After each button is added, a ThumbnailLayoutTask is posted to
 * fix its height from the first photo's aspect ratio. setThumbnail later swaps one button's image.
 */
package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

import mobi.dorbelio.android.common.util.DimenUtil;
import mobi.dorbelio.android.common.util.DrawableUtil;

public class ThumbnailBar extends LinearLayout {
    private Context context;
    /**
     * Holds the most recently created button; ThumbnailLayoutTask reads it when it runs.
     */
    ImageButton button;
    OnThumbnailSelectedListener listener = null;
    /**
     * Static, so every bar shares it; ThumbnailLayoutTask sets it once from the first nonzero
     * height.
     */
    public static int sharedHeight = 0;

    public ThumbnailBar(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(0xffECECEC);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnail(Bitmap photo, int position) {
        // A null photo leaves the button unchanged; position must match a button added by
        // setThumbnails.
        if(photo == null) {
            return;
        }
        ((ImageButton)getChildAt(position)).setBackgroundDrawable(DrawableUtil.toDrawable(context, photo));
    }

    public void setThumbnails(final List photos) {
        for (int i = 0; i < photos.size(); i++) {
            button = new ImageButton(context);
            Bitmap photo = (Bitmap)photos.get(i);

            if(photo != null) {
                button.setBackgroundDrawable(DrawableUtil.toDrawable(context, photo));
            }
            button.setTag(i);

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, photo != null ? photo.getHeight() : LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            int margin = DimenUtil.dpToPx(context,3);
            params.bottomMargin = margin;
            params.topMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;

            addView(button, params);

            button.setOnClickListener(new ThumbnailClickListener(this));

            if(photos.size() > 0) {

                // Posted so it runs later on the UI thread, once the button has had a chance to be
                // laid out and get a width.
                button.post(new ThumbnailLayoutTask(this, photos, params));
            }
        }
    }

    public void setOnThumbnailSelectedListener(OnThumbnailSelectedListener listener) {
        this.listener = listener;
    }
}

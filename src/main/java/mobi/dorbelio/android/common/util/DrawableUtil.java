package mobi.dorbelio.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import mobi.dorbelio.androidc.R;

/**
 * The SDK's images by number: 1/13 arrow collapsed/expanded, 2/3 middle button (nine-patch)
 * normal/pressed, 4 button icon, 5 default list icon, 6/7 select, 8/9 close, 10 placeholder,
 * 11/12 indicator selected/normal, 14/15 download, 16 overlay close. Unknown numbers give null.
 */
public class DrawableUtil {

    private static final int[] IMAGES = {0,
            R.drawable.sdk_arrow_collapsed, R.drawable.sdk_middle_normal, R.drawable.sdk_middle_pressed,
            R.drawable.sdk_button_icon, R.drawable.sdk_list_icon, R.drawable.sdk_select_normal,
            R.drawable.sdk_select_pressed, R.drawable.sdk_close_normal, R.drawable.sdk_close_pressed,
            R.drawable.sdk_placeholder, R.drawable.sdk_dot_selected, R.drawable.sdk_dot_normal,
            R.drawable.sdk_arrow_expanded, R.drawable.sdk_download_normal, R.drawable.sdk_download_pressed,
            R.drawable.sdk_overlay_close};

    public static Drawable getDrawable(Context context, int id) {
        return id > 0 && id < IMAGES.length ? context.getResources().getDrawable(IMAGES[id]) : null;
    }

    public static Drawable loadDrawable(Context context, int id) {
        return getDrawable(context, id);
    }

    /** Images 2 and 3 are nine-patches, so their drawable stretches as one. */
    public static Drawable getNinePatchDrawable(Context context, int id) {
        return getDrawable(context, id);
    }

    public static Bitmap getBitmap(Context context, int id) {
        return id > 0 && id < IMAGES.length ? BitmapFactory.decodeResource(context.getResources(), IMAGES[id]) : null;
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}

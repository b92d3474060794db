package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import mobi.dorbelio.android.common.util.DrawableUtil;

/**
 * Images read from files. The page images fall back to the placeholder image while their file is
 * missing, so a page is always there to draw.
 */
public class BitmapHelper {

    /** Null when the file cannot be decoded. */
    public static Drawable loadDrawable(Context context, String path) {
        return DrawableUtil.toDrawable(context, BitmapFactory.decodeFile(path));
    }

    public static Bitmap loadFrontBitmap(Context context, String path) {
        return loadPage(context, path);
    }

    public static Bitmap loadBackBitmap(Context context, String path) {
        return loadPage(context, path);
    }

    private static Bitmap loadPage(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap != null ? bitmap : DrawableUtil.getBitmap(context, 10);
    }
}

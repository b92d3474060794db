package mobi.dorbelio.android.adapter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

/**
 * Floating ads over other apps: each shown view sits in its own overlay window under a position
 * number until close is called with that number. Needs the SYSTEM_ALERT_WINDOW permission.
 */
public class FloatingWindow {
    private static FloatingWindow instance;

    private final WindowManager windowManager;
    private final SparseArray<View> views = new SparseArray<View>();
    private WindowManager.LayoutParams layoutParams;

    public FloatingWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatingWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingWindow(context.getApplicationContext());
        }
        return instance;
    }

    /** Shows the view full screen under the position, replacing the one there. */
    public void show(View view, int position) {
        close(position);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(view, layoutParams);
        views.put(position, view);
    }

    public void close(int position) {
        View view = views.get(position);
        if (view != null) {
            views.remove(position);
            windowManager.removeView(view);
        }
    }

    /** The parameters of the last shown window, or null before any. */
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}

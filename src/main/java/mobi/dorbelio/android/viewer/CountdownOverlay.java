/*
 * Builds a full overlay: a padded frame holds a PageCurlView, and a close button sits over its
 * top-right corner, hidden at first. getInstance keeps one shared instance on the application
 * context and refreshes the static settings on each call. startCountdown hides the button and
 * starts an OverlayTimer, which shows it again after settings.closeDelaySeconds. A click on the
 * button then asks the shared FloatingWindow to close this overlay's position. Touches on the
 * overlay go to the static touchListener together with position.
 */
package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.dorbelio.android.adapter.FloatingWindow;
import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.common.util.DimenUtil;
import mobi.dorbelio.android.common.util.DrawableUtil;

public class CountdownOverlay extends RelativeLayout {
	public static CountdownOverlay pendingInstance = null, instance = null;
    ImageView closeButton;
    private FrameLayout frame;
    /**
     * Static, so calling setTouchListener on any instance replaces the listener for every overlay.
     */
    public static OnOverlayTouchListener touchListener = null;
	private PageCurlView pageView;
    private FrameLayout.LayoutParams closeParams;
	private FloatingWindow window;
	private FrameLayout container;
	private int position;
	private Context context;
    /**
     * Static and shared: the constructor, getInstance and startCountdown all use this one value,
     * so the latest getInstance call decides the countdown length.
     */
    private static ApiItem settings = null;
	
	public CountdownOverlay(Context context, ApiItem settings, int position) {
		super(context);
		this.context = context;
		DimenUtil.dpToPx(this.context,1);
		int padding = DimenUtil.dpToPx(this.context,3);
		
		// On medium-density screens the padding is a fixed 23 pixels instead of the converted 3dp.
		if(DimenUtil.getDensityDpi(context) == DisplayMetrics.DENSITY_MEDIUM) {
			padding = 23;
		}
        this.settings = settings;
        this.position = position;
		window = new FloatingWindow(context);
		container = new FrameLayout(context);
		frame = new FrameLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        closeButton = new ImageView(context);
        closeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;

        try {
            // If the drawable fails to load, the exception is swallowed and the button has no
            // background.
            closeButton.setBackgroundDrawable(DrawableUtil.loadDrawable(this.context, 16));
        } catch (Exception e) {
        }

        pageView = new PageCurlView(context, settings);

        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        frame.addView(pageView, photoParams);
        
        // Padding on the top and right only, which leaves a strip where the top-right close button
        // overlaps the page.
        frame.setPadding(0, padding, padding, 0);
		addView(container);
        container.addView(frame);

        container.addView(closeButton, closeParams);
        
        closeButton.setVisibility(View.GONE);
        
        closeButton.setOnClickListener(new OverlayCloseListener(this, context, position));
    }
	
	/**
	 * Returns the single shared overlay. It is built on the application context, so it outlives no
	 * Activity. position is used only on the first call, but settings is updated every time.
	 */
	public static CountdownOverlay getInstance(Context context, ApiItem settings, int position) {		
		CountdownOverlay.settings = settings;
		
		if(instance == null) {
			instance = new CountdownOverlay(context.getApplicationContext(), settings, position);
		}
		return instance;
	}
	
	public void startCountdown() {
        closeButton.setVisibility(View.GONE);

        // The delay is seconds times 1000 in int arithmetic. OverlayTimer ignores the 1000 ms
        // ticks, so only onFinish matters.
        OverlayTimer timer = new OverlayTimer(this, CountdownOverlay.settings.closeDelaySeconds * 1000, 1000);
        timer.start();
	}
	
	public void applyLayout(int layout) {
		if(pageView != null) {
			// A fresh PageCurlView replaces the old one. Only layout 1 adds it back, with a 23dp
			// right margin and a 20dp top margin, so any other value leaves the frame without a
			// page.
			frame.removeView(pageView);
			
			pageView = new PageCurlView(context, settings);
			FrameLayout.LayoutParams photoParams;
			switch (layout) {
				case 1:
					photoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					photoParams.rightMargin = DimenUtil.dpToPx(context, 23);
					photoParams.topMargin = DimenUtil.dpToPx(context, 20);
					frame.addView(pageView, photoParams);
					break;
			}
			
			closeButton.bringToFront();
		}
	}

	public void setTouchListener(OnOverlayTouchListener l) {
		touchListener = l;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(touchListener != null) {
			// With no listener every touch is consumed and reported as handled.
			return touchListener.onTouch(event, position);
		}else {
			return true;
		}
	}
}

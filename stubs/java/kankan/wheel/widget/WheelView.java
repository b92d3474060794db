/*
 * Stand-in for the kankan Android-wheel library's WheelView: shows the adapter's current item; a
 * tap on the upper half moves to the item before, on the lower half to the item after.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends FrameLayout {
	private WheelViewAdapter adapter;
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		currentItem = 0;
		showCurrentItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			currentItem = index;
			showCurrentItem();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(event.getY() < getHeight() / 2f ? currentItem - 1 : currentItem + 1);
		}
		return true;
	}

	private void showCurrentItem() {
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		if (adapter != null && adapter.getItemsCount() > 0) {
			addView(adapter.getItem(currentItem, old, this),
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}

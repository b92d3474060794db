/*
 * Stand-in for the kankan Android-wheel library's WheelViewAdapter: the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	/** The view of the item at index, reusing convertView when it can. */
	View getItem(int index, View convertView, ViewGroup parent);
}

/*
 * A horizontal gallery of bitmaps that paints a row of page dots along its bottom after drawing
 * its children. The selected item's dot comes from a second bitmap. Images come from setImages and
 * can be swapped one at a time with setBitmap, and dots appear only after setDotBitmaps is called.
 * A fling of any speed moves exactly one item, by sending a d-pad key instead of scrolling freely.
 */
package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.List;

public class IndicatorGallery extends Gallery {
	/**
	 * The width and height of each item view, applied by GalleryAdapter; WRAP_CONTENT unless a
	 * size is given.
	 */
	int itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;
	private Bitmap dotBitmap;
	private Bitmap selectedDotBitmap;

	public IndicatorGallery(Context context) {
		super(context, null);
		setAdapter(new GalleryAdapter(this));
	}

	public IndicatorGallery(Context context, int itemSize) {
		super(context, null);
		this.itemSize = itemSize;
		setAdapter(new GalleryAdapter(this));
	}

	private int getDotHeight() {
		return dotBitmap.getHeight();
	}

	private void drawDots(Canvas canvas) {
		int itemCount = getAdapter().getCount();
		if (itemCount > 0 && dotBitmap != null && selectedDotBitmap != null) {
			int dotWidth = dotBitmap.getWidth();
			int dotHeight = getDotHeight();
			int selectedPosition = getSelectedItemPosition();
			// Centres the dots with 10-pixel gaps. For example, a width of 300 with 3 dots each 20
			// wide gives (300 - 60 - 20) / 2 = 110.
			int x = (getWidth() - (itemCount * dotWidth) - 10 * (itemCount - 1)) / 2;
			int y = getHeight() - dotHeight - 10;

			for (int i = 0; i < itemCount; i++) {
				if (i != selectedPosition) {
					canvas.drawBitmap(dotBitmap, x, y, null);
				} else {
					canvas.drawBitmap(selectedDotBitmap, x, y, null);
				}
				x += (dotWidth + 10);
			}
		}
	}

	private boolean isFlingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public void setBitmap(Bitmap bitmap, int index) {
		GalleryAdapter galleryAdapter = (GalleryAdapter) getAdapter();
		// The index must already exist in the list given to setImages, because List.set does not
		// grow the list.
		galleryAdapter.getItems().set(index, bitmap);
		galleryAdapter.notifyDataSetChanged();
	}

	public void setDotBitmaps(Bitmap dot, Bitmap selectedDot) {
		dotBitmap = dot;
		selectedDotBitmap = selectedDot;

        dotBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
        selectedDotBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
	}

	public void setImages(List photos) {
		((GalleryAdapter) getAdapter()).setItems(photos);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawDots(canvas);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right shows the previous item, so it maps to DPAD_LEFT.
		int keyCode = isFlingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		// Returning true consumes the fling, so the gallery never scrolls by velocity.
		return true;
	}
}

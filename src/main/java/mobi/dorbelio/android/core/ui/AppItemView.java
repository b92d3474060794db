/*
 * Builds one grid cell in code as a vertical layout with two parts. The first is a FrameLayout
 * that stacks a 60dp icon, a hidden overlay and a hidden horizontal progress bar. Below it come a
 * single-line scrolling title and a hidden "0%" label. AppAdapter fills titleView and iconView
 * through their package-visible fields after construction. When the cell is built for the slot
 * just past the parent's current children, its label, progress bar and title are registered in
 * ViewRegistry under the app's tag.
 */
package mobi.dorbelio.android.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.dorbelio.android.core.model.AppInfo;
import mobi.dorbelio.android.core.util.DensityUtil;
import mobi.dorbelio.android.core.util.ViewRegistry;

public class AppItemView extends LinearLayout {
	TextView titleView;
	ImageView iconView;
	private ImageView overlayView;
	private FrameLayout iconFrame;
	private TextView percentView;
	private ProgressBar progressBar;
	/**
	 * Supplies the context used for every dp-to-pixel conversion in this cell.
	 */
	final AppAdapter owner;
	public AppItemView(AppAdapter owner, Context context, AppInfo app, int index, ViewGroup viewGroup) {
		super(context);
		this.owner = owner;
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout rootLayout = new LinearLayout(owner.ctx);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.addView(rootLayout, rootLayoutParams);
		
		
		
		
		this.iconFrame = new FrameLayout(context);
		FrameLayout.LayoutParams iconFrameParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		iconFrameParams.gravity = Gravity.CENTER;
		rootLayout.addView( this.iconFrame,  iconFrameParams);
		
		this.iconView = new ImageView(context);
		
		// Sizes are given in dp and converted, so the icon keeps the same physical size across
		// screen densities.
		FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.owner.ctx, 60), DensityUtil.dpToPx(this.owner.ctx, 60));
		iconViewParams.gravity = Gravity.CENTER;
		this.iconFrame.addView(this.iconView, iconViewParams);
		this.overlayView = new ImageView(context);
		this.overlayView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams overlayDimensions = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this.owner.ctx, 60), DensityUtil.dpToPx(this.owner.ctx, 60));
		// This later call wins, so the overlay starts hidden despite the VISIBLE set above.
		this.overlayView.setVisibility(View.GONE);
		overlayDimensions.gravity = Gravity.CENTER_HORIZONTAL;
		this.iconFrame.addView(this.overlayView,  overlayDimensions);
		
		
		// Uses the horizontal style with a max of 100, so progress values act as percentages; it
		// stays hidden until something makes it visible.
		this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		
		FrameLayout.LayoutParams downloadPercentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		downloadPercentParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		iconFrame.addView(progressBar, downloadPercentParams);
		
		
		LinearLayout.LayoutParams titleViewParams;
		
		
		this.titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(10);
		titleView.setSingleLine(true);
		// A marquee only scrolls on a selected or focused TextView, so selection is forced here to
		// let long names scroll.
		titleView.setSelected(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setGravity(Gravity.CENTER);
		// Fixing the title to the icon's 60dp width makes long names scroll within the cell
		// instead of widening it.
		titleViewParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.owner.ctx, 60), LayoutParams.WRAP_CONTENT);
		titleViewParams.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(titleView, titleViewParams);
		
		
		this.percentView = new TextView(context);
		percentView.setTextSize(10);		
		percentView.setSingleLine(true);
		percentView.setSelected(true);
		percentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		percentView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams percentViewParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.owner.ctx, 60), LayoutParams.WRAP_CONTENT);

		
		percentView.setVisibility(View.GONE);
		// The label starts at "0%" and stays hidden until progress code shows it.
		percentView.setText("0%");
		percentViewParams.gravity = Gravity.CENTER_HORIZONTAL;
	
		rootLayout.addView(percentView, percentViewParams);	
		
		
		// register the views of the item being appended so download progress can update them
		if(viewGroup.getChildCount() == index)
		{
			
			ViewRegistry.percentViews.put(app.tag, percentView);
			ViewRegistry.progressBars.put(app.tag, progressBar);
			ViewRegistry.titleViews.put(app.tag, titleView);
		}
	}

}

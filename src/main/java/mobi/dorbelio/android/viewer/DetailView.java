/*
 * Builds a detail screen entirely in code: a title bar with icon, a scrolling body with author,
 * year, category and size cells, a collapsible description, a two-slot thumbnail strip, a
 * two-column page grid that starts behind a progress spinner, and a footer of three tagged
 * controls. A preview gallery fills the whole view on top of that content, hidden until a
 * thumbnail is chosen and closed again by hidePreview or by a tap inside it. Callers fill the
 * screen through the setters after construction, and each preview image has its bitmap density
 * rewritten before it is shown. Clicks and page-grid item clicks are only forwarded to the
 * listeners given through setExternalClickListener and setItemClickListener. The description
 * toggle and the two gallery click listeners reach into the package-visible views and the shared
 * collapsed flag.
 */
package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.adapter.ItemAdapter;
import mobi.dorbelio.android.common.util.Constants2;

/**
 * Registers itself as click, item-click and thumbnail-selected listener, so child events funnel
 * into onClick, onItemClick and onSelected below.
 */
public class DetailView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnThumbnailSelectedListener {

	/**
	 * Full-size vertical column holding, in order, the title bar, a divider, the weighted
	 * scroller, another divider and the footer.
	 */
	private LinearLayout contentLayout;

	/**
	 * Holds at most two images: addPreviewBitmap only passes orders 0 and 1, and setImages passes
	 * at most the first two list entries.
	 */
	private ThumbnailBar imageStrip;

	private ImageView iconView;

	// description view
	TextView descriptionView;

	/**
	 * Package-visible, like descriptionView, so DescriptionToggleListener can swap its drawable;
	 * both views share that one listener.
	 */
	ImageView expandButton;

	// thumbnail gallery
	IndicatorGallery thumbnailGallery;

	/**
	 * Package-visible so both gallery click listeners can show, hide and select it; added after
	 * contentLayout, so it draws over it when visible.
	 */
	IndicatorGallery previewGallery;

	/**
	 * Shares a FrameLayout with loadingContainer; the constructor, showPageGrid, setPageList and
	 * showLoading each leave exactly one of the two visible.
	 */
	private ExpandedGridView pageGrid;

	private FrameLayout loadingContainer;

	private ImageView buttonIcon;

	private TextView buttonLabel;

	private TextView sizeView;

	private TextView titleView;

	private TextView authorView;

	private TextView categoryView;

	private TextView yearView;

	/**
	 * Receives every click routed through onClick; it can tell the controls apart by their integer
	 * tags 1 to 4. While null, those clicks are dropped.
	 */
	private View.OnClickListener externalClickListener;

	/**
	 * Replaced by a new adapter on every setPageList call.
	 */
	private ItemAdapter adapter;

	/**
	 * Shared with DescriptionToggleListener; true must go with a five-line limit and drawable 1 on
	 * expandButton, which is the state the constructor builds.
	 */
	boolean collapsed = true;

	/**
	 * Field initializers run right after super(context), so this listener exists before the
	 * constructor body attaches it to the description and arrow.
	 */
	private OnClickListener descriptionToggleListener = new DescriptionToggleListener(
			this);

	/**
	 * While null, page-grid item clicks are dropped by onItemClick.
	 */
	private AdapterView.OnItemClickListener itemClickListener = null;

	protected Context context;

	public DetailView(Context context) {
		super(context);
		// Stored before any view is built because getWindowManager and several builders below read
		// this field.
		this.context = context;

		try {

			contentLayout = new LinearLayout(context);
			contentLayout.setId(0);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(Color.WHITE);
			this.addView(contentLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));

			Color.parseColor(Constants2.themeColor);

			// title bar
			LinearLayout titleBar = new LinearLayout(context);
			titleBar.setOrientation(LinearLayout.HORIZONTAL);
			int[] titleColors = new int[] { 0xff31c7ce, 0xff31c7ce, 0xff31c7ce };
			GradientDrawable titleBgDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, titleColors);
			titleBar.setBackgroundDrawable(titleBgDrawable);
			contentLayout.addView(titleBar,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// split line
			LinearLayout splitLine = new LinearLayout(context);
			// A 1-pixel-high grey LinearLayout acts as a horizontal divider; the same pattern
			// recurs for every divider below.
			LinearLayout.LayoutParams splitLineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			splitLineParams.gravity = Gravity.CENTER_VERTICAL;
			splitLine.setBackgroundColor(0xffb9bcbd);
			contentLayout.addView(splitLine, splitLineParams);

			iconView = new ImageView(context);
			iconView.setImageResource(android.R.drawable.sym_def_app_icon);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iconParams.gravity = Gravity.CENTER_VERTICAL;
			iconParams.setMargins(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 3),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 5));
			titleBar.addView(iconView, iconParams);

			titleView = new TextView(context);
			titleView.setText("");
			titleView.setTextSize(18);
			titleView.setTextColor(Color.BLACK);
			titleView.setPadding(15, 5, 5, 5);
			titleBar.addView(titleView);

			// content scroller
			ScrollView scroller = new ScrollView(context);
			// Weight 1 lets the scroller take all height left over by the title bar, dividers and
			// footer, so the footer stays pinned at the bottom however long the content is.
			contentLayout.addView(scroller, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			LinearLayout contentContainer = new LinearLayout(context);
			contentContainer.setOrientation(LinearLayout.VERTICAL);
			contentContainer.setPadding(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 8),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 8),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 6));
			scroller.addView(contentContainer, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// product info
			LinearLayout infoContainer = new LinearLayout(context);
			contentContainer.addView(infoContainer,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout infoList = new LinearLayout(context);
			infoList.setOrientation(LinearLayout.VERTICAL);
			infoContainer.addView(infoList, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// product info
			TableLayout infoTable = new TableLayout(context);

			// trHead stays empty. Author and year share trContent, and category and size share
			// trContent2.
			TableRow trHead = new TableRow(context);
			TableRow trContent = new TableRow(context);
			TableRow trContent2 = new TableRow(context);

			infoTable.addView(trHead);
			infoTable.addView(trContent);
			infoTable.addView(trContent2);
			infoList.addView(infoTable);

			authorView = new TextView(context);
			// Starts as the label plus a full-width colon; setAuthor rebuilds the whole text from
			// the label, so repeated calls replace the value instead of appending.
			authorView.setText(Constants2.authorLabel + "：");
			authorView.setTextSize(15);
			authorView.setPadding(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10), 0, 0, 0);
			authorView.setTextColor(0xff747778);
			// Single line with an end ellipsis, so a long value is cut off rather than wrapped
			// inside its table cell.
			authorView.setSingleLine();
			authorView.setEllipsize(TextUtils.TruncateAt.END);

			// TableLayout aligns cells by column, so author and category share the first column,
			// and year and size the second.
			trContent.addView(authorView);

			yearView = new TextView(context);
			yearView.setText(Constants2.yearLabel + "：");
			yearView.setTextSize(15);
			yearView.setPadding(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10), 0, 0, 0);
			yearView.setTextColor(0xff747778);
			yearView.setSingleLine();
			yearView.setEllipsize(TextUtils.TruncateAt.END);
			trContent.addView(yearView);

			categoryView = new TextView(context);
			categoryView.setText(Constants2.categoryLabel + "：");
			categoryView.setTextSize(15);
			categoryView.setPadding(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10), 0, 0, 0);
			categoryView.setTextColor(0xff747778);
			categoryView.setSingleLine();
			categoryView.setEllipsize(TextUtils.TruncateAt.END);
			trContent2.addView(categoryView);

			sizeView = new TextView(context);
			sizeView.setText(Constants2.sizeLabel + "：");
			sizeView.setTextSize(15);
			sizeView.setPadding(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10), 0, 0, 0);
			sizeView.setTextColor(0xff747778);
			sizeView.setSingleLine();
			sizeView.setEllipsize(TextUtils.TruncateAt.END);
			trContent2.addView(sizeView);

			// description
			LinearLayout productCommentContainer = new LinearLayout(context);
			productCommentContainer
					.setOrientation(LinearLayout.VERTICAL);
			contentContainer.addView(productCommentContainer,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout commentHeader = new LinearLayout(context);
			LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lineParams2.topMargin = lineParams2.bottomMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(
					context, 2);
			productCommentContainer.addView(commentHeader, lineParams2);

			TextView commentLabel = new TextView(context);

			commentLabel.setText(Constants2.descriptionLabel + " ");
			commentLabel.setTextColor(0xff747778);
			commentLabel
					.setPadding(mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10), 0, 0, 0);

			commentHeader.addView(commentLabel);

			LinearLayout line2 = new LinearLayout(context);
			LinearLayout.LayoutParams lineParams3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			lineParams3.gravity = Gravity.CENTER_VERTICAL;
			lineParams3.leftMargin = lineParams3.rightMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(
					context, 8);
			line2.setBackgroundColor(0xffb9bcbd);
			commentHeader.addView(line2, lineParams3);

			descriptionView = new TextView(context);
			// This limit must agree with collapsed starting true; otherwise the first tap would
			// set the same unlimited line count the text already has and appear to do nothing.
			descriptionView.setMaxLines(5);
			descriptionView.setText("");
			descriptionView.setTextSize(16);
			descriptionView.setTextColor(Color.BLACK);
			descriptionView.setPadding(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10), 0,
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 5));
			// Adds 5 dp of extra space between lines while keeping the line-height multiplier at
			// 1.
			descriptionView.setLineSpacing(mobi.dorbelio.android.common.util.DimenUtil.dpToPx(
					context, 5), 1f);

			productCommentContainer.addView(descriptionView);

			expandButton = new ImageView(context);
			expandButton
					.setImageDrawable(mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 1));
			LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			arrowParams.rightMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10);
			arrowParams.gravity = Gravity.RIGHT;
			productCommentContainer.addView(expandButton, arrowParams);
			// Tapping either the arrow or the description text itself toggles the line limit.
			expandButton.setOnClickListener(descriptionToggleListener);
			descriptionView.setOnClickListener(descriptionToggleListener);

			LinearLayout galleryContainer = new LinearLayout(context);
			contentContainer.addView(galleryContainer,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			thumbnailGallery = new IndicatorGallery(context);

			thumbnailGallery.setBackgroundColor(Color.rgb(236, 236, 236));
			thumbnailGallery.setUnselectedAlpha(1.1f);
			thumbnailGallery.setPadding(0, 20, 0, 40);
			thumbnailGallery.setSpacing(10);
			thumbnailGallery.setFadingEdgeLength(0);

			Bitmap indicatorSelected = mobi.dorbelio.android.common.util.DrawableUtil.getBitmap(context,
					11);
			Bitmap indicatorNormal = mobi.dorbelio.android.common.util.DrawableUtil.getBitmap(context,
					12);

			// 图片自动适配
			if (indicatorSelected != null) {
				// Tagging the indicator bitmaps as 240 dpi makes Android scale them by screen dpi
				// / 240 when drawn, e.g. twice their pixel size on a 480 dpi screen.
				indicatorSelected.setDensity(DisplayMetrics.DENSITY_HIGH);
			}
			if (indicatorNormal != null) {
				indicatorNormal.setDensity(DisplayMetrics.DENSITY_HIGH);
			}

			// Only set when both bitmaps loaded, since DrawableUtil may return null for either.
			if (indicatorSelected != null && indicatorNormal != null) {
				thumbnailGallery.setDotBitmaps(indicatorNormal, indicatorSelected);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10);

			imageStrip = new ThumbnailBar(this.context);
			LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			thumbnailParams.topMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(
					this.context, 4);
			galleryContainer.addView(imageStrip, thumbnailParams);
			// Taps on a strip thumbnail arrive in onSelected, which opens the preview at that
			// index.
			imageStrip.setOnThumbnailSelectedListener(this);

			LinearLayout splitLine2 = new LinearLayout(context);
			LinearLayout.LayoutParams splitLineParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			splitLineParams2.gravity = Gravity.CENTER_VERTICAL;
			splitLineParams2.topMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 10);
			splitLine2.setBackgroundColor(0xffb9bcbd);
			contentContainer.addView(splitLine2, splitLineParams2);

			// resource list
			LinearLayout resourceContainer = new LinearLayout(context);
			resourceContainer.setOrientation(LinearLayout.VERTICAL);
			contentContainer.addView(resourceContainer,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			FrameLayout resourceHeader = new FrameLayout(context);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lineParams.topMargin = lineParams.bottomMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(
					context, 2);
			resourceContainer.addView(resourceHeader, lineParams);

			TextView headerLabel = new TextView(context);
			headerLabel.setText(Constants2.resourceLabel + "：");
			headerLabel.setTextColor(Color.BLACK);
			headerLabel.setTextSize(16);

			FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params0.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			resourceHeader.addView(headerLabel, params0);
			ImageView selectButton = new ImageView(context);
			StateListDrawable selectButtonSLD = new StateListDrawable();
			// StateListDrawable picks the first state set that matches, and a pressed view is also
			// enabled, so the pressed entry must come first or it would never show; the other
			// buttons follow the same order.
			selectButtonSLD.addState(new int[] { android.R.attr.state_pressed },
					mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 7));
			selectButtonSLD.addState(new int[] { android.R.attr.state_enabled },
					mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 6));

			selectButton.setBackgroundDrawable(selectButtonSLD);
			FrameLayout.LayoutParams selectButtonParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			selectButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			selectButtonParams.rightMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(context, 8);
			// Tags 1 to 4 are the only way externalClickListener can tell this view's controls
			// apart; they must stay unique.
			selectButton.setTag(4);
			selectButton.setOnClickListener(this);

			resourceHeader.addView(selectButton, selectButtonParams);

			LinearLayout line = new LinearLayout(context);
			LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			lineParams1.gravity = Gravity.CENTER_VERTICAL;
			line.setBackgroundColor(0xffb9bcbd);
			resourceContainer.addView(line, lineParams1);

			FrameLayout pageListContainer = new FrameLayout(context);
			resourceContainer.addView(pageListContainer,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			pageGrid = new ExpandedGridView(context);
			params0 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT, 1);
			params0.gravity = Gravity.CENTER_VERTICAL;
			pageGrid.setNumColumns(2);
			pageGrid.setVerticalSpacing(0);
			pageGrid.setHorizontalSpacing(-1);
			pageGrid.setOnItemClickListener(this);
			// Starts hidden while loadingContainer, stacked in the same frame, shows the spinner
			// until setPageList or showPageGrid swaps them.
			pageGrid.setVisibility(View.GONE);

			pageListContainer.addView(pageGrid, params0);

			loadingContainer = new FrameLayout(context);
			pageListContainer.addView(loadingContainer,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			ProgressBar progress = new ProgressBar(context);

			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			progressParams.gravity = Gravity.CENTER;
			loadingContainer.addView(progress, progressParams);
			loadingContainer.setVisibility(View.VISIBLE);

			LinearLayout line1 = new LinearLayout(context);
			LinearLayout.LayoutParams lineParams4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 1);
			lineParams4.gravity = Gravity.CENTER_VERTICAL;
			line1.setBackgroundColor(0xffb9bcbd);
			// Added to contentLayout after the scroller, so it divides the scrolling body from the
			// footer.
			contentLayout.addView(line1, lineParams4);

			// footer begin
			FrameLayout bottomTextContainer = new FrameLayout(context);
			LinearLayout.LayoutParams btcParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btcParams.gravity = Gravity.BOTTOM;
			contentLayout.addView(bottomTextContainer, btcParams);
			// footer content begin
			LinearLayout footerDiv = new LinearLayout(context);
			footerDiv.setOrientation(LinearLayout.VERTICAL);
			LinearLayout footerRow1 = new LinearLayout(context);
			footerDiv.addView(footerRow1);
			FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.gravity = Gravity.CENTER;
			bottomTextContainer.addView(footerDiv, linearParams);

			// footer content end
			int[] colors = new int[] { 0xffc0c0c0, 0xffc0c0c0, 0xffc0c0c0 };
			GradientDrawable footerBGDrawable = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, colors);

			bottomTextContainer.setBackgroundDrawable(footerBGDrawable);

			// buttons

			StateListDrawable downloadButtonSLD = new StateListDrawable();
			downloadButtonSLD.addState(new int[] { android.R.attr.state_pressed },
					mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 15));
			downloadButtonSLD.addState(new int[] { android.R.attr.state_enabled },
					mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 14));
			LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			downloadParams.gravity = Gravity.CENTER;
			downloadParams.setMargins(mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5), mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 0),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5));

			Button btnDownload = new Button(context);
			btnDownload.setBackgroundDrawable(downloadButtonSLD);
			footerRow1.addView(btnDownload, downloadParams);

			// Tag 2 identifies this button to externalClickListener.
			btnDownload.setTag(2);
			btnDownload.setOnClickListener(this);

			Drawable filledIcon = mobi.dorbelio.android.common.util.DrawableUtil.getNinePatchDrawable(context, 3);
			Drawable emptyIcon = mobi.dorbelio.android.common.util.DrawableUtil.getNinePatchDrawable(context, 2);
			final LinearLayout centerLayout = new LinearLayout(context);
			centerLayout.setGravity(Gravity.CENTER);
			StateListDrawable middleButtonSLD = new StateListDrawable();

			// Each state is only added when its nine-patch loaded; with neither, the layout gets
			// an empty StateListDrawable and draws no background.
			if (filledIcon != null) {
				middleButtonSLD.addState(
						new int[] { android.R.attr.state_pressed }, filledIcon);
			}

			if (emptyIcon != null) {
				middleButtonSLD.addState(
						new int[] { android.R.attr.state_enabled }, emptyIcon);
			}
			centerLayout.setBackgroundDrawable(middleButtonSLD);
			// Tag 1; this whole layout, icon and label together, acts as one clickable control.
			centerLayout.setTag(1);
			centerLayout.setOnClickListener(this);

			LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			installParams.setMargins(mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5), mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 0),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5));
			// Weight 1 with a WRAP_CONTENT width makes this control take all footer width not used
			// by the download and close buttons on either side.
			installParams.weight = 1;
			installParams.gravity = Gravity.CENTER;
			buttonIcon = new ImageView(context);
			buttonIcon.setBackgroundDrawable(mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(
					context, 4));

			LinearLayout.LayoutParams installParams0 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			installParams0.rightMargin = mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5);
			centerLayout.addView(buttonIcon, installParams0);

			buttonLabel = new TextView(context);
			// Holds this default text until setButtonText replaces it.
			buttonLabel.setText(Constants2.buttonText);
			buttonLabel.setTextColor(Color.WHITE);
			buttonLabel.setTextSize(20);
			centerLayout.addView(buttonLabel, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			footerRow1.addView(centerLayout, installParams);

			LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			closeButtonParams.setMargins(
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5),
					mobi.dorbelio.android.common.util.DimenUtil.dpToPx(this.context, 5));
			closeButtonParams.gravity = Gravity.CENTER;

			Button closeButton = new Button(context);
			StateListDrawable stateIconButtonSLD = new StateListDrawable();
			stateIconButtonSLD.addState(
					new int[] { android.R.attr.state_pressed },
					mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 9));
			stateIconButtonSLD.addState(
					new int[] { android.R.attr.state_enabled },
					mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(context, 8));
			closeButton.setBackgroundDrawable(stateIconButtonSLD);

			// Tag 3 identifies this button to externalClickListener.
			closeButton.setTag(3);
			footerRow1.addView(closeButton, closeButtonParams);
			closeButton.setOnClickListener(this);

			// 预览
			this.previewGallery = new IndicatorGallery(context, LayoutParams.FILL_PARENT);
			this.previewGallery.setSpacing(10);
			this.previewGallery.setUnselectedAlpha(1.1f);
			// Black at alpha 0xd0 out of 0xff, so the content beneath shows faintly through the
			// preview.
			this.previewGallery.setBackgroundColor(0xd0000000);
			this.previewGallery.setPadding(0, 10, 0, 20);
			this.previewGallery.setDotBitmaps(indicatorNormal, indicatorSelected);

			LayoutParams galleryParams = new LayoutParams(
					android.widget.FrameLayout.LayoutParams.FILL_PARENT,
					android.widget.FrameLayout.LayoutParams.FILL_PARENT);
			galleryParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			galleryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			// Added after contentLayout, so the RelativeLayout draws it on top when it is visible.
			this.addView(this.previewGallery, galleryParams);
			this.previewGallery.setVisibility(View.GONE);

			this.previewGallery.setFadingEdgeLength(0);
			// A tap inside the open preview closes it and moves thumbnailGallery to the tapped
			// position.
			this.previewGallery
					.setOnItemClickListener(new GalleryItemClickListener(this));

			// A tap on a thumbnailGallery item opens the preview at the same position.
			thumbnailGallery
					.setOnItemClickListener(new PreviewItemClickListener(this));

		} catch (Exception e) {

		}

	}

	/**
	 * Reads the value as kilobytes: above 1024 it divides by 1024 and truncates to two decimals,
	 * e.g. 2560 gives 2.5M and 1500 gives 1.46M (1.4648 truncated, not rounded); 1024 or less is
	 * rounded up, e.g. 100.2 gives 101K, 1024 gives 1024K and 0 gives 0K.
	 */
	private String formatSize(float value) {
		String result;

		if (value > 1024f) {
			result = (int) ((value / 1024f) * 100) / 100f + "M";
		} else {
			result = (int) Math.ceil(value) + "K";
		}

		return result;
	}

	/**
	 * Taken from the stored context and used only to read the current display metrics.
	 */
	private WindowManager getWindowManager() {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * The int is widened to float for formatSize, so setSize(2560) shows the label followed by
	 * 2.5M.
	 */
	public void setSize(int size) {
		String formattedSize = formatSize(size);
		sizeView.setText(Constants2.sizeLabel + "： "
				+ formattedSize);
	}

	/**
	 * When toDrawable returns null, the current icon, initially the default app icon, stays in
	 * place.
	 */
	public void setIcon(Bitmap bitmap) {
		Drawable dr = mobi.dorbelio.android.common.util.DrawableUtil.toDrawable(this.getContext(), bitmap);

		if (dr != null) {
			this.iconView.setImageDrawable(dr);
		}

	}

	/**
	 * @Description:添加一张图片到预览列表中
	 * @param bitmap
	 * @param order
	 */
	@SuppressWarnings("deprecation")
	public void addPreviewBitmap(Bitmap bitmap, int order) {
		// Metrics are read again on every call; bitmap must be non-null because its density is
		// changed in place on the caller's object.
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Declaring a density above the screen's makes the bitmap draw smaller: at 240 dpi it
		// becomes 300, so a 500-pixel-wide image is drawn 500 × 240 / 300 = 400 pixels wide.
		bitmap.setDensity((int) (metrics.densityDpi / 0.8f));
		// Orders 0 and 1 also fill the two thumbnail slots, while the preview gallery receives
		// every order.
		if (order < 2) {
			this.imageStrip.setThumbnail(bitmap, order);
		}

		this.previewGallery.setBitmap(bitmap, order);
	}

	public void setExternalClickListener(View.OnClickListener clickListener) {
		this.externalClickListener = clickListener;
	}

	public void setItemClickListener(
			AdapterView.OnItemClickListener newItemClickListener) {
		this.itemClickListener = newItemClickListener;
	}

	/**
	 * A null value still shows, as the text null, because string concatenation converts it.
	 */
	public void setAuthor(String s) {
		authorView.setText(Constants2.authorLabel + "： " + s);

	}

	/**
	 * Expects a raw List of Bitmaps; each element is cast and its density is rewritten in place,
	 * so any non-Bitmap element throws ClassCastException and a null element throws
	 * NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	public void setImages(List images) {

		for (int i = 0; i < images.size(); ++i) {

			Bitmap bitmap = (Bitmap) images.get(i);
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			bitmap.setDensity((int) (metrics.densityDpi / 0.8f));
		}

		this.previewGallery.setImages(images);

		if (images.size() > 2) {
			// subList is a view backed by images, so the strip receives entries 0 and 1 of the
			// same list; with five images the preview gets all five and the strip the first two.
			this.imageStrip.setThumbnails(images.subList(0, 2));
		} else {
			this.imageStrip.setThumbnails(images);
		}

	}

	/**
	 * @return true 表示成功隐藏预览图
	 */
	public boolean hidePreview() {
		// Also makes contentLayout visible; the boolean lets a caller tell whether an open preview
		// was actually closed.
		if (this.previewGallery.getVisibility() == View.VISIBLE) {
			this.previewGallery.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Only swaps visibility and does not touch the adapter, so the grid shows whatever setPageList
	 * last supplied.
	 */
	public void showPageGrid() {
		this.pageGrid.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	/**
	 * Fills the galleries with count references to one placeholder bitmap, e.g. count 3 gives a
	 * three-element list of the same object; a negative count makes the ArrayList constructor
	 * throw IllegalArgumentException.
	 */
	public void showPlaceholders(int count) {
		int resid = 10;
		Bitmap bitmap = mobi.dorbelio.android.common.util.DrawableUtil.getBitmap(this.getContext(), resid);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		if (bitmap != null) {
			// setImages later sets this same density on the bitmap again, once per list entry.
			bitmap.setDensity((int) (density / 0.8f));
		}

		List images = new ArrayList(count);
		for (int i = 0; i < count; ++i) {
			// When the placeholder fails to load, the list stays empty and setImages receives zero
			// images.
			if (bitmap != null) {
				images.add(bitmap);
			}
		}

		this.setImages(images);
	}

	public void setTitle(String s) {
		this.titleView.setText(s);

	}

	/**
	 * Builds a fresh ItemAdapter on each call, then shows the grid and hides the spinner.
	 */
	public void setPageList(List pages) {

		this.adapter = new ItemAdapter(context, pages);
		this.pageGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		this.pageGrid.setFocusable(false);
		this.pageGrid.setVisibility(View.VISIBLE);
		this.loadingContainer.setVisibility(View.GONE);

	}

	/**
	 * Reverses showPageGrid so the spinner takes the grid's place until the next list arrives.
	 */
	public void showLoading() {
		this.pageGrid.setVisibility(View.GONE);
		this.loadingContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Called by imageStrip; its slots 0 and 1 line up with preview positions because both were
	 * filled from the start of the same image list. contentLayout stays visible beneath the
	 * overlay.
	 */
	@Override
	public void onSelected(int order) {
		this.previewGallery.setVisibility(View.VISIBLE);
		this.previewGallery.setSelection(order);

	}

	/**
	 * The current collapsed state is kept, so new text still obeys whichever line limit is active.
	 */
	public void setDescription(String s) {
		this.descriptionView.setText(s);
	}

	public void setHint(String s) {

	}

	/**
	 * Rebuilt from the label on each call, like setAuthor.
	 */
	public void setCategory(String s) {
		this.categoryView.setText(Constants2.categoryLabel + "： " + s);
	}

	public void setYear(String year) {
		this.yearView.setText(Constants2.yearLabel + "： " + year);
	}

	public void setCaption(String s) {

	}

	public void setButtonText(String s) {
		this.buttonLabel.setText(s);

	}

	/**
	 * Forwards every tagged control click unchanged: 1 for the centre control, 2 for the download
	 * button, 3 for the close button and 4 for the resource header's image button.
	 */
	@Override
	public void onClick(View v) {
		if (externalClickListener != null) {
			externalClickListener.onClick(v);

		}
	}

	/**
	 * Registered only on pageGrid, so position indexes the list last passed to setPageList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

}

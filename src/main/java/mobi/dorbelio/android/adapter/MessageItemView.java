/*
 * Builds an offer row in code rather than from a layout file. A fixed 48 dp icon sits on the left,
 * and a vertical column to its right holds a black 16 sp title over a dark gray description. The
 * column takes all the width the icon leaves.
 */
package mobi.dorbelio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.dorbelio.android.common.util.DimenUtil;

/**
 * One offer row: icon, then title over description.
 */
public class MessageItemView extends LinearLayout {
    final ItemAdapter adapter;
    ImageView thumb;
    TextView titleView;
    TextView subtitleView;

    public MessageItemView(ItemAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        setGravity(Gravity.CENTER_VERTICAL);
        // Computed once from the screen density. The 6 dp value pads the row on every side and
        // also sets the gap between the icon and the text column.
        int padding = DimenUtil.dpToPx(context, 6);
        setPadding(padding, padding, padding, padding);

        thumb = new ImageView(context);
        addView(thumb, new LayoutParams(DimenUtil.dpToPx(context, 48), DimenUtil.dpToPx(context, 48)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.DKGRAY);
        // Long descriptions are cut to one line, so every row keeps the same height whatever the
        // offer text.
        subtitleView.setSingleLine();
        texts.addView(titleView);
        texts.addView(subtitleView);
        // Width 0 with weight 1 makes the column fill the space left by the icon, so a long title
        // wraps inside the row instead of pushing past its edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Gives the row the shade of the alternate rows. */
    public void reset() {
        // Opaque light gray in ARGB form, where the leading ff is full alpha.
        setBackgroundColor(0xfff2f2f2);
    }
}

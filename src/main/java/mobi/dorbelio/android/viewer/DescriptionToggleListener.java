/*
 * Switches DetailView's description between a five-line limit and full text on each click,
 * swapping the arrow drawable and flipping the owner's shared collapsed flag.
 */
package mobi.dorbelio.android.viewer;

import android.view.View;

class DescriptionToggleListener implements  View.OnClickListener {
	
	final DetailView owner;
	
	DescriptionToggleListener(  DetailView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.owner.collapsed) {
				// no line limit, so the whole text is shown
				owner.descriptionView
						.setMaxLines(Integer.MAX_VALUE);
				owner.expandButton
						.setImageDrawable(mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(owner.context, 13));
				owner.collapsed = false;
			} else {

				// Five lines and drawable 1 must match what DetailView's constructor sets while
				// collapsed starts true.
				owner.descriptionView.setMaxLines(5);

				owner.expandButton
						.setImageDrawable(mobi.dorbelio.android.common.util.DrawableUtil.getDrawable(owner.context, 1));
				owner.collapsed = true;

			}
		} catch (Exception e) {

		}
		
	}

}

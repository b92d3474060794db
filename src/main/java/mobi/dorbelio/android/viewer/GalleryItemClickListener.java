/*
 * Closes DetailView's preview gallery when one of its items is tapped and selects that position in
 * the thumbnail gallery; taps while the preview is hidden change nothing.
 */
package mobi.dorbelio.android.viewer;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final DetailView owner;

	GalleryItemClickListener(DetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (this.owner.previewGallery.getVisibility() == View.VISIBLE) {
			this.owner.previewGallery.setVisibility(View.GONE);
			this.owner.thumbnailGallery.setSelection(position);
		}

	}

}

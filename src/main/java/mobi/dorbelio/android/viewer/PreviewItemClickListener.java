/*
 * Opens DetailView's preview gallery at the tapped position; DetailView installs it on its
 * thumbnail gallery, the reverse of GalleryItemClickListener.
 */
package mobi.dorbelio.android.viewer;

import android.view.View;
import android.widget.AdapterView;

class PreviewItemClickListener implements AdapterView.OnItemClickListener {

	

	PreviewItemClickListener(DetailView owner) {
		this.owner = owner;
	}
	final DetailView owner;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.previewGallery.setVisibility(View.VISIBLE);
		this.owner.previewGallery.setSelection(position);
		
	}

}

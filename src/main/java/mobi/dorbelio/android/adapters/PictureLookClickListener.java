/*
 * Keeps the context and the full-size picture address a row was bound with. On a tap, it starts
 * the viewer with that address as its only extra.
 */
package mobi.dorbelio.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import mobi.dorbelio.android.PictureLookActivity;

/** Opens a message's picture full size in PictureLookActivity (extra pictureUrl). */
class PictureLookClickListener implements View.OnClickListener {
	private final Context context;
	private final String pictureUrl;

	PictureLookClickListener(Context context, String pictureUrl) {
		this.context = context;
		this.pictureUrl = pictureUrl;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, PictureLookActivity.class);
		intent.putExtra("pictureUrl", pictureUrl);
		context.startActivity(intent);
	}
}

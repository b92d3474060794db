package mobi.dorbelio.android;

import android.view.View;

class SearchLocationClickListener implements View.OnClickListener {
	final LocationSelectorActivity activity;
	SearchLocationClickListener(LocationSelectorActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		// do the geocode (off the UI thread of course!)
		GeocodeTask task = new GeocodeTask(activity, activity.address_bar.getText().toString());
		// The task reads the address captured at construction. The empty Integer array is never
		// used by the lookup.
		task.execute(new Integer[0]);

	}
}

/*
 * Stand-in for Google Maps v1's MapView. No map tiles are drawn: a plain view that keeps the
 * map's centre and zoom level.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 1;
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The stand-in draws no zoom controls; zoom goes through the controller. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}
}

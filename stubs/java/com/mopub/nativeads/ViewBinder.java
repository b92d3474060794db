/*
 * Stand-in for the MoPub SDK's ViewBinder: which layout shows a native ad and which of its views
 * take the ad's image, icon, title and text.
 */
package com.mopub.nativeads;

public class ViewBinder {
	final int layoutId;
	final int mainImageId;
	final int iconImageId;
	final int titleId;
	final int textId;

	private ViewBinder(Builder builder) {
		layoutId = builder.layoutId;
		mainImageId = builder.mainImageId;
		iconImageId = builder.iconImageId;
		titleId = builder.titleId;
		textId = builder.textId;
	}

	public static final class Builder {
		private final int layoutId;
		private int mainImageId;
		private int iconImageId;
		private int titleId;
		private int textId;

		public Builder(int layoutId) {
			this.layoutId = layoutId;
		}

		public Builder mainImageId(int id) {
			mainImageId = id;
			return this;
		}

		public Builder iconImageId(int id) {
			iconImageId = id;
			return this;
		}

		public Builder titleId(int id) {
			titleId = id;
			return this;
		}

		public Builder textId(int id) {
			textId = id;
			return this;
		}

		public ViewBinder build() {
			return new ViewBinder(this);
		}
	}
}

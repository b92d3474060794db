package org.project.common;

import android.graphics.Bitmap;

/** Receives a picture that was picked or taken, or the reason it couldn't be had. */
public interface IgetPictures
{
	void onSuccess(Bitmap bitmap);

	void onError(String error);
}

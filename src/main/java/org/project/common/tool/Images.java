package org.project.common.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static helpers that decode image files at reduced size, apply EXIF orientation and write JPEG
 * thumbnails. Every decode reads the file twice: once for bounds only, once for pixels.
 */
public class Images {

	// ExifInterface is reached through reflection
	private static int readExifOrientation(String path) {

		// This default is returned when the SDK is below 5, when the tag is missing, or when any
		// reflective step fails.
		int orientation = ExifInterface.ORIENTATION_NORMAL;

		try {

			// The reflective lookup runs only on API level 5 and up. Lower levels keep the
			// default, so their images are never rotated.
			if (Build.VERSION.SDK_INT >= 5) {

				Class<?> exifInterface = Class.forName("android.media.ExifInterface");

				Constructor<?> exifInterfaceConstructor = exifInterface.getConstructor(new Class[] { String.class });

				Object exif = exifInterfaceConstructor.newInstance(path);

				Method getAttributeInt = exifInterface.getMethod("getAttributeInt", new Class[] { String.class, int.class });

				Field tagOrientationField = exifInterface.getField("TAG_ORIENTATION");

				String tagOrientation = (String) tagOrientationField.get(null);

				// The third argument is what getAttributeInt returns when the file has no
				// orientation tag.
				orientation = (Integer) getAttributeInt.invoke(exif, tagOrientation, ExifInterface.ORIENTATION_NORMAL);
			}

		} catch (ClassNotFoundException e) {
			// Every reflection failure is only printed. The caller then sees ORIENTATION_NORMAL
			// and leaves the bitmap unrotated.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return orientation;

	}

	/**
	 * Returns the image with its shorter side scaled to reqSize and EXIF rotation applied, or null
	 * when the file cannot be opened or decoded. reqSize must be positive: zero throws
	 * ArithmeticException in the scale step.
	 */
	public static Bitmap getBitmapExact(String pathName, int reqSize) {

		int scale = 1;

		Bitmap result = null; // we start from nothing :)

		BitmapFactory.Options o = new BitmapFactory.Options(); // this is made
																// for the
																// decode
		// functions. Checks for the bitmap's size without generating a what
		// could be potentially memory consuming bitmap

		o.inJustDecodeBounds = true; // If set to true, the decoder will return
										// null (no bitmap), but the
										// out... fields will still be set,
										// allowing the caller to query the
										// bitmap without having to allocate the
										// memory for its pixels.

		try {

			InputStream stream = new FileInputStream(pathName);

			BitmapFactory.decodeStream(stream, null, o); // we check for the
															// bitmap size not
															// how long it takes
															// :)

			stream.close();

		} catch (IOException e) { // we catch the possible, not necessarily
									// here, exceptions

			Loger.LogW(Images.class, "Failed loading Bitmap: " + pathName);

			return null; // we return nothing
		}

		// The shorter side drives the sample size, so the shorter side is the one that ends at
		// reqSize.
		int sizeToCheck = (o.outWidth < o.outHeight) ? o.outWidth : o.outHeight; // global
																					// test
																					// for
																					// the
																					// bitmap
																					// size

		// we calculate the scale
		if (sizeToCheck > reqSize) {
			// Integer division, so the quotient is bumped by one. For example, a shorter side of
			// 2000 with reqSize 500 gives 5, and 6 after the next line.
			scale = (sizeToCheck / reqSize) + 1;
		} else {
			scale = 1;
		}

		// This runs on every path, so inSampleSize is never below 2, even when the image is
		// already smaller than reqSize. The scaling below brings the size back to reqSize.
		scale = scale + 1;

		BitmapFactory.Options o2 = new BitmapFactory.Options();

		o2.inSampleSize = scale; // scale set, we just decode
		// decode without density scaling
		o2.inDensity = 0;
		o2.inTargetDensity = 0;
		o2.inScreenDensity = 0;

		// Asks for a collection before the full decode allocates pixel memory.
		System.gc();

		try {
			InputStream stream = new FileInputStream(pathName);
			result = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
		} catch (Exception e) {
			Loger.Print(e);
			Loger.LogW(Images.class, "Failed decode Bitmap: " + pathName);
			return null;
		}

		if (result == null)
			return null;

		sizeToCheck = (result.getWidth() < result.getHeight()) ? result.getWidth() : result.getHeight();

		// For example, a decoded 600x400 with reqSize 300 gives ratio 1.333, and the output is
		// 450x300.
		float ratio = (float) sizeToCheck / reqSize;

		Loger.LogW(Images.class,
				" " + result.getWidth() + " " + result.getHeight() + " " + (float) (result.getWidth()) / ratio);

		System.gc();

		Bitmap scaled = Bitmap.createScaledBitmap(result, (int) ((result.getWidth()) / ratio),
				(int) ((result.getHeight()) / ratio), true);

		// the same bitmap comes back when the size already fits
		if (scaled != result) {
			// Recycled only when a new bitmap came back. Otherwise this would recycle the bitmap
			// about to be returned.
			result.recycle();
		}

		// From here only scaled is live. rotateExifBitmap may recycle it and return a new copy, so
		// only its return value may be used.
		System.gc();

		// Rotate image...
		result = rotateExifBitmap(pathName, scaled);

		Loger.LogW(Images.class, "ANgled: " + pathName);

		return result;
	}

	/**
	 * Decodes at full size. Returns null when the file cannot be opened or read, and decodeStream
	 * itself yields null for data it cannot decode.
	 */
	public static Bitmap getBitmapFromFile(String filename) {

		Bitmap bitmap = null;

		try {
			InputStream stream = new FileInputStream(filename);

			bitmap = BitmapFactory.decodeStream(stream);

			stream.close();

		} catch (IOException e) {
			Loger.LogW(Images.class, "Failed decode Bitmap: " + filename);
			return null;
		}

		return bitmap;
	}

	/**
	 * Limits the longer side to reqSize without rotating. An image already within reqSize is
	 * returned at its decoded size and never scaled up.
	 */
	public static Bitmap getBitmapMax(String pathName, int reqSize) {

		int scale = 1;

		Bitmap result = null;

		BitmapFactory.Options o = new BitmapFactory.Options(); // this is made
																// for the
																// decode
		// functions. Checks for the bitmap's size without generating a what
		// could be potentially memory consuming bitmap

		o.inJustDecodeBounds = true; // If set to true, the decoder will return
										// null (no bitmap), but the
										// out... fields will still be set,
										// allowing the caller to query the
										// bitmap without having to allocate the
										// memory for its pixels.

		try {

			InputStream stream = new FileInputStream(pathName);

			BitmapFactory.decodeStream(stream, null, o); // we check for the
															// bitmap size not
															// how long it takes
															// :)

			stream.close();

		} catch (IOException e) { // we catch the possible, not necessarily
									// here, exceptions

			Loger.LogW(Images.class, "Failed loading Bitmap: " + pathName);

			return null; // we return nothing
		}

		// The longer side is measured here, unlike getBitmapExact, which measures the shorter
		// side.
		int sizeToCheck = (o.outWidth > o.outHeight) ? o.outWidth : o.outHeight; // global
																					// test
																					// for
																					// the
																					// bitmap
																					// size

		// we calculate the scale
		if (sizeToCheck > reqSize) {
			scale = (sizeToCheck / reqSize) + 1;
		} else {
			scale = 1;
		}

		scale = scale + 1;

		BitmapFactory.Options o2 = new BitmapFactory.Options();

		o2.inSampleSize = scale; // scale set, we just decode
		// decode without density scaling
		o2.inDensity = 0;
		o2.inTargetDensity = 0;
		o2.inScreenDensity = 0;

		InputStream stream;
		try {
			stream = new FileInputStream(pathName);
			result = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
		} catch (IOException e) {
			Loger.LogW(Images.class, "Failed decode Bitmap: " + pathName);
			return null;
		}

		if (result == null)
			return null;

		sizeToCheck = (result.getWidth() > result.getHeight()) ? result.getWidth() : result.getHeight();

		// For example, a decoded 1200x900 with reqSize 800 gives ratio 1.5, and the output is
		// 800x600.
		float ratio = (float) sizeToCheck / reqSize;

		Bitmap scaled;

		if (sizeToCheck > reqSize) {
			scaled = Bitmap.createScaledBitmap(result, (int) ((result.getWidth()) / ratio),
					(int) ((result.getHeight()) / ratio), true);

			// The original is recycled only when a scaled copy replaced it. On the else path the
			// same object is returned.
			result.recycle();
		} else {
			scaled = result;
		}

		return scaled;

	}

	/**
	 * Writes a resultSize x resultSize JPEG at quality 80. Returns the width/height ratio of the
	 * upright image, or -1 when the source cannot be read.
	 */
	public static float getThumbGL(String sourceFile, String targetFile, int resultSize) {

		int scale = 1;

		Bitmap result = null;

		BitmapFactory.Options o = new BitmapFactory.Options(); // this is made
																// for the
																// decode
		// functions. Checks for the bitmap's size without generating a what
		// could be potentially memory consuming bitmap

		o.inJustDecodeBounds = true; // If set to true, the decoder will return
										// null (no bitmap), but the
										// out... fields will still be set,
										// allowing the caller to query the
										// bitmap without having to allocate the
										// memory for its pixels.

		try {

			InputStream stream = new FileInputStream(sourceFile);

			BitmapFactory.decodeStream(stream, null, o); // we check for the
															// bitmap size not
															// how long it takes
															// :)

			stream.close();

		} catch (IOException e) { // we catch the possible, not necessarily
									// here, exceptions

			Loger.LogW(Images.class, "Failed loading Bitmap: " + sourceFile);

			return -1; // we return nothing
		}

		int sizeToCheck = (o.outWidth > o.outHeight) ? o.outWidth : o.outHeight; // global
																					// test
																					// for
																					// the
																					// bitmap
																					// size

		// we calculate the scale
		if (sizeToCheck > resultSize) {
			scale = (sizeToCheck / resultSize) + 1;
		} else {
			scale = 1;
		}

		scale = scale + 1;

		BitmapFactory.Options o2 = new BitmapFactory.Options();

		o2.inSampleSize = scale; // scale set, we just decode
		// decode without density scaling
		o2.inDensity = 0;
		o2.inTargetDensity = 0;
		o2.inScreenDensity = 0;

		try {
			InputStream stream = new FileInputStream(sourceFile);
			result = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
		} catch (IOException e) {
			Loger.LogW(Images.class, "Failed decode Bitmap: " + sourceFile);
			return -1;
		}

		if (result == null)
			return -1;

		result = rotateExifBitmap(sourceFile, result);

		// The ratio is taken after rotation, so a portrait photo stored sideways as 4000x3000
		// reports 0.75.
		float ratio = (float) (result.getWidth()) / (float) (result.getHeight());

		// The bitmap is stretched to a square, so the aspect is lost. The returned ratio is the
		// only record of it.
		Bitmap thumbnail = Bitmap.createScaledBitmap(result, resultSize, resultSize, true);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bos);

		// Write file
		File thumbnailFile = null;
		thumbnailFile = new File(targetFile);
		FileOutputStream fos;
		try {
			// Write failures are only printed, and the method still returns the ratio.
			thumbnailFile.createNewFile();
			fos = new FileOutputStream(thumbnailFile);
			fos.write(bos.toByteArray());
			fos.close();
		} catch (IOException e) {
			Loger.Print(e);
		}

		// Both bitmaps are recycled only after the JPEG bytes have been copied into bos.
		result.recycle();
		thumbnail.recycle();

		return ratio;

	}

	/**
	 * Writes a JPEG of exactly targetWidth x targetHeight with no EXIF rotation. Returns true even
	 * when writing the file fails.
	 */
	public static boolean getThumbJPG(String sourceFile, String targetFile, int targetWidth, int targetHeight) {

		int scale = 1;

		Bitmap result = null;

		BitmapFactory.Options o = new BitmapFactory.Options(); // this is made
																// for the
																// decode
		// functions. Checks for the bitmap's size without generating a what
		// could be potentially memory consuming bitmap

		o.inJustDecodeBounds = true; // If set to true, the decoder will return
										// null (no bitmap), but the
										// out... fields will still be set,
										// allowing the caller to query the
										// bitmap without having to allocate the
										// memory for its pixels.

		try {

			InputStream stream = new FileInputStream(sourceFile);

			BitmapFactory.decodeStream(stream, null, o); // we check for the
															// bitmap size not
															// how long it takes
															// :)

			stream.close();

		} catch (IOException e) { // we catch the possible, not necessarily
									// here, exceptions

			Loger.LogW(Images.class, "Failed loading Bitmap: " + sourceFile);

			return false; // we return nothing
		}

		int sizeToCheck = (o.outWidth > o.outHeight) ? o.outWidth : o.outHeight; // global
																					// test
																					// for
																					// the
																					// bitmap
																					// size

		// we calculate the scale
		if (sizeToCheck > Math.max(targetWidth, targetHeight)) {
			// The larger target dimension drives the sample size, so the decode stays at least
			// that big before the final resize.
			scale = (sizeToCheck / Math.max(targetWidth, targetHeight)) + 1;
		} else {
			scale = 1;
		}

		scale = scale + 1;

		BitmapFactory.Options o2 = new BitmapFactory.Options();

		o2.inSampleSize = scale; // scale set, we just decode
		// decode without density scaling
		o2.inDensity = 0;
		o2.inTargetDensity = 0;
		o2.inScreenDensity = 0;

		try {
			InputStream stream = new FileInputStream(sourceFile);
			result = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
		} catch (IOException e) {
			Loger.LogW(Images.class, "Failed decode Bitmap: " + sourceFile);
			return false;
		}

		if (result == null)
			return false;

		Bitmap thumbnail = Bitmap.createScaledBitmap(result, targetWidth, targetHeight, true);

		Loger.LogW(Images.class, "Thumb size: " + thumbnail.getWidth() + " " + thumbnail.getHeight());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bos);

		// Write file
		File thumbnailFile = null;
		thumbnailFile = new File(targetFile);
		FileOutputStream fos;
		try {
			thumbnailFile.createNewFile();
			fos = new FileOutputStream(thumbnailFile);
			fos.write(bos.toByteArray());
			fos.close();
		} catch (IOException e) {
			Loger.Print(e);
		}

		result.recycle();
		thumbnail.recycle();

		return true;

	}

	/**
	 * Writes a JPEG that is resultSize tall, with the width following the upright image's aspect.
	 * Returns width/height, or -1 when the source cannot be read.
	 */
	public static float getThumbJPGPow2(String sourceFile, String targetFile, int resultSize) {

		int scale = 1;

		Bitmap result = null;

		BitmapFactory.Options o = new BitmapFactory.Options(); // this is made
																// for the
																// decode
		// functions. Checks for the bitmap's size without generating a what
		// could be potentially memory consuming bitmap

		o.inJustDecodeBounds = true; // If set to true, the decoder will return
										// null (no bitmap), but the
										// out... fields will still be set,
										// allowing the caller to query the
										// bitmap without having to allocate the
										// memory for its pixels.

		try {

			InputStream stream = new FileInputStream(sourceFile);

			BitmapFactory.decodeStream(stream, null, o); // we check for the
															// bitmap size not
															// how long it takes
															// :)

			stream.close();

		} catch (IOException e) { // we catch the possible, not necessarily
									// here, exceptions

			Loger.LogW(Images.class, "Failed loading Bitmap: " + sourceFile);

			return -1; // we return nothing
		}

		int sizeToCheck = (o.outWidth > o.outHeight) ? o.outWidth : o.outHeight; // global
																					// test
																					// for
																					// the
																					// bitmap
																					// size

		// we calculate the scale
		if (sizeToCheck > resultSize) {
			scale = (sizeToCheck / resultSize) + 1;
		} else {
			scale = 1;
		}

		scale = scale + 1;

		BitmapFactory.Options o2 = new BitmapFactory.Options();

		o2.inSampleSize = scale; // scale set, we just decode
		// decode without density scaling
		o2.inDensity = 0;
		o2.inTargetDensity = 0;
		o2.inScreenDensity = 0;

		try {
			InputStream stream = new FileInputStream(sourceFile);
			result = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
		} catch (IOException e) {
			Loger.LogW(Images.class, "Failed decode Bitmap: " + sourceFile);
			return -1;
		}

		if (result == null)
			return -1;

		result = rotateExifBitmap(sourceFile, result);

		float ratio = (float) (result.getWidth()) / (float) (result.getHeight());

		// keep the aspect ratio at the requested height
		int nw = result.getWidth() * resultSize / result.getHeight();
		// Multiplying before dividing keeps precision. For example, 1200x900 with resultSize 300
		// gives nw = 400.
		Bitmap thumbnail = Bitmap.createScaledBitmap(result, nw, resultSize, true);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bos);

		// Write file
		File thumbnailFile = null;
		thumbnailFile = new File(targetFile);
		FileOutputStream fos;
		try {
			thumbnailFile.createNewFile();
			fos = new FileOutputStream(thumbnailFile);
			fos.write(bos.toByteArray());
			fos.close();
		} catch (IOException e) {
			Loger.Print(e);
		}

		result.recycle();
		thumbnail.recycle();

		return ratio;

	}

	/**
	 * Returns the input unchanged for normal or unknown orientation, or when memory runs out.
	 * Otherwise it returns a new bitmap and recycles the input, so callers must drop their old
	 * reference.
	 */
	public static Bitmap rotateExifBitmap(String pathName, Bitmap bitmap) {

		int rotation = readExifOrientation(pathName);

		if (rotation == ExifInterface.ORIENTATION_NORMAL)
			return bitmap;

		Matrix mat = new Matrix();

		switch (rotation) {

		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			mat.setScale(-1, 1);
			break;

		case ExifInterface.ORIENTATION_ROTATE_180:
			mat.setRotate(180);
			break;

		// A 180° rotation followed by a horizontal mirror equals a vertical flip.
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			mat.setRotate(180);
			mat.postScale(-1, 1);
			break;

		// TRANSPOSE and TRANSVERSE are built as a rotation followed by a horizontal mirror.
		case ExifInterface.ORIENTATION_TRANSPOSE:
			mat.setRotate(90);
			mat.postScale(-1, 1);
			break;

		case ExifInterface.ORIENTATION_ROTATE_90:
			mat.setRotate(90);
			break;

		case ExifInterface.ORIENTATION_TRANSVERSE:
			mat.setRotate(-90);
			mat.postScale(-1, 1);
			break;

		case ExifInterface.ORIENTATION_ROTATE_270:
			mat.setRotate(-90);
			break;

		default:
			return bitmap;
		}

		try {

			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

			bitmap.recycle();

			return rotated;

		} catch (OutOfMemoryError err) {

			err.printStackTrace();

			// The recycle call above was not reached, so the input is still valid to return.
			return bitmap;
		}

	}

}

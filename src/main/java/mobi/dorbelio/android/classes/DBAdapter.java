/*
 * Wraps the ImageCache SQLite table, which records picture numbers and whether each entry is the
 * small variant. The helper supplies the database. open() must run before the delete, insert and
 * query calls, because they use the field it sets; getPictureId opens the database on its own.
 * Rows match on pictureNo plus IsSmall, which is stored as 1 or 0.
 */
package mobi.dorbelio.android.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter {
	public static final String KEY_ROWID = "id";
	public static final String KEY_PictureNo = "pictureNo";
	public static final String KEY_IsSmall = "IsSmall";

	private final Context context;

	private ImageCacheHelper dbHelper;
	private SQLiteDatabase database;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		this.dbHelper = new ImageCacheHelper(this.context);
	}

	public void close() {
		this.dbHelper.close();
	}

	public void deleteAll() {
		this.database.delete("ImageCache", null, null);
	}

	/**
	 * Removes both size variants of the picture and returns true if at least one row was deleted.
	 */
	public boolean deleteRecord(int pictureNo){
		return this.database.delete("ImageCache", KEY_PictureNo + "=" + pictureNo, null) > 0;
	}

	public boolean deleteRecord(int pictureNo, boolean isSmall){
		return this.database.delete("ImageCache", KEY_PictureNo + "=" + pictureNo + " and " + KEY_IsSmall + " = " + (isSmall ? 1 : 0), null) > 0;
	}

	/**
	 * Returns the id column of the first matching row, or 0 when no row matches, and closes the
	 * cursor itself.
	 */
	public int getPictureId(int pictureNo, boolean isSmall) {
		this.open();
		int id = 0;
		Cursor cursor = this.getRecord(pictureNo, isSmall);
		if (cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();

			id = cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
		}
		if (cursor != null) {
			cursor.close();
		}

		return id;
	}

	/**
	 * Runs a distinct query and returns the cursor positioned on its first row; the caller owns
	 * the cursor and must close it.
	 */
	public Cursor getRecord(int pictureNo, boolean isSmall){
		Cursor mCursor = this.database.query(true, "ImageCache", new String[] {
				KEY_ROWID,
				KEY_PictureNo,
				KEY_IsSmall},
				KEY_PictureNo + "=" + pictureNo + " and " + KEY_IsSmall + " = " + (isSmall ? 1 : 0),
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	/**
	 * Returns the new row id, or -1 when SQLite reports an error.
	 */
	public long insertRecord(int pictureNo, boolean isSmall) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PictureNo, pictureNo);
		initialValues.put(KEY_IsSmall, isSmall ? 1 : 0);

		return this.database.insert("ImageCache", null, initialValues);
	}

	public DBAdapter open() {
		this.database = this.dbHelper.getWritableDatabase();

		return this;
	}
}

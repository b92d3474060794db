/*
 * Creates the ImageCache table on first open. Any version change drops the table and creates it
 * again, so raising DATABASE_VERSION empties the cache.
 */
package mobi.dorbelio.android.classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the database of DBAdapter's ImageCache table; ids start at 1, so 0 means "no row". */
public class ImageCacheHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "imagecache.db";
	private static final int DATABASE_VERSION = 1;

	public ImageCacheHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no unique constraint, so the same pictureNo and IsSmall pair can be inserted
		// more than once.
		db.execSQL("CREATE TABLE ImageCache (id INTEGER PRIMARY KEY AUTOINCREMENT, pictureNo INTEGER NOT NULL, IsSmall INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS ImageCache");
		onCreate(db);
	}
}

package mobi.dorbelio.android.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.dorbelio.android.core.util.SdkConstants;

/**
 * The downloader's database: table TABLE_DOWNLOAD holds one row per segment of a running
 * download, table "f" the same rows of finished downloads.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
  public DownloadDbHelper(Context context) {
    super(context, SdkConstants.DATABASE_NAME, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    createTable(db, SdkConstants.TABLE_DOWNLOAD);
    createTable(db, "f");
  }

  private void createTable(SQLiteDatabase db, String table) {
    db.execSQL("CREATE TABLE " + table + " (" + SdkConstants.COLUMN_URL + " TEXT, "
        + SdkConstants.COLUMN_TITLE + " TEXT, " + SdkConstants.COLUMN_SEGMENT_INDEX + " INTEGER, "
        + SdkConstants.COLUMN_SEGMENT_PROGRESS + " INTEGER, " + SdkConstants.COLUMN_STORAGE_TYPE
        + " INTEGER, " + SdkConstants.COLUMN_TAG + " TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}

/*
 * Opens the queue database and creates its downloads table; an upgrade drops the table and
 * recreates it, so stored entries are lost.
 */
package mobi.dorbelio.android.download2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.dorbelio.android.common.util.Constants2;

class QueueDbHelper extends SQLiteOpenHelper {

    QueueDbHelper(Context context) {
        // Version 5: raising it sends existing databases through onUpgrade.
        super(context, Constants2.DATABASE_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamp default is this creation time, fixed into the SQL, not each row's insert
        // time.
        long storageStartTime = System.currentTimeMillis();
        // Columns follow QueueEntry: an autoincrement id, then key, name, type, priority, state,
        // file path, source URL, flags, info and timestamp.
        db.execSQL(Constants2.SQL_CREATE + " " + Constants2.SQL_TABLE + " " + Constants2.TABLE_DOWNLOADS + " ("
                + Constants2.COLUMN_ID + " " + Constants2.SQL_INTEGER + " " + Constants2.SQL_PRIMARY_KEY + " " + Constants2.SQL_AUTOINCREMENT + ","
                + Constants2.COLUMN_KEY + " " + Constants2.SQL_TEXT + "," + Constants2.COLUMN_NAME + " " + Constants2.SQL_TEXT + ","
                + Constants2.COLUMN_TYPE + " " + Constants2.SQL_INTEGER + "," + Constants2.COLUMN_PRIORITY + " " + Constants2.SQL_INTEGER + ","
                + Constants2.COLUMN_STATE + " " + Constants2.SQL_INTEGER + "," + Constants2.COLUMN_FILE_PATH + " " + Constants2.SQL_TEXT + ","
                + Constants2.COLUMN_SOURCE_URL + " " + Constants2.SQL_TEXT + "," + Constants2.COLUMN_FLAGS + " " + Constants2.SQL_INTEGER + ","
                + Constants2.COLUMN_INFO + " " + Constants2.SQL_TEXT + "," + Constants2.COLUMN_TIMESTAMP + " " + Constants2.SQL_LONG + " "
                + Constants2.SQL_DEFAULT + " " + storageStartTime + Constants2.SQL_CLOSE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(Constants2.SQL_DROP + " " + Constants2.SQL_TABLE + " " + Constants2.SQL_IF + " " + Constants2.SQL_EXISTS + " " + Constants2.TABLE_DOWNLOADS);
        onCreate(db);
    }
}

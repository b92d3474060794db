/*
 * Creates and versions the SQLite table that holds download records, with every name and SQL
 * keyword taken from Constants2. The schema is version 1. A higher version makes onUpgrade drop
 * the table and build it again, so the stored rows are lost.
 */
package mobi.dorbelio.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.dorbelio.android.service.util.Constants2;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, Constants2.DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Six columns: URL, save key and folder key as text, then thread id, downloaded count and
        // type as integers. A comma is added here only after the integer columns.
        String CREATE_TABLE = Constants2.SQL_CREATE_TABLE + " " + Constants2.TABLE_NAME + Constants2.SQL_COLUMNS_START
                + Constants2.COLUMN_URL + " " + Constants2.TEXT_COLUMN_TYPE + Constants2.COLUMN_SAVE_KEY + " "
                + Constants2.TEXT_COLUMN_TYPE + Constants2.COLUMN_FOLDER_KEY + " " + Constants2.TEXT_COLUMN_TYPE
                + Constants2.COLUMN_THREAD_ID + " " + Constants2.INTEGER_COLUMN_TYPE + ","
                + Constants2.COLUMN_DOWNLOADED + " " + Constants2.INTEGER_COLUMN_TYPE + ","
                + Constants2.COLUMN_TYPE + " " + Constants2.INTEGER_COLUMN_TYPE + ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old table and create it again
        db.execSQL(Constants2.SQL_DROP_TABLE + " " + Constants2.TABLE_NAME);
        onCreate(db);
    }


}

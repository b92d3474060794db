/*
 * Moves QueueEntry rows between the downloads table and memory through QueueDbHelper. Each call
 * opens the database, runs one query, insert, delete or update, and closes it again. Delete and
 * update locate rows by key and name together, so both must equal the stored values.
 */
package mobi.dorbelio.android.download2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.common.util.Constants2;

class QueueStore {
    /**
     * One helper per store; the database itself is opened anew on each call.
     */
    private QueueDbHelper dbHelper = null;

    public QueueStore(Context context) {
        dbHelper = new QueueDbHelper(context);
    }

    public synchronized List loadAll() {
        List records = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No selection and no ordering: every row, in whatever order SQLite returns.
        Cursor cursor = db.query(Constants2.TABLE_DOWNLOADS, null, null,
                null, null, null, null);

        // An empty table yields an empty list.
        while (cursor.moveToNext()) {
            QueueEntry entry = new QueueEntry();

            // Columns are looked up by name, so their position in the schema does not matter.
            entry.key = cursor.getString(cursor.getColumnIndex(Constants2.COLUMN_KEY));
            entry.name = cursor.getString(cursor.getColumnIndex(Constants2.COLUMN_NAME));
            entry.type = cursor.getInt(cursor.getColumnIndex(Constants2.COLUMN_TYPE));
            entry.priority = cursor.getInt(cursor.getColumnIndex(Constants2.COLUMN_PRIORITY));
            entry.state = cursor.getInt(cursor.getColumnIndex(Constants2.COLUMN_STATE));
            entry.filePath = cursor.getString(cursor.getColumnIndex(Constants2.COLUMN_FILE_PATH));
            entry.sourceUrl = cursor.getString(cursor.getColumnIndex(Constants2.COLUMN_SOURCE_URL));
            entry.flags = cursor.getInt(cursor.getColumnIndex(Constants2.COLUMN_FLAGS));
            entry.info = cursor.getString(cursor.getColumnIndex(Constants2.COLUMN_INFO));
            entry.timestamp = cursor.getLong(cursor.getColumnIndex(Constants2.COLUMN_TIMESTAMP));
            records.add(entry);
        }

        cursor.close();
        // Both the cursor and the database are closed before the list is returned.
        db.close();
        return records;
    }

    /**
     * All four operations are synchronized on this store, so none closes the database while another
     * uses it.
     */
    public synchronized void insert(QueueEntry entry) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(Constants2.COLUMN_KEY, entry.key);
        values.put(Constants2.COLUMN_NAME, entry.name);
        values.put(Constants2.COLUMN_TYPE, entry.type);
        values.put(Constants2.COLUMN_PRIORITY, entry.priority);
        values.put(Constants2.COLUMN_STATE, entry.state);
        values.put(Constants2.COLUMN_FILE_PATH, entry.filePath);
        values.put(Constants2.COLUMN_SOURCE_URL, entry.sourceUrl);
        values.put(Constants2.COLUMN_FLAGS, entry.flags);
        values.put(Constants2.COLUMN_INFO, entry.info);
        values.put(Constants2.COLUMN_TIMESTAMP, entry.timestamp);

        // The generated id is not kept in the entry, so later calls find the row by key and name.
        db.insert(Constants2.TABLE_DOWNLOADS, null, values);
        db.close();
    }

    public synchronized void delete(QueueEntry entry) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // A task with no file was stored with an empty name, and only an empty name matches its
        // row.
        db.delete(Constants2.TABLE_DOWNLOADS, Constants2.COLUMN_KEY + " = ? and "
                        + Constants2.COLUMN_NAME + " = ?",
                new String[]{entry.key, entry.name});
        db.close();
    }

    public synchronized void update(QueueEntry entry) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(Constants2.COLUMN_KEY, entry.key);
        values.put(Constants2.COLUMN_NAME, entry.name);
        values.put(Constants2.COLUMN_TYPE, entry.type);
        values.put(Constants2.COLUMN_PRIORITY, entry.priority);
        values.put(Constants2.COLUMN_STATE, entry.state);
        values.put(Constants2.COLUMN_FILE_PATH, entry.filePath);
        values.put(Constants2.COLUMN_SOURCE_URL, entry.sourceUrl);
        values.put(Constants2.COLUMN_FLAGS, entry.flags);
        values.put(Constants2.COLUMN_INFO, entry.info);
        values.put(Constants2.COLUMN_TIMESTAMP, entry.timestamp);

        // Every column is rewritten, but the match uses the entry's current key and name, so if
        // either differs from the stored row nothing changes.
        db.update(Constants2.TABLE_DOWNLOADS, values, Constants2.COLUMN_KEY + " = ? and "
                + Constants2.COLUMN_NAME + " = ?", new String[]{entry.key, entry.name});

        db.close();
    }
}

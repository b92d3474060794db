/*
 * Stores per-key download rows in a single SQLite table and reads them back to report counts, test
 * for keys, delete entries or restart work. Every method is synchronized on the class, builds its
 * own DatabaseHelper, runs one query or statement, prints and swallows any exception, and closes
 * the cursor and database in finally. The static context set by the constructor is used by every
 * method that takes no Context argument, so an instance must be built before those are called.
 * flushPending groups the rows by key and passes each group to Downloader.start2, or queues it in
 * ImageLoader.pendingLoads.
 */
package mobi.dorbelio.android.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.dorbelio.android.service.util.Constants2;

public class DbStore {

	/**
	 * Each constructor call overwrites this shared value, so the context of the most recent
	 * instance is the one all static methods use.
	 */
	static Context context;

	public DbStore(Context context) {
		DbStore.context = context;
	}

	/**
	 * Maps column 0 to column 1 of each row the count query returns for url. If two rows share a
	 * column 0 value, the later row's value wins. After a failure the map is returned empty or
	 * partly filled, but never null.
	 */
	synchronized public static Map loadCounts(String url) {
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

		SQLiteDatabase db = null;
		Cursor recordset = null;

		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getReadableDatabase();
			recordset = db.rawQuery(Constants2.SQL_SELECT_COUNTS,
					new String[] { url });

			while (recordset.moveToNext()) {
				counts.put(recordset.getInt(0), recordset.getInt(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recordset != null && !recordset.isClosed()) {
				try {
					recordset.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
		return counts;
	}

	/**
	 * Rows are read for any mode, but only 1 and 2 start work.
	 */
	synchronized public static void flushPending(int mode) {
		SQLiteDatabase db = null;
		Cursor recordset = null;
		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getReadableDatabase();
			String query = Constants2.SQL_SELECT_ALL_FROM + " "
					+ Constants2.TABLE_NAME;
			recordset = db.rawQuery(query, null);
			List<String> keys = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			List<String> data = new ArrayList<String>();
			List<Integer> positions = new ArrayList<Integer>();
			if (recordset == null) {
				return;
			}
			// Keys drop repeats; a key's name, data and position are taken from its first row, so the
			// lists stay paired by index.
			while (recordset.moveToNext()) {
				String key = recordset.getString(recordset.getColumnIndex(Constants2.COLUMN_KEY));
				if (!keys.contains(key)) {
					keys.add(key);
				}
				String fileName = recordset.getString(recordset.getColumnIndex(Constants2.COLUMN_DATA));
				// For example, rows keyed A, A, B give keys [A, B], and data, names and positions
				// each hold two values, taken from the first A row and the B row.
				if (data.size() < keys.size()) {
					data.add(fileName);
				}
				String name = recordset.getString(recordset.getColumnIndex(Constants2.COLUMN_NAME));
				if (names.size() < keys.size()) {
					names.add(name);
				}
				int pos = recordset.getInt(recordset.getColumnIndex(Constants2.COLUMN_POSITION));
				if (positions.size() < keys.size()) {
					positions.add(pos);
				}
			}
			// mode 1 starts every entry's download again
			if (mode == 1) {
				if (keys != null) {
					// data, positions and names hold one value per key, at the key's index.
					for (int i = 0; i < keys.size(); i++) {
						Downloader.start2(keys.get(i), context, mode, names.get(i), positions.get(i), data.get(i));
					}
				}
			}
			// mode 2 queues the entries and starts at most three loads at once
			if (mode == 2) {
				String key = "";
				if (keys != null) {
					for (int i = 0; i < keys.size(); i++) {
						key = keys.get(i);

						// An entry already pending is left as it is. A new entry stores the
						// position as a String, so the array holds four strings: key, name,
						// position and data.
						if (ImageLoader.pendingLoads.get(key) == null) {
							ImageLoader.pendingLoads.put(
									key,
									new String[] {
											key,
											names.get(i),
											positions.get(i)
													+ "",
											data.get(i) });
						}
						// The in-progress count is read again before each key. A key that is not
						// started here still stays in pendingLoads.
						if (ImageLoader.inProgress.size() < 3) {
							Downloader.start2(keys.get(i),
									context, mode, names
											.get(i), positions
											.get(i), data.get(i));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recordset != null && !recordset.isClosed()) {
				try {
					recordset.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Uses the Context passed in, not the static one. The values are bound in the order
	 * downloaded, url, segmentIndex, which must match the placeholder order of SQL_SAVE_ENTRY.
	 */
	synchronized public static void saveEntry(String url, int segmentIndex,
			int downloaded, Context context) {
		SQLiteDatabase db = null;
		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getWritableDatabase();
			db.execSQL(Constants2.SQL_SAVE_ENTRY, new Object[] { downloaded,
					url, segmentIndex });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * All inserts run in one transaction. If any insert throws, endTransaction runs without the
	 * success mark, so every row from this call is rolled back before the outer catch prints the
	 * error. An empty map commits no rows.
	 */
	synchronized public static void saveEntries(String url, String saveKey, Map counts,
			int type, String folderKey) {
		SQLiteDatabase db = null;
		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				Set set = counts.entrySet();
				Iterator i = set.iterator();
				while (i.hasNext()) {
					Map.Entry me = (Map.Entry) i.next();
					// Every map entry becomes one row that shares url, saveKey, type and folderKey.
					db.execSQL(Constants2.SQL_INSERT_INTO + " "
							+ Constants2.TABLE_NAME
							+ "(" + Constants2.COLUMN_KEY + ","
							+ Constants2.COLUMN_NAME + ","
							+ Constants2.COLUMN_ENTRY_KEY + ","
							+ Constants2.COLUMN_ENTRY_VALUE + ","
							+ Constants2.COLUMN_POSITION + ","
							+ Constants2.COLUMN_DATA
							+ Constants2.SQL_INSERT_VALUES,
							new Object[] { url, saveKey, me.getKey(),
									me.getValue(), type, folderKey });
				}
				// Without this mark, endTransaction would roll back every insert made in the loop.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Returns true as soon as the cursor yields one row, and false for an empty table or after any
	 * exception.
	 */
	synchronized public static boolean hasRecords(Context context) {
		boolean hasRecords = false;
		SQLiteDatabase db = null;
		Cursor recordset = null;
		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getReadableDatabase();
			recordset = db.rawQuery(Constants2.SQL_SELECT_ALL_FROM + " "
					+ Constants2.TABLE_NAME, null);
			while (recordset.moveToNext()) {
				db.close();
				hasRecords = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recordset != null && !recordset.isClosed()) {
				try {
					recordset.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
		return hasRecords;
	}

	/**
	 * Removes every row whose key column equals url, whatever its other columns hold.
	 */
	synchronized public static void deleteByKey(String url) {
		SQLiteDatabase db = null;

		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getWritableDatabase();
			db.execSQL(Constants2.SQL_DELETE_FROM + " " + Constants2.TABLE_NAME + " "
					+ Constants2.SQL_WHERE + " " + Constants2.COLUMN_KEY + "=?",
					new Object[] { url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Reads the whole table and compares keys in Java, so the cost grows with the row count. Rows
	 * with a null key are skipped, and a null url never matches. Returning from inside the try
	 * still runs the finally block, which closes the cursor and the database.
	 */
	synchronized public static boolean containsKey(String url) {
		SQLiteDatabase db = null;
		Cursor recordset = null;

		try {
			DatabaseHelper mDbHelper = new DatabaseHelper(context);
			db = mDbHelper.getReadableDatabase();
			recordset = db.rawQuery(Constants2.SQL_SELECT_ALL_FROM + " "
					+ Constants2.TABLE_NAME, null);
			while (recordset.moveToNext()) {
				String current = recordset.getString(recordset
						.getColumnIndex(Constants2.COLUMN_KEY));
				if (current != null) {
					if (current.equals(url)) {
						return true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recordset != null && !recordset.isClosed()) {
				try {
					recordset.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e2) {
				}
			}
		}
		return false;
	}

	/**
	 * Created when the class initializes, on the main looper (see MessageHandler).
	 */
	public static Handler handler = new MessageHandler();

}

/*
 * Stores per-segment download progress in a SQLite database and turns stored rows back into
 * running downloads or notifications. Each method builds a fresh DownloadDbHelper, runs one query
 * or statement, and closes the cursor and database in finally. Exceptions are swallowed, so a
 * failure shows up as an empty map or no effect. The downloader writes rows with saveSegments,
 * updates them with updateSegment as bytes arrive, reads them with loadSegmentProgress and removes
 * them with deleteRows. The "f" table holds rows for finished files, which notifyCompleted and
 * restoreCompletedNotifications read. Methods without a context parameter use appContext, which
 * stays null until setContext is called.
 */
package mobi.dorbelio.android.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.dorbelio.android.core.DownloadNotifier;
import mobi.dorbelio.android.core.DownloadService;
import mobi.dorbelio.android.core.NetworkHelper;
import mobi.dorbelio.android.core.util.AppInfoCache;
import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.SdkConstants;

public class DownloadDatabase {
  /**
   * Shared by every method that takes no context; written only by setContext, which
   * SegmentedDownloader calls in its constructor.
   */
  private static Context appContext = null;

  public static Context getContext() {
    return appContext;
  }

  /**
   * Maps segment index to bytes done for one URL, read from columns 0 and 1 of each row. A
   * repeated index keeps the last row's value. On any failure it returns what was collected so
   * far, possibly empty, which the downloader treats as no saved progress.
   */
  public static synchronized Map loadSegmentProgress(String url) {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    HashMap progress = new HashMap();
    try {
      DownloadDbHelper helper = new DownloadDbHelper(appContext);
      database = helper.getReadableDatabase();
      cursor = database.rawQuery(SdkConstants.SQL_SELECT_SEGMENTS, new String[] {url});
      while (cursor.moveToNext()) {
        int segment = cursor.getInt(0);
        int bytes = cursor.getInt(1);
        progress.put(Integer.valueOf(segment), Integer.valueOf(bytes));
      }
    } catch (Exception e) {
    } finally {
      closeCursor(cursor);
      closeDatabase(database);
    }
    return progress;
  }

  /**
   * Reads every row of the download table and restarts one download per distinct URL. Mode 1
   * starts DownloadService with the row data as intent extras, mode 2 calls
   * DownloadLauncher.runDownload directly, and any other mode only reads.
   */
  public static synchronized void resumeDownloads(int mode) {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    try {
      DownloadDbHelper helper = new DownloadDbHelper(appContext);
      database = helper.getReadableDatabase();
      cursor =
          database.rawQuery(SdkConstants.SQL_SELECT_FROM + " " + SdkConstants.TABLE_DOWNLOAD, null);
      // Four parallel lists; index k in each describes the k-th distinct URL.
      List urls = new ArrayList();
      List titles = new ArrayList();
      List tags = new ArrayList();
      List storageTypes = new ArrayList();

      if (cursor != null) {
        while (cursor.moveToNext()) {
          String rowUrl = cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_URL));
          if (!urls.contains(rowUrl)) urls.add(rowUrl);

          String rowTag = cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_TAG));
          // A URL has one row per saved segment, so a list only grows while it is shorter than
          // urls, keeping the first row's tag, title and storage type. For example, rows
          // (u1,seg1), (u1,seg2), (u2,seg1) give urls [u1,u2] and exactly two tags.
          if (tags.size() < urls.size()) tags.add(rowTag);

          String rowTitle = cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_TITLE));
          if (titles.size() < urls.size()) titles.add(rowTitle);

          int rowStorageType = cursor.getInt(cursor.getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE));
          if (storageTypes.size() < urls.size()) storageTypes.add(Integer.valueOf(rowStorageType));
        }
      }
      Intent intent;
      if ((mode == 1) && (urls != null)) {
        for (int k = 0; k < urls.size(); k++) {
          intent = new Intent(appContext, DownloadService.class);
          intent.putExtra(SdkConstants.COLUMN_TAG, (String) tags.get(k));
          // The storage type is a boxed Integer, so it is put as a Serializable extra rather than
          // an int extra.
          intent.putExtra(SdkConstants.COLUMN_STORAGE_TYPE, (Serializable) storageTypes.get(k));
          intent.putExtra(SdkConstants.KEY_MODE, mode);
          intent.putExtra(SdkConstants.KEY_URL, (String) urls.get(k));
          intent.putExtra(SdkConstants.KEY_TITLE, (String) titles.get(k));
          appContext.startService(intent);
        }
      }
      // Each URL is launched in list order from the calling thread while the class lock is still
      // held.
      if ((mode == 2) && (urls != null)) for (int k = 0; k < urls.size(); k++)
        DownloadLauncher.runDownload((String) urls.get(k), appContext, mode,
            (String) titles.get(k), ((Integer) storageTypes.get(k)).intValue(),
            (String) tags.get(k));
    } catch (Exception e) {
    } finally {
      closeCursor(cursor);
      closeDatabase(database);
    }
  }

  public static void setContext(Context context) {
    appContext = context;
  }

  /**
   * Closes only a non-null, still-open cursor and ignores errors, so finally blocks can pass a
   * cursor that was never opened.
   */
  private static void closeCursor(Cursor cursor) {
    try {
      if ((cursor != null) && (!cursor.isClosed())) cursor.close();
    } catch (Exception e) {
    }
  }

  /**
   * Accepts null for a database that failed to open; close errors are ignored.
   */
  private static void closeDatabase(SQLiteDatabase database) {
    try {
      if (database != null) database.close();
    } catch (Exception e) {
    }
  }

  /**
   * Called each time a segment reports progress and rewrites the byte count of the row keyed by
   * URL and segment index. The bound values go in the order progress, url, index to match
   * SQL_UPDATE_SEGMENT. A failed update is dropped, so the stored count can trail the in-memory
   * one.
   */
  public static synchronized void updateSegment(String url, int segmentIndex, int progress) {
    SQLiteDatabase database = null;
    try {
      DownloadDbHelper helper = new DownloadDbHelper(appContext);
      database = helper.getWritableDatabase();
      database
          .execSQL(
              SdkConstants.SQL_UPDATE_SEGMENT,
              new Object[] {Integer.valueOf(progress), url, Integer.valueOf(segmentIndex)});
    } catch (Exception e) {
    } finally {
      closeDatabase(database);
    }
  }

  /**
   * Deletes every row of the given table whose title matches. The table name is concatenated into
   * the SQL, and only the title is bound. Uses the passed context, not appContext.
   */
  public static synchronized void deleteRows(String title, Context context,
      String table) {
    SQLiteDatabase database = null;
    try {
      DownloadDbHelper helper = new DownloadDbHelper(context);
      database = helper.getWritableDatabase();
      database.execSQL(SdkConstants.SQL_DELETE_FROM + " " + table + " " + SdkConstants.SQL_WHERE
          + " " + SdkConstants.COLUMN_TITLE + "=?", new Object[] {title});
    } catch (Exception e) {
    } finally {
      closeDatabase(database);
    }
  }

  /**
   * Handles each row of the given table that matches title. It shows an info notification with a
   * launch intent, marks the title completed, and reports status 3. The status goes through
   * DownloadNotifier when a carrier name is known, otherwise it is saved as "type,3". It then
   * clears the "f" rows and deletes the stored file.
   */
  public static void notifyCompleted(String table, String title, Context context) {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    try {
      DownloadDbHelper helper = new DownloadDbHelper(context);
      database = helper.getReadableDatabase();
      cursor =
          database.rawQuery(SdkConstants.SQL_SELECT_FROM + " " + table + " " + SdkConstants.SQL_WHERE
              + " " + SdkConstants.KEY_TITLE + "=?", new String[] {title});

      while (cursor.moveToNext()) {
        Intent launchIntent = DownloadUtils.createLaunchIntent(context, title);
        NetworkHelper.showNotification(android.R.drawable.ic_menu_agenda, context,
            SdkConstants.NOTIFY_TITLE_INFO,
            cursor.getInt(cursor.getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE)), Notification.FLAG_AUTO_CANCEL,
            launchIntent, cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_TAG)), -1);
        AppInfoCache.completed.add(title);

        if (DownloadUtils.getCarrierName(context) != null) DownloadNotifier.getInstance()
            .updateStatus(context,
                cursor.getInt(cursor.getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE)), 3);
        else
          DownloadUtils.saveStatus(context, cursor.getInt(cursor
              .getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE)) + ",3");

        String hashedName =
            AppInfoCache.hashName(cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_URL)));

        // Always deletes from "f", whichever table was queried above.
        deleteRows(title, context, "f");

        // The hashed URL equals the downloader's file name without its trailing "s", which is the
        // name the finished file is stored under.
        DownloadUtils.removeFile(hashedName, context, cursor
            .getInt(cursor.getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE)));
      }
    } catch (Exception e) {
    } finally {
      closeCursor(cursor);
      closeDatabase(database);
    }
  }

  /**
   * Inserts one row per map entry (segment index to bytes) with URL, title, storage type and tag.
   * It does not delete existing rows, so callers clear old rows first with deleteRows.
   */
  public static synchronized void saveSegments(String url, String title,
      Map progress, int storageType, String tag, String table) {
    try {
      DownloadDbHelper helper = new DownloadDbHelper(appContext);
      SQLiteDatabase database = helper.getWritableDatabase();
      database.beginTransaction();
      try {
        for (Iterator iterator = progress.entrySet().iterator(); iterator.hasNext();) {
          Map.Entry entry = (Map.Entry) iterator.next();
          database.execSQL(SdkConstants.SQL_INSERT_INTO + " " + table + "("
              + SdkConstants.COLUMN_URL + "," + SdkConstants.COLUMN_TITLE + ","
              + SdkConstants.COLUMN_SEGMENT_INDEX + "," + SdkConstants.COLUMN_SEGMENT_PROGRESS + ","
              + SdkConstants.COLUMN_STORAGE_TYPE + "," + SdkConstants.COLUMN_TAG
              + SdkConstants.SQL_INSERT_VALUES,
              new Object[] {url, title, entry.getKey(),
                  entry.getValue(), Integer.valueOf(storageType), tag});
        }
        database.setTransactionSuccessful();
        // The return still runs the finally block, which ends the transaction and closes the
        // database.
        return;
      } finally {
        try {
          // endTransaction commits only if setTransactionSuccessful ran. An exception inside the
          // loop skips that call, so none of this call's rows are kept.
          database.endTransaction();
        } catch (Exception e) {
        }
        closeDatabase(database);
      }
    } catch (Exception e) {
    }
  }

  /**
   * For each row in "f", rebuilds the file path from the storage directory and the hashed URL. If
   * the file exists, it reposts the non-clearable completion notification that opens it. Rows
   * whose file is gone are skipped and left in place.
   */
  public static void restoreCompletedNotifications(Context context) {
    SQLiteDatabase database = null;
    Cursor cursor = null;
    try {
      DownloadDbHelper helper = new DownloadDbHelper(context);
      database = helper.getReadableDatabase();
      cursor =
          database.rawQuery(SdkConstants.SQL_SELECT_FROM + " f", null);

      while (cursor.moveToNext()) {
        String hashedName =
            AppInfoCache.hashName(cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_URL)));
        File completedFile =
            new File(DownloadUtils.getStorageDir(cursor.getInt(cursor
                .getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE))) + "/" + hashedName);

        if (completedFile.exists()) {
          Intent openIntent =
              DownloadUtils.createOpenIntent(context, completedFile, false);
          NetworkHelper.showNotification(android.R.drawable.stat_sys_download_done, context,
              SdkConstants.NOTIFY_TITLE_COMPLETE,
              cursor.getInt(cursor.getColumnIndex(SdkConstants.COLUMN_STORAGE_TYPE)), Notification.FLAG_NO_CLEAR,
              openIntent, cursor.getString(cursor.getColumnIndex(SdkConstants.COLUMN_TAG)), -1);
        }
      }
    } catch (Exception e) {
    } finally {
      closeCursor(cursor);
      closeDatabase(database);
    }

  }
}

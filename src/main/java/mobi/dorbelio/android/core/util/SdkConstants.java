/*
 * Holds fixed names and strings only; the composite queries are built from the column constants,
 * so renaming a column also changes the SQL text.
 */
package mobi.dorbelio.android.core.util;

/**
 * Names and values of the segmented downloader (package download): its tables and SQL, the
 * DownloadService extras, notification texts, request headers and the carrier proxy.
 */
public class SdkConstants
{
	public static final String DATABASE_NAME = "sdk_downloads.db";
	public static final String TABLE_DOWNLOAD = "download";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_SEGMENT_INDEX = "segment_index";
	public static final String COLUMN_SEGMENT_PROGRESS = "segment_progress";
	public static final String COLUMN_STORAGE_TYPE = "storage_type";
	public static final String COLUMN_TAG = "tag";

	/**
	 * These fragments have no spaces at their ends, so code that joins them must add the spaces.
	 */
	public static final String SQL_SELECT_FROM = "SELECT * FROM";
	public static final String SQL_DELETE_FROM = "DELETE FROM";
	public static final String SQL_WHERE = "WHERE";
	public static final String SQL_INSERT_INTO = "INSERT INTO";
	/**
	 * Closes the column list and binds six values, one per column in the order the table is
	 * created: url, title, segment_index, segment_progress, storage_type, tag.
	 */
	public static final String SQL_INSERT_VALUES = ") VALUES (?,?,?,?,?,?)";
	/**
	 * Expands to SELECT segment_index, segment_progress FROM download WHERE url=?, which reads the
	 * saved progress of each segment of one download.
	 */
	public static final String SQL_SELECT_SEGMENTS = "SELECT " + COLUMN_SEGMENT_INDEX + ", "
			+ COLUMN_SEGMENT_PROGRESS + " FROM " + TABLE_DOWNLOAD + " WHERE " + COLUMN_URL + "=?";
	/**
	 * Binds the new progress first, then the url and the segment index, in the order of the
	 * question marks.
	 */
	public static final String SQL_UPDATE_SEGMENT = "UPDATE " + TABLE_DOWNLOAD + " SET "
			+ COLUMN_SEGMENT_PROGRESS + "=? WHERE " + COLUMN_URL + "=? AND " + COLUMN_SEGMENT_INDEX + "=?";

	public static final String KEY_MODE = "mode";
	/**
	 * Same text as COLUMN_URL, so this extras key and the column name coincide.
	 */
	public static final String KEY_URL = "url";
	// DownloadDatabase.notifyCompleted selects rows by this name, so it is the title column.
	public static final String KEY_TITLE = COLUMN_TITLE;

	/**
	 * Notification titles for a finished download and for an installed app.
	 */
	public static final String NOTIFY_TITLE_COMPLETE = "Download complete, tap to install";
	public static final String NOTIFY_TITLE_INFO = "Installed, tap to open";

	// The carrier WAP proxies, used only when DownloadUtils.isProxyRequired.
	public static final String PROXY_HOST = "proxy.carrier.example";
	public static final String PROXY_HOST_ALT = "proxy2.carrier.example";
	public static final String PROXY_CARRIER = "China Telecom";
	// Where DownloadNotifier reports download (2) and install (3) statuses.
	public static String REPORT_URL = "http://report.sdk.example/report";

	/**
	 * Header names, each paired with the value constant that follows it.
	 */
	public static final String REQUEST_METHOD = "GET";
	public static final String HEADER_REFERER = "Referer";
	public static final String HEADER_ACCEPT = "Accept";
	public static final String ACCEPT_VALUE = "*/*";
	public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	public static final String ACCEPT_LANGUAGE_VALUE = "zh-CN";
	public static final String HEADER_CHARSET = "Charset";
	public static final String CHARSET_VALUE = "UTF-8";
	public static final String HEADER_USER_AGENT = "User-Agent";
	public static final String USER_AGENT_VALUE = "Mozilla/5.0 (Linux; Android)";
	public static final String HEADER_CONNECTION = "Connection";
	public static final String CONNECTION_VALUE = "Keep-Alive";
}

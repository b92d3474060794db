package mobi.dorbelio.android.service.util;

/**
 * Constants of the database package's downloader. DatabaseHelper creates the table with the
 * first set of column names and DbStore reads it with the second, so each DbStore column is the
 * same value as its DatabaseHelper twin.
 */
public class Constants2 {

	// Database, version 1 (DatabaseHelper)
	public static final String DATABASE_NAME = "download_segments.db";
	public static final String TABLE_NAME = "download_info";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_SAVE_KEY = "save_key";
	public static final String COLUMN_FOLDER_KEY = "folder_key";
	public static final String COLUMN_THREAD_ID = "thread_id";
	public static final String COLUMN_DOWNLOADED = "downloaded";
	public static final String COLUMN_TYPE = "type";
	public static final String SQL_CREATE_TABLE = "CREATE TABLE";
	public static final String SQL_COLUMNS_START = " (";
	public static final String TEXT_COLUMN_TYPE = "TEXT,";
	public static final String INTEGER_COLUMN_TYPE = "INTEGER";
	public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS";

	// The same columns as DbStore names them
	public static final String COLUMN_KEY = COLUMN_URL;
	public static final String COLUMN_NAME = COLUMN_SAVE_KEY;
	public static final String COLUMN_DATA = COLUMN_FOLDER_KEY;
	public static final String COLUMN_ENTRY_KEY = COLUMN_THREAD_ID;
	public static final String COLUMN_ENTRY_VALUE = COLUMN_DOWNLOADED;
	public static final String COLUMN_POSITION = COLUMN_TYPE;
	public static final String SQL_SELECT_ALL_FROM = "SELECT * FROM";
	public static final String SQL_INSERT_INTO = "INSERT INTO";
	public static final String SQL_INSERT_VALUES = ") VALUES (?,?,?,?,?,?)";
	public static final String SQL_DELETE_FROM = "DELETE FROM";
	public static final String SQL_WHERE = "WHERE";
	/** Segment index and byte count of each segment of one URL. */
	public static final String SQL_SELECT_COUNTS = "SELECT " + COLUMN_ENTRY_KEY + ", " + COLUMN_ENTRY_VALUE
			+ " FROM " + TABLE_NAME + " WHERE " + COLUMN_KEY + "=?";
	/** Binds the byte count, the URL and the segment index. */
	public static final String SQL_SAVE_ENTRY = "UPDATE " + TABLE_NAME + " SET " + COLUMN_ENTRY_VALUE + "=? WHERE "
			+ COLUMN_KEY + "=? AND " + COLUMN_ENTRY_KEY + "=?";

	// HTTP
	public static final String REQUEST_METHOD = "GET";
	public static final String HEADER_ACCEPT = "Accept";
	public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	public static final String HEADER_REFERER = "Referer";
	public static final String HEADER_CHARSET = "Charset";
	public static final String HEADER_USER_AGENT = "User-Agent";
	public static final String HEADER_CONNECTION = "Connection";
	public static final String HEADER_RANGE = "Range";
	public static final String ACCEPT_VALUE = "*/*";
	public static final String ACCEPT_LANGUAGE_VALUE = "zh-CN";
	public static final String CHARSET_VALUE = "UTF-8";
	public static final String USER_AGENT_VALUE = "Mozilla/5.0 (Linux; Android)";
	public static final String CONNECTION_VALUE = "Keep-Alive";
	public static final String RANGE_UNIT = "bytes";

	// Files, preferences and messages
	public static final String FILE_ACCESS_MODE = "rwd";
	/** Exactly one character: DownloadJob strips it with substring(0, length() - 1). */
	public static final String PARTIAL_SUFFIX = "~";
	public static final String INTERNAL_FILE_NAME = "internal.dat";
	public static final String DOWNLOAD_PREFS = "downloads";
	public static final String NOTIFY_DOWNLOADING = "Downloading";
	public static final String NOTIFY_DOWNLOAD_DONE = "Download complete";
	public static final String MSG_NO_NETWORK = "No network connection";
}

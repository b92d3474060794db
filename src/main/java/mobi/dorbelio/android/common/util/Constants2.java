/*
 * Holds the SDK's string constants, grouped by use. The groups cover the ad server addresses,
 * request and log labels, and names for files kept on the device. They also cover the download
 * queue table with its columns and SQL keywords, the HTTP headers of resumable downloads, and the
 * detail screen's texts and colour.
 */
package mobi.dorbelio.android.common.util;

/**
 * Constants of the SDK packages (adapter, api2, viewer, download2). The s.util, sdk.util and
 * common.util names of the SDK share this one class, since none of their members clash.
 */
public class Constants2 {

    // ad server: the system property mobi.dorbelio.sdk.url points the SDK at another host
    public static String API_HOST = System.getProperty("mobi.dorbelio.sdk.url", "http://ads.sdk.example");
    /**
     * Both addresses are built from API_HOST once, when the class loads. Assigning API_HOST later
     * does not change them.
     */
    public static String API_URL = API_HOST + "/offer";
    public static String DETAIL_API_URL = API_HOST + "/detail";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_PENDING_ID = "pid";
    public static final String CRYPTO_KEY_PART = "dorbelio";

    public static final String LOG_TAG = "sdk";
    public static final String MODEL_LABEL = "model";
    public static final String IMEI_LABEL = "imei";
    public static final String STATUS_CODE_LABEL = "status";

    // offers kept on the device
    public static final String KEY_STATUS = "status";
    public static final String KEY_NAME = "name";
    public static final String STORAGE_DIR = "dorbelio_sdk";
    public static final String ICON_FILE_NAME = "icon.png";
    public static final String FRONT_PAGE_FILE = "front.png";
    public static final String BACK_PAGE_FILE = "back.png";
    public static final String INSTALLED_NOTIFICATION_TEXT = "Installed, tap to open";
    /**
     * Prefix of a package: URI, the form in which Android's package intents and broadcasts carry a
     * package name.
     */
    public static final String PACKAGE_DATA_PREFIX = "package:";
    public static final String PREFERRED_NETWORK_TYPE = "wifi";

    // download queue table
    public static final String DATABASE_NAME = "sdk_queue.db";
    public static final String TABLE_DOWNLOADS = "downloads";
    /**
     * _id is the row-id column name that Android's CursorAdapter requires.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_FILE_PATH = "file_path";
    public static final String COLUMN_SOURCE_URL = "source_url";
    public static final String COLUMN_FLAGS = "flags";
    public static final String COLUMN_INFO = "info";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * The pieces of a CREATE TABLE or DROP TABLE IF EXISTS statement. SQL_CLOSE ends the column
     * list.
     */
    public static final String SQL_CREATE = "CREATE";
    public static final String SQL_TABLE = "TABLE";
    public static final String SQL_INTEGER = "INTEGER";
    public static final String SQL_PRIMARY_KEY = "PRIMARY KEY";
    public static final String SQL_AUTOINCREMENT = "AUTOINCREMENT";
    public static final String SQL_TEXT = "TEXT";
    /**
     * SQLite has no LONG type. A column declared LONG gets numeric affinity and still stores
     * 64-bit integers.
     */
    public static final String SQL_LONG = "LONG";
    public static final String SQL_DEFAULT = "DEFAULT";
    public static final String SQL_DROP = "DROP";
    public static final String SQL_IF = "IF";
    public static final String SQL_EXISTS = "EXISTS";
    public static final String SQL_CLOSE = ")";

    // downloads
    public static final String HTTP_REQUEST_HEADER_RANGE = "Range";
    public static final String HTTP_REQUEST_HEADER_USER_AGENT = "User-Agent";
    public static final String HTTP_REQUEST_HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HTTP_REQUEST_HEADER_CONNECTION = "Connection";
    public static final String HTTP_REQUEST_HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HTTP_REQUEST_HEADER_PRAGMA = "Pragma";
    public static final String HTTP_USER_AGENT = "Mozilla/5.0 (Linux; Android)";
    public static final String HTTP_REQUEST_HEADER_LANGUAGE = "en-US";
    public static final String HTTP_REQUEST_HEADER_KEEP_ALIVE = "Keep-Alive";
    public static final String HTTP_HEADER_CACHE_CONTROL = "no-cache";
    public static final String HTTP_HEADER_PRAGMA = "no-cache";
    /**
     * A server whose Accept-Ranges value is "bytes" accepts ranged requests. Content-Range in a
     * partial reply states which bytes were sent, and ETag tells whether the file changed between
     * parts.
     */
    public static final String HTTP_HEADER_ACCEPT_RANGES = "Accept-Ranges";
    public static final String HTTP_HEADER_CONTENT_RANGE = "Content-Range";
    public static final String HTTP_HEADER_ETAG = "ETag";
    public static final String ACCEPT_RANGES_SUPPORTED = "bytes";
    public static final String HTTP_RANGE = "bytes=";
    public static final String HTTP_RANGE_NULL_VALUE = "bytes=0-";
    public static final String RANGE_SEPARATOR = "-";
    /**
     * A download is written under the target name plus .tmp. "rw" is the RandomAccessFile mode
     * that opens a file for reading and writing and creates it if it is missing.
     */
    public static final String TEMP_FILE_SUFFIX = ".tmp";
    public static final String FILE_ACCESS_MODE = "rw";

    // detail screen
    public static final String themeColor = "#31c7ce";
    public static final String authorLabel = "Author";
    public static final String yearLabel = "Year";
    public static final String categoryLabel = "Category";
    /**
     * Label for ApiDetail.size, which is given in KB.
     */
    public static final String sizeLabel = "Size";
    public static final String descriptionLabel = "Description";
    public static final String resourceLabel = "More";
    public static final String buttonText = "Install";
}

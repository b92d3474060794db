/*
 * Callback for a change to a DownloadTask2 field, carrying a long or an int value.
 */
package mobi.dorbelio.android.download2;

public interface QueueListener {
    public void onFieldChangedLong(DownloadTask2 item, long value);
    public void onFieldChangedInt(DownloadTask2 item, int value);
}

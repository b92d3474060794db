/*
 * One downloads-table row, filled by DownloadQueue from a DownloadTask2 and read and written
 * column by column by QueueStore.
 */
package mobi.dorbelio.android.download2;

class QueueEntry {

    public String key;
    public String name;
    public int type;
    /**
     * Stays -1 unless it is set.
     */
    public int priority = -1;
    public int state;
    public String filePath;
    public String sourceUrl;
    public int flags;
    public String info;
    public long timestamp;

    public QueueEntry() {

    }

    public String toString() {
        return "[" + key + " " + name + " " + state + " " + type + " " + priority + "  " + filePath + "  " + sourceUrl + " " + info + " " + timestamp + "]";
    }

}

/*
 * Keeps one process-wide list of DownloadTask2 objects, mirrored into the downloads table through
 * QueueStore and run through a TaskRunner. Building the queue reloads the stored entries and
 * prunes them. Later adds, removals and updates change the list and the matching row together
 * while holding the list's lock. Rows are found by URL and file name.
 */
package mobi.dorbelio.android.download2;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DownloadQueue {

    private static DownloadQueue instance;

    private LinkedList items;
    private boolean stopped;
    private boolean paused;
    private QueueStore store;

    private mobi.dorbelio.android.s.task.TaskRunner runner;
    Context context;

    private DownloadQueue(Context context) {
        // Set before loading, so getInstance already returns this object while entries are read.
        instance = this;
        this.context = context;
        runner = new mobi.dorbelio.android.s.task.TaskRunner();
        items = new LinkedList();
        store = new QueueStore(context);
        List entries = store.loadAll();
        Iterator it = entries.iterator();

        while (it.hasNext()) {
            QueueEntry entry = (QueueEntry) it.next();
            DownloadTask2 item = new DownloadTask2(context, entry);
            int state = item.getState();
            // Finished entries (state 4) and URLs that are blank after trimming are dropped; a
            // null URL passes this check.
            if (state == 4 || (item.getUrl() != null && "".equals(item.getUrl().trim())) ) {
                removeItemAndCleanup(item);
                continue;
            }

            // drop entries started more than 30 days ago
            if (System.currentTimeMillis() - item.getStartTime() > 30L * 24 * 60 * 60 * 1000) {
                // The 30L keeps the limit in long arithmetic: 2,592,000,000 ms would overflow int,
                // whose maximum is 2,147,483,647.
                removeItemAndCleanup(item);
                continue;
            }

            // Loaded entries in states 1, 2 or 3 become 5; others keep their stored state.
            switch (state) {
                case 1:
                case 2:
                case 3:
                    item.setState(5);
                    break;
            }

            // An entry equal to one already loaded is dropped and its row is deleted.
            if (!containsItem(item)) {
                items.add(item);
            } else {
                removeItemAndCleanup(item);
            }
        }
    }

    /**
     * Null until obtain has built the queue.
     */
    public static DownloadQueue getInstance() {
        return instance;
    }

    public static synchronized DownloadQueue obtain(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new DownloadQueue(app);
        }

        return instance;
    }

    /**
     * Fields do not match their names: priority holds the downloaded count, type the total length,
     * filePath the etag, sourceUrl the title, flags the mode and info the file name; a null file
     * gives an empty name.
     */
    private QueueEntry toEntry(DownloadTask2 item) {
        QueueEntry entry = new QueueEntry();

        entry.key = item.getUrl();
        entry.name = item.getFile() == null ? "" : item.getFile().toString();
        entry.state = item.getState();
        entry.priority = item.getDownloaded();
        entry.type = item.getTotalLength();
        entry.filePath = item.getEtag();
        entry.sourceUrl = item.getTitle();
        entry.flags = item.getMode();
        entry.info = item.getFileName();
        entry.timestamp = item.getStartTime();

        return entry;
    }

    public boolean containsItem(DownloadTask2 item) {
        return items.contains(item);
    }

    /**
     * Returns the queued instance equal to the argument, which may carry different field values.
     */
    public DownloadTask2 findItem(DownloadTask2 item) {
        synchronized (items) {
            for (int i=0;i<items.size();i++){
                DownloadTask2 task = (DownloadTask2) items.get(i);
                if (task.equals(item)) {
                    return task;
                }
            }
        }
        return null;
    }

    public boolean isPaused() {
        return paused;
    }

    void addItem(DownloadTask2 item) {
        synchronized (items) {
            items.add(item);
            store.insert(toEntry(item));
            runner.submit(item.getRequest());
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public List getItems() {
        return items;
    }

    public void removeItem(DownloadTask2 item) {
        synchronized (items) {
            // The row is deleted and the request cancelled only if the item was in the queue.
            boolean hasItem = items.remove(item);
            if (hasItem) {
                store.delete(toEntry(item));
                item.getRequest().cancel();
            }
        }
    }

    public void removeItemAndCleanup(DownloadTask2 item) {
        synchronized (items) {
            // Unlike removeItem, this deletes and cancels even when the item was never in the
            // list, which the constructor relies on.
            items.remove(item);
            store.delete(toEntry(item));
            item.getRequest().cancel();
        }
    }

    void pauseItem(DownloadTask2 item) {
        synchronized (items) {
            if (items.contains(item)) {
                item.getRequest().reset();
                runner.submit(item.getRequest());
            }
        }
    }

    public void updateItem(DownloadTask2 item) {
        synchronized (items) {
            if (items.contains(item)) {
                store.update(toEntry(item));
            }
        }
    }
}

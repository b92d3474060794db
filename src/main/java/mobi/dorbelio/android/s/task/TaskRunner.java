package mobi.dorbelio.android.s.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.dorbelio.android.sdk.http.HttpRequest;

/**
 * Runs submitted requests one after another on its own thread; each request hands its response
 * to its Downloadable.
 */
public class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(HttpRequest request) {
        executor.execute(request);
    }
}

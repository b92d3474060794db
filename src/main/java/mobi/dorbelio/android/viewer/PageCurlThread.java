/*
 * A background loop that steps the curl animation and requests a redraw, pausing view.frameDelay
 * milliseconds between steps until setRunning(false) is seen.
 */
package mobi.dorbelio.android.viewer;

public class PageCurlThread extends Thread{

    final PageCurlView view;
    /**
     * Volatile, so a false written from the UI thread is seen by the loop.
     */
    private volatile boolean running = false;
    
    public PageCurlThread(PageCurlView view) {
        super();
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        while(running) {
            try {
                view.advance();
                view.postInvalidate();
                // frameDelay is read on each pass, so the 3000 ms pause set after a page swap
                // applies on that same pass.
                Thread.sleep(view.frameDelay);  
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.run();
    }
}

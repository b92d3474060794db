/*
 * Robolectric tests of the floating views that ad items are shown in. The first test shows a
 * CountdownOverlay through the FloatingWindow singleton and checks that its close button only
 * appears after the item's delay and that a click takes the overlay out of the window manager. The
 * second checks that after an activity is destroyed, the overlay singleton is not handed out still
 * bound to it. The third checks that a PageCurlView's animation thread stops when its floating
 * window is closed. Singletons are cleared with SdkTests.clear so that one test's instances do not
 * reach another.
 */
package mobi.dorbelio.android.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import mobi.dorbelio.android.SdkTests;
import mobi.dorbelio.android.adapter.FloatingWindow;
import mobi.dorbelio.android.api2.ApiItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CountdownOverlayTest {

    @Test
    public void showsTheCloseButtonAfterTheDelayAndClosesThroughFloatingWindow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkTests.clear(FloatingWindow.class, "instance");
        ApiItem ad = new ApiItem();
        ad.id = "7";
        // A three-second delay: the button is still hidden after two seconds of looper time and
        // visible once the third second has passed.
        ad.closeDelaySeconds = 3;
        CountdownOverlay overlay = CountdownOverlay.getInstance(context, ad, 2);
        // Shown under the same id, 2, that the overlay was created with.
        FloatingWindow.getInstance(context).show(overlay, 2);
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(WindowManager.class));
        assertTrue(windows.getViews().contains(overlay));

        overlay.startCountdown();
        // idleFor moves the looper clock forward, so the countdown runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, overlay.closeButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, overlay.closeButton.getVisibility());

        overlay.closeButton.performClick();
        assertFalse(windows.getViews().contains(overlay));
    }

    @Test
    public void theNextActivityGetsNoOverlayBoundToAFinishedOne() throws Exception {
        SdkTests.clear(CountdownOverlay.class, "instance");
        ApiItem ad = new ApiItem();
        ad.id = "7";
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        CountdownOverlay.getInstance(first.get(), ad, 2);
        // The first activity is taken through its whole shutdown so that the overlay singleton is
        // left holding a finished activity.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The new overlay's context must not be the finished activity.
        assertNotSame(first.get(), CountdownOverlay.getInstance(second, ad, 2).getContext());
        // Cleared again so the overlay created for the second activity does not leak into other
        // tests.
        SdkTests.clear(CountdownOverlay.class, "instance");
    }

    @Test
    public void closingTheWindowStopsThePageAnimation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkTests.clear(FloatingWindow.class, "instance");
        ApiItem ad = new ApiItem();
        ad.id = "7";
        PageCurlView page = new PageCurlView(context, ad);
        FloatingWindow.getInstance(context).show(page, 3);
        // The animation runs on its own thread, so the test polls until that thread exists.
        SdkTests.await(() -> animating(page));

        FloatingWindow.getInstance(context).close(3);
        SdkTests.await(() -> !animating(page));
    }

    private static boolean animating(PageCurlView page) {
        // Scans every live thread for a PageCurlThread drawing this page; none means the animation
        // has stopped.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PageCurlThread && ((PageCurlThread) thread).view == page) {
                return true;
            }
        }
        return false;
    }
}

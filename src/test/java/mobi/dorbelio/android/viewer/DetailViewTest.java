/*
 * Robolectric tests of DetailView and ThumbnailBar. One test parses an ApiDetail from JSON, puts
 * its fields and three bitmaps into a DetailView, gathers every text in the view tree and checks
 * the labelled values, then clicks a thumbnail and checks the preview gallery. The other two check
 * that expanding the description removes its line limit and that a thumbnail strip can be built
 * when one image in the list is null.
 */
package mobi.dorbelio.android.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.dorbelio.android.api2.ApiDetail;
import mobi.dorbelio.android.api2.JsonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest {

    @Test
    public void showsADetailsTextsAndImages() {
        ApiDetail detail = (ApiDetail) JsonUtils.parseArray(ApiDetail.class,
                "{\"list\":[{\"title\":\"Game\",\"author\":\"Ann\",\"year\":\"2013\",\"category\":\"Puzzle\",\"size\":2048,\"description\":\"Blocks\"}]}")[0];
        DetailView view = new DetailView(RuntimeEnvironment.getApplication());
        view.setTitle(detail.title);
        view.setAuthor(detail.author);
        view.setYear(detail.year);
        view.setCategory(detail.category);
        view.setSize(detail.size);
        view.setDescription(detail.description);
        List<Bitmap> images = new ArrayList<Bitmap>();
        for (int i = 0; i < 3; i++) {
            images.add(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        }
        view.setImages(images);

        List<String> texts = new ArrayList<String>();
        ThumbnailBar strip = collect(view, texts);
        // The labels in the expected strings use a full-width colon, and containsAll needs them to
        // match character for character.
        assertTrue(texts.containsAll(Arrays.asList("Game", "Author： Ann", "Year： 2013", "Category： Puzzle", "Size： 2.0M", "Blocks")));
        assertEquals(2, strip.getChildCount());
        assertEquals(3, view.previewGallery.getAdapter().getCount());
        // The gallery must be a direct child of the DetailView itself.
        assertSame(view, view.previewGallery.getParent());

        // Clicking the second thumbnail opens the gallery at position 1, the same index as the
        // child that was clicked.
        strip.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view.previewGallery.getVisibility());
        assertEquals(1, view.previewGallery.getSelectedItemPosition());
    }

    @Test
    public void expandingTheDescriptionLiftsItsLineLimit() {
        DetailView view = new DetailView(RuntimeEnvironment.getApplication());
        view.setDescription("Blocks");
        view.expandButton.performClick();
        // Integer.MAX_VALUE lines means no limit is left on the description.
        assertEquals(Integer.MAX_VALUE, view.descriptionView.getMaxLines());
    }

    @Test
    public void buildsTheStripAroundAMissingPhoto() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThumbnailBar strip = new ThumbnailBar(activity);
        // The strip is set as the activity's content so that it is attached to a window when its
        // thumbnails are built.
        activity.setContentView(strip);
        strip.setThumbnails(Arrays.asList(null, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        // Runs whatever the strip posted to the main looper before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, strip.getChildCount());
    }

    /** Gathers the texts under the view and returns the thumbnail strip. */
    private static ThumbnailBar collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        ThumbnailBar strip = view instanceof ThumbnailBar ? (ThumbnailBar) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ThumbnailBar found = collect(((ViewGroup) view).getChildAt(i), texts);
            strip = found != null ? found : strip;
        }
        return strip;
    }
}

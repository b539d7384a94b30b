/*
 * Tests ImageSetManager with a loader that records each requested path and returns a bitmap as
 * wide as the digits in that path, or null when the path has none. Each step queues a request for
 * an ImageView, waits until the listener has reported or the view's tag has changed, and then
 * checks the drawable's width, the tag and how many loads ran. The recording lists are
 * copy-on-write so the callbacks can append to them while the test polls them.
 */
package com.telnotec.base.utils;

import static com.telnotec.Loopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telnotec.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageSetManagerTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mLoaded = new CopyOnWriteArrayList<>();
    private final List<Boolean> mSet = new CopyOnWriteArrayList<>();

    /** Loads a bitmap as wide as the number in its path; "missing" has none. */
    private final ImageSetManager mManager = new ImageSetManager(new ImageSetManager.BitmapGetListener() {
        @Override
        public Bitmap getBitmap(ImageSetManager.ImageSetInfo info) {
            mLoaded.add(info.getImageFilePath());
            // Stripping every non-digit turns "/p/3.jpg" into "3", which gives a 3x1 bitmap, and
            // turns "/p/missing.jpg" into "", which gives null.
            String name = info.getImageFilePath().replaceAll("\\D", "");
            return name.isEmpty() ? null : Bitmap.createBitmap(Integer.parseInt(name), 1, Bitmap.Config.ARGB_8888);
        }
    });

    private final ImageSetManager.ImageSetInfo.ImageSetListener mListener = new ImageSetManager.ImageSetInfo.ImageSetListener() {
        @Override
        public void onImageSet(boolean isSet) {
            mSet.add(isSet);
        }
    };

    /**
     * Throws if the view has no drawable or the drawable is not a BitmapDrawable.
     */
    private static int widthOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void picturesLoadInTheBackgroundAreCachedAndTheNewestRequestForAViewWins() throws Exception {
        ImageView first = new ImageView(mActivity);
        ImageView second = new ImageView(mActivity);
        mManager.addToQueue(first, "/p/3.jpg", mListener);
        waitFor(() -> mSet.size() == 1);
        assertEquals(3, widthOf(first));
        assertEquals("/p/3.jpg", first.getTag(R.string.tag_key));

        mManager.addToQueue(second, "/p/3.jpg", mListener);
        waitFor(() -> mSet.size() == 2);
        assertEquals(3, widthOf(second));
        // Two requests for the same path led to one load, so the second view was filled from the
        // cache.
        assertEquals(1, mLoaded.size());

        // These two requests pass 0L instead of a listener, so nothing reports them; the test
        // waits on the tag and expects the later path, 7, to be what the view ends up showing.
        mManager.addToQueue(first, "/p/5.jpg", 0L);
        mManager.addToQueue(first, "/p/7.jpg", 0L);
        mManager.addToQueue(second, "/p/missing.jpg", mListener);
        waitFor(() -> mSet.size() == 3);
        waitFor(() -> "/p/7.jpg".equals(first.getTag(R.string.tag_key)));
        assertEquals(7, widthOf(first));
        // The third report comes from the "missing" request and is false, because the loader
        // returned null.
        assertEquals(Boolean.FALSE, mSet.get(2));
        // A failed load still leaves a BitmapDrawable on the view, but one without a bitmap.
        assertNull(((BitmapDrawable) second.getDrawable()).getBitmap());
        mManager.destroy();
    }
}

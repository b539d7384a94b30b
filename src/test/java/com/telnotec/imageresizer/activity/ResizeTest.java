/*
 * Drives the resize flow from start to finish under Robolectric. A folder is opened with
 * startFolder, pictures are picked in the grid's action mode or in the viewer, and the options
 * screen is answered. Each test then waits on the result toast and measures the files on disk.
 * convertSelected or a viewer menu click must come before chooseOptions, because chooseOptions
 * reads the options screen that the caller has just started for result. The ratio and save mode
 * are kept in the ImageResizeManager singleton. The folder grid lists IMG_2.jpg, IMG_1.jpg and
 * IMG_0.png at positions 0, 1 and 2.
 */
package com.telnotec.imageresizer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telnotec.Loopers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnotec.imageresizer.R;
import com.telnotec.imageresizer.manager.ImageResizeManager;
import com.telnotec.imageresizer.ui.ProgressZoomImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

public class ResizeTest extends AppTestBase {

    /** Answers the options screen that the caller started: a preset, a save mode, then convert. */
    private static void chooseOptions(Activity caller, int presetId, int saveId) {
        // Takes the options screen that the caller started for result and throws if none was
        // started, so the convert action must already have run.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ConvertOptionActivity.class.getName(), intent.getComponent().getClassName());
        ConvertOptionActivity option = Robolectric.buildActivity(ConvertOptionActivity.class, intent).setup().get();
        option.findViewById(presetId).performClick();
        option.findViewById(saveId).performClick();
        option.findViewById(R.id.convert_option_convert_btn).performClick();
        // Hands the options screen's result code back to the caller with null data. This is the
        // step that makes the caller go on and resize.
        shadowOf(caller).receiveResult(intent, shadowOf(option).getResultCode(), null);
    }

    /**
     * Needs at least one position, since positions[0] is read without a check. The long click
     * starts action mode with that picture selected, and each later tap adds one more.
     */
    private static void convertSelected(OneBucketActivity folder, int... positions) {
        GridView grid = folder.findViewById(R.id.one_bucket_grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, positions[0], positions[0]);
        for (int i = 1; i < positions.length; i++) {
            grid.performItemClick(null, positions[i], positions[i]);
        }
        // Reads the private action mode field by reflection, because the menu only exists while
        // pictures are selected.
        ReflectionHelpers.<ActionMode>getField(folder, "mActionMode").getMenu().performIdentifierAction(R.id.menu_convert, 0);
    }

    @Test
    public void optionsScreenSetsTheRatioAndSaveModeOrCancels() {
        ConvertOptionActivity option = Robolectric.buildActivity(ConvertOptionActivity.class).setup().get();
        SeekBar bar = option.findViewById(R.id.convert_option_ratio_bar);
        option.findViewById(R.id.convert_option_preset_ratio_25).performClick();
        assertEquals(25, bar.getProgress());
        option.findViewById(R.id.convert_option_preset_ratio_75).performClick();
        assertEquals("75%", ((TextView) option.findViewById(R.id.convert_option_ratio_text)).getText().toString());
        option.findViewById(R.id.convert_option_save_new_file).performClick();
        option.findViewById(R.id.convert_option_convert_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(option).getResultCode());
        assertTrue(option.isFinishing());
        // Convert stores the chosen ratio and save mode in the singleton. The next options screen
        // therefore opens with the bar at 75.
        assertEquals(75, ImageResizeManager.getInstance().getRatio());
        assertFalse(ImageResizeManager.getInstance().isOverwrite());

        option = Robolectric.buildActivity(ConvertOptionActivity.class).setup().get();
        assertEquals(75, ((SeekBar) option.findViewById(R.id.convert_option_ratio_bar)).getProgress());
        option.findViewById(R.id.convert_option_preset_ratio_50).performClick();
        option.findViewById(R.id.convert_option_save_overwrite).performClick();
        option.findViewById(R.id.convert_option_cancel_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(option).getResultCode());
        // Cancel leaves the stored values as they were, so the clicks on 50 and overwrite are
        // discarded and the ratio stays 75.
        assertEquals(75, ImageResizeManager.getInstance().getRatio());
    }

    @Test
    public void resizingOverTheOriginalsHalvesThemTurnedByOrientation() throws Exception {
        File turned = new File(mCamera, "IMG_2.jpg");
        ExifInterface exif = new ExifInterface(turned.getAbsolutePath());
        // An EXIF rotation of 90 degrees is written to the file, and the provider rescans it so
        // that its row carries the new orientation.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        mProvider.scan(turned);
        OneBucketActivity folder = startFolder(0);

        // Positions 0 and 1 are IMG_2.jpg and IMG_1.jpg, so IMG_0.png must come out unchanged.
        convertSelected(folder, 0, 1);
        chooseOptions(folder, R.id.convert_option_preset_ratio_50, R.id.convert_option_save_overwrite);
        waitFor(() -> "2 pictures resized.".equals(ShadowToast.getTextOfLatestToast()));

        // IMG_2.jpg is halved to 100 by 50 and then turned a quarter to follow its orientation,
        // which gives 50 by 100.
        assertArrayEquals(new int[] {50, 100}, sizeOf(turned));
        assertArrayEquals(new int[] {100, 50}, sizeOf(new File(mCamera, "IMG_1.jpg")));
        assertArrayEquals(new int[] {200, 100}, sizeOf(new File(mCamera, "IMG_0.png")));
        // Each overwritten file is handed to the media scanner so the folder can pick up the
        // change.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(turned.getAbsolutePath()));
        // After a run where every picture succeeds, action mode is closed.
        assertNull(ReflectionHelpers.getField(folder, "mActionMode"));
    }

    @Test
    public void resizingIntoNewFilesKeepsTheOriginalsAndTakesNoOtherName() throws Exception {
        File taken = new File(mCamera, "IMG_1_resized.jpg");
        // This takes the name that the first copy of IMG_1.jpg would get. The new copy must then
        // use the next free name and leave the 10 by 10 file as it is.
        writePicture(taken, 10, 10, 0);
        OneBucketActivity folder = startFolder(0);

        convertSelected(folder, 1, 2);
        chooseOptions(folder, R.id.convert_option_preset_ratio_50, R.id.convert_option_save_new_file);
        waitFor(() -> "2 pictures resized.".equals(ShadowToast.getTextOfLatestToast()));

        assertArrayEquals(new int[] {200, 100}, sizeOf(new File(mCamera, "IMG_1.jpg")));
        assertArrayEquals(new int[] {10, 10}, sizeOf(taken));
        // The original is 200 by 100 and stays that way. Its half-size copy goes to "_resized(1)"
        // because "_resized" is already taken.
        assertArrayEquals(new int[] {100, 50}, sizeOf(new File(mCamera, "IMG_1_resized(1).jpg")));
        File png = new File(mCamera, "IMG_0_resized.png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading only the header gives the MIME type and the width without decoding pixels. This
        // shows that a PNG stays a PNG and is 100 wide.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getAbsolutePath(), options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(100, options.outWidth);
    }

    @Test
    public void aPictureThatFailsIsReportedAndStaysSelected() throws Exception {
        OneBucketActivity folder = startFolder(0);
        // The file is deleted after the folder has loaded, so IMG_1.jpg still has a grid item but
        // fails to resize.
        assertTrue(new File(mCamera, "IMG_1.jpg").delete());

        convertSelected(folder, 0, 1);
        chooseOptions(folder, R.id.convert_option_preset_ratio_50, R.id.convert_option_save_overwrite);
        waitFor(() -> "1 pictures resized, 1 failed.".equals(ShadowToast.getTextOfLatestToast()));
        GridView grid = folder.findViewById(R.id.one_bucket_grid);

        // before any media change arrives, the failed picture alone is selected again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Only the failed IMG_1.jpg stays selected. IMG_2.jpg at position 0 resized successfully
        // and is cleared.
        assertEquals("1 selected", ReflectionHelpers.<ActionMode>getField(folder, "mActionMode").getTitle().toString());
        assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.one_bucket_grid_item_checkbox)).isChecked());

        // the media scanner reports the written picture, and the folder reloads
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            mProvider.scan(new File(path));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.one_bucket_grid_item_checkbox)).isChecked());
        // After the reload, the selection is still on position 1 and position 0 stays cleared.
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.one_bucket_grid_item_checkbox)).isChecked());
    }

    @Test
    public void viewerPagesFromTheTappedPictureAndResizesTheOneShown() throws Exception {
        OneBucketActivity folder = startFolder(0);
        GridView grid = folder.findViewById(R.id.one_bucket_grid);
        grid.performItemClick(null, 1, 1);
        OneImageActivity viewer = Robolectric.buildActivity(OneImageActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.one_image_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer gets all three pictures of the folder and opens on the page that was tapped.
        assertEquals(1, pager.getCurrentItem());
        final ProgressZoomImageView page = (ProgressZoomImageView) pager.getChildAt(1).findViewById(R.id.one_imge_zoom_image);
        // Waits until the child at index 1 of that page is GONE before it uses the menu.
        waitFor(() -> page.getChildAt(1).getVisibility() == View.GONE);

        shadowOf(viewer).clickMenuItem(R.id.menu_convert);
        chooseOptions(viewer, R.id.convert_option_preset_ratio_50, R.id.convert_option_save_overwrite);
        waitFor(() -> "The picture was resized.".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new int[] {100, 50}, sizeOf(new File(mCamera, "IMG_1.jpg")));
    }

    @Test
    public void everyFourthResizeShowsTheFullScreenAdFirstAndStillResizes() throws Exception {
        OneBucketActivity folder = startFolder(0);
        ((GridView) folder.findViewById(R.id.one_bucket_grid)).performItemClick(null, 0, 0);
        OneImageActivity viewer = Robolectric.buildActivity(OneImageActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        File shown = new File(mCamera, "IMG_2.jpg");
        // IMG_2.jpg starts 200 wide, and each 75% pass scales the last result: 200 gives 150, 150
        // gives 112.5, stored as 112, 112 gives 84, and 84 gives 63.
        int[] widths = {150, 112, 84, 63};
        for (int i = 0; i < widths.length; i++) {
            // The full-screen condition holds only before the fourth resize.
            assertEquals(i == 3, viewer.isFullScreenShowCondition());
            shadowOf(viewer).clickMenuItem(R.id.menu_convert);
            chooseOptions(viewer, R.id.convert_option_preset_ratio_75, R.id.convert_option_save_overwrite);
            final int count = i + 1;
            // Each resize shows one toast, so the count tells when pass i has finished.
            waitFor(() -> ShadowToast.shownToastCount() == count);
            assertEquals(widths[i], sizeOf(shown)[0]);
        }
        // After the fourth resize, the condition is false again.
        assertFalse(viewer.isFullScreenShowCondition());
    }
}

/*
 * Checks the Camera album screen built on the base fixture, here with 14 pictures, two more than
 * the 12 that can be selected. One test covers listing order, size labels and opening the
 * single-picture viewer. The others cover multi-select mode, entered from the menu or by a long
 * press, with its count title, its refusal of the thirteenth pick and its reset when the mode
 * ends, and the analytics events that reach the FlurryAgent log tag.
 */
package com.telnotec.imageresizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.telnotec.Loopers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotec.imageresizer.BucketInfo;
import com.telnotec.imageresizer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderTest extends AppTestBase {

    @Override
    protected int cameraPictureCount() {
        return 14;
    }

    @Test
    public void folderListsItsPicturesNewestFirstWithSizesAndOpensTheViewer() throws Exception {
        OneBucketActivity folder = startFolder(0);
        assertEquals("Camera", folder.getTitle().toString());
        GridView grid = folder.findViewById(R.id.one_bucket_grid);
        assertEquals(14, grid.getAdapter().getCount());
        // The first cell shows IMG_13, the newest picture, because pictures are listed newest
        // first.
        View first = grid.getChildAt(0);
        final ImageView image = first.findViewById(R.id.one_bucket_grid_item_img);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(((String) image.getTag(R.string.tag_key)).endsWith("IMG_13.jpg"));
        long kiloBytes = new File(mCamera, "IMG_13.jpg").length() / 1024;
        // The size label is the file length divided by 1024 with integer division, followed by "
        // KB".
        assertEquals(kiloBytes + " KB", ((TextView) first.findViewById(R.id.one_bucket_grid_item_image_size)).getText().toString());
        // The checkbox stays hidden outside selection mode.
        assertEquals(View.GONE, first.findViewById(R.id.one_bucket_grid_item_checkbox).getVisibility());

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent viewer = shadowOf(folder).getNextStartedActivity();
        assertEquals(OneImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the clicked position and the album, with the album stored under
        // BucketInfo's simple class name.
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals("Camera", viewer.<BucketInfo>getParcelableExtra(BucketInfo.class.getSimpleName()).getName());
    }

    @Test
    public void selectingCountsUpToTwelveRefusesTheThirteenthAndClearsOnLeaving() {
        OneBucketActivity folder = startFolder(0);
        GridView grid = folder.findViewById(R.id.one_bucket_grid);
        shadowOf(folder).clickMenuItem(R.id.menu_multi_select);
        // The action mode is read through reflection, so renaming mActionMode breaks this line.
        ActionMode mode = ReflectionHelpers.getField(folder, "mActionMode");
        assertEquals("0 selected", mode.getTitle().toString());

        // Thirteen clicks: the first twelve select, and the thirteenth is refused with a toast.
        for (int i = 0; i < 13; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("12 selected", mode.getTitle().toString());
        assertEquals("You can select up to 12 pictures.", ShadowToast.getTextOfLatestToast());
        // Clicking an already selected position deselects it, taking the count from 12 to 11.
        grid.performItemClick(null, 0, 0);
        assertEquals("11 selected", mode.getTitle().toString());
        // Idles the looper so the grid redraws its checkboxes before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.one_bucket_grid_item_checkbox)).isChecked());

        mode.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.one_bucket_grid_item_checkbox).getVisibility());
        // Once the mode has ended, a long press starts it again with only that position selected.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 5, 5);
        mode = ReflectionHelpers.getField(folder, "mActionMode");
        assertEquals("1 selected", mode.getTitle().toString());
    }

    @Test
    public void usageEventsReachFlurry() {
        OneBucketActivity folder = startFolder(0);
        shadowOf(folder).clickMenuItem(R.id.menu_multi_select);
        ReflectionHelpers.<ActionMode>getField(folder, "mActionMode").finish();
        GridView grid = folder.findViewById(R.id.one_bucket_grid);
        // The long press on 0 plus positions 1 to 12 make 13 selections, so the last is refused
        // and logs the over-limit event.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        for (int i = 1; i < 13; i++) {
            grid.performItemClick(null, i, i);
        }
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            events.add(item.msg);
        }
        assertTrue(events.get(0).startsWith("init "));
        // After the init entry, the events appear in the order the actions happened.
        assertEquals(List.of("MultiSelectByMenu", "MultiSelectByLongPress", "MoreThanMaximumSelected"), events.subList(1, 4));
    }
}

/*
 * Checks how the app starts. The launcher entry opens the intro screen. The intro moves on to the
 * album list only once the storage permission is granted. The album list shows one item per folder
 * and opens a folder with its BucketInfo. grantStorage and the shared picture folders come from
 * AppTestBase.
 */
package com.telnotec.imageresizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telnotec.Loopers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotec.imageresizer.BucketInfo;
import com.telnotec.imageresizer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTestBase {

    @Test
    public void launcherWithPermissionGrantedOpensTheAlbums() {
        grantStorage();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry resolves to IntroActivity, not to the album screen.
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        // When the permission is already granted, the intro starts MainActivity straight away and
        // finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void introAsksForThePermissionAndOpensTheAlbumsOnlyOnceAllowed() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Without the permission, the intro starts nothing until the confirm button is tapped.
        assertNull(shadowOf(intro).getNextStartedActivity());

        intro.findViewById(R.id.intro_confirm_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // Robolectric records the permission request as a started intent with this action, which
        // takes it off the queue before the next checks.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(intro).getNextStartedActivity().getAction());
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // Two permissions are requested. If either one is denied, nothing is started.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertNull(shadowOf(intro).getNextStartedActivity());

        grantStorage();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Only a result in which both permissions are granted moves the intro on to MainActivity.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumsShowOneItemPerFolderWithTheNewestThumbnailAndOpenTheFolder() throws Exception {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper so that the album grid has its items before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.main_bucket_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) grid.getChildAt(0).findViewById(R.id.bucket_grid_item_name)).getText().toString());
        assertEquals("Screens", ((TextView) grid.getChildAt(1).findViewById(R.id.bucket_grid_item_name)).getText().toString());
        final ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.bucket_grid_item_img);
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        // The thumbnail's tag holds the path it loaded, and for Camera that is IMG_2.jpg.
        assertTrue(((String) thumbnail.getTag(R.string.tag_key)).endsWith("IMG_2.jpg"));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OneBucketActivity.class.getName(), next.getComponent().getClassName());
        // The folder screen gets its BucketInfo under the class's simple name as the extra key.
        BucketInfo bucketInfo = next.getParcelableExtra(BucketInfo.class.getSimpleName());
        assertEquals("Screens", bucketInfo.getName());
    }
}

/*
 * Before each test, builds a temporary picture library and a MediaProvider over it, so the app's
 * activities see a known set of albums. Subclasses choose how many camera pictures there are by
 * overriding cameraPictureCount. The static helpers grant storage access, start the main activity,
 * tap an album and start the folder activity from the intent that the tap produced.
 */
package com.telnotec.imageresizer.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.android.providers.media.MediaProvider;
import com.telnotec.imageresizer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures in two folders, "Camera" (IMG_0.png, then IMG_1.jpg... newest last) and "Screens", served by the media stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    protected File mCamera;
    protected MediaProvider mProvider;

    @Before
    public void setUpPictures() throws IOException {
        mCamera = mFolder.newFolder("pictures", "Camera");
        File screens = mFolder.newFolder("pictures", "Screens");
        for (int i = 0; i < cameraPictureCount(); i++) {
            // Each picture is 200x100 and modified at 1000 ms times (index+1), so a higher index
            // means a newer picture, and only IMG_0 is a PNG.
            writePicture(new File(mCamera, "IMG_" + i + (i == 0 ? ".png" : ".jpg")), 200, 100, 1000L * (i + 1));
        }
        // Modified at 500 ms, so it is older than every camera picture.
        writePicture(new File(screens, "shot.png"), 80, 60, 500L);
        // Created after all files are written, so it indexes every picture with its final
        // timestamp.
        mProvider = MediaProvider.setup(new File(mFolder.getRoot(), "pictures"));
    }

    /**
     * This is called from setUpPictures, so an override must not rely on fields that are set in
     * that method.
     */
    protected int cameraPictureCount() {
        return 3;
    }

    /** Opens the albums and taps the folder at that position, as a user does. */
    protected static OneBucketActivity startFolder(int position) {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.main_bucket_grid);
        // Clicks with a null view and an id equal to the position.
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        OneBucketActivity folder = Robolectric.buildActivity(OneBucketActivity.class, intent).setup().get();
        // Idles the looper so that work posted while the folder was being set up runs before the
        // test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return folder;
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void writePicture(File file, int width, int height, long modified) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension; the quality of 90 applies to JPEG, and PNG ignores
            // it.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed, since writing the file would otherwise overwrite the
        // timestamp.
        file.setLastModified(modified);
    }

    protected static int[] sizeOf(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outWidth and outHeight are set without allocating pixels;
        // Android sets both to -1 if decoding fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[] {options.outWidth, options.outHeight};
    }
}

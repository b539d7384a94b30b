/*
 * Stand-in for a device starting the app: runs Image Resizer under Robolectric as Android does.
 * The media stand-in is filled from -Dpictures=DIR (one album per subfolder), the manifest's launcher
 * activity starts, the confirm button is tapped and the permission allowed as a user would, and each
 * screen reached is written to target/start-NAME.png; the albums listed are printed.
 * Not a test (surefire's default names leave it out):
 *   mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dpictures=DIR
 */
package com.telnotec.imageresizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MediaProvider.setup(new File(System.getProperty("pictures")));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = startActivity(launch);
        screenshot(intro, "intro");

        intro.findViewById(R.id.intro_confirm_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent next;
        // Robolectric records the permission request as a started intent with no component, like
        // the one StartTest sees, so the loop skips such intents until it finds one that names an
        // activity.
        do {
            next = shadowOf(intro).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        Activity albums = startActivity(next);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screenshot(albums, "albums");
        Adapter adapter = ((GridView) albums.findViewById(R.id.main_bucket_grid)).getAdapter();
        System.out.println(adapter.getCount() + " albums:");
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("  " + ((BucketInfo) adapter.getItem(i)).getName());
        }
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activityClass.getSimpleName());
        return activity;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}

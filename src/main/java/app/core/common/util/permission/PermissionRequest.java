/*
 * Checks and requests the runtime permissions grouped by a PermissionType: request runs the
 * callback at once when all are held, or else asks the system, whose answer is later checked by
 * handleResult.
 */
package app.core.common.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telnotec.imageresizer.MyApplication;

public abstract class PermissionRequest {

    public abstract void onGranted();

    /**
     * Returns false at the first permission not granted, checked against the application instance,
     * so no activity is needed.
     */
    public static boolean isGranted(PermissionType type) {
        for (String permission : type.permissions) {
            if (MyApplication.getInstance().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity, PermissionType type, int requestCode, PermissionRequest request) {
        if (isGranted(type)) {
            request.onGranted();
        } else {
            // onGranted is not called on this path; the answer arrives through the activity's
            // permission result callback.
            activity.requestPermissions(type.permissions, requestCode);
        }
    }

    /**
     * Runs onAllGranted when the system granted every permission asked for.
     */
    public static void handleResult(Activity activity, String[] permissions, int[] grantResults, Runnable onAllGranted) {
        // An empty result, as when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onAllGranted.run();
    }
}

/*
 * Static helpers for the legacy android.hardware.Camera API: choosing a preview size from the
 * supported list, locating the front-facing camera, and stopping and releasing a camera.
 */
package com.telnotec.base.utils;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;

public final class CameraUtils {

    @SuppressWarnings("unused")
    private static final String TAG = CameraUtils.class.getSimpleName();

    private CameraUtils() {
    }

    /**
     * Returns the first size whose width to height is 4:3; for example 640x480 gives 1920 on both
     * sides. Otherwise it returns the first supported size, so the list must not be empty.
     */
    public static Size get3by4RatioPreviewSize(final Parameters params) {
        List<Size> sizes = params.getSupportedPreviewSizes();

        for (Size size : sizes) {
            if (size.width * 3 == size.height * 4) {
                return size;
            }
        }

        return sizes.get(0);
    }

    /**
     * Get first index preview size
     * @param params
     * @return size or null
     */
    @Nullable
    public static Size getBestPreviewSize(final Parameters params) {
        List<Size> sizes = params.getSupportedPreviewSizes();

        if (sizes == null || sizes.size() == 0) {
            return null;
        }

        return sizes.get(0);
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when none exists; one CameraInfo
     * is reused for every query.
     */
    public static int getFacingFrontCameraId() {
        CameraInfo cameraInfo = new CameraInfo();

        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }

        return -1;
     }

    /**
     * Null is ignored, and a failure to stop the preview is swallowed so release is still
     * attempted.
     */
    public static void releaseCamera(final Camera camera) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) { }

            try {
                 camera.release();
                 Log.e(TAG, "camera released");
            } catch (Exception e) {
                Log.e(TAG, "camera release error", e);
            }
         }
     }
}

/*
 * Helpers for ImageView bitmaps and bitmap transforms. They release an ImageView's bitmap, tag an
 * ImageView with the URL it was loaded for so a late load can be checked against it, clip a bitmap
 * to a path, and rotate a bitmap.
 */
package com.telnotec.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import junit.framework.Assert;

public final class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    private static final int KEY_BITMAP_URL = 0x80000502;

    private BitmapUtils() {
    }

    /**
     * The view must be an ImageView holding a BitmapDrawable or no drawable; any other view fails
     * the assertion. The bitmap is recycled before the view is cleared, so it cannot be drawn
     * anywhere afterwards.
     */
    public static void recycleBitmap(final View view) {
        if (!(view instanceof ImageView)) {
            Assert.fail();
        }

        ImageView imageView = (ImageView) view;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();

        if (bitmapDrawable != null) {
            bitmapDrawable.setCallback(null);
            Bitmap bitmap = bitmapDrawable.getBitmap();

            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        imageView.setImageBitmap(null);
    }

    public static void saveURL(final ImageView imageView, final String url) {
        imageView.setTag(KEY_BITMAP_URL, url);
    }

    /**
     * True when the URL stored by saveURL equals url; two nulls also compare equal, so an untagged
     * view matches a null url.
     */
    public static boolean isValidURL(final ImageView imageView, final String url) {
        String targetURL = (String) imageView.getTag(KEY_BITMAP_URL);
        return TextUtils.equals(targetURL, url);
    }

    /**
     * Draws the path as a mask on a new bitmap of the source's size and config, then draws the
     * source with SRC_IN. Only pixels inside the path survive.
     */
    public static Bitmap getCropedBitmap(final Bitmap srcBitmap, final Path cropPath) {
        Bitmap dstBitmap =
                Bitmap.createBitmap(srcBitmap.getWidth(),
                        srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawPath(cropPath, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, 0, 0, paint);

        return dstBitmap;
    }

    /**
     * Returns a new bitmap even for angle 0, and null if creation throws, including an Error such
     * as OutOfMemoryError.
     */
    public static Bitmap getRotatedBitmap(final Bitmap bitmap, final int rotateAngle) {
        try {
            if (rotateAngle == 0) {
                return Bitmap.createBitmap(bitmap);
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotateAngle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            Log.e(TAG, "getRotatedBitmap", e);
        } catch (Error e) {
            Log.e(TAG, "getRotatedBitmap", e);
        }

        return null;
    }
}

/*
 * Resizes pictures on a background thread with options held in a process-wide singleton:
 * setOptions stores the ratio and overwrite choice, and convert copies them, handles the list one
 * picture at a time and then hands the failed paths to the listener on the main thread. Each
 * picture is decoded at full size, scaled, written to a temporary file and renamed onto its
 * target.
 */
package com.telnotec.imageresizer.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telnotec.base.utils.FileUtils;
import com.telnotec.base.utils.MediaScannerUtil;
import com.telnotec.imageresizer.ConvertingImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ImageResizeManager {
    private static final String TAG = ImageResizeManager.class.getSimpleName();
    private static final int DEFAULT_RATIO = 50;
    /**
     * Ignored for PNG output, which is lossless.
     */
    private static final int JPEG_QUALITY = 90;
    private static final String EXTENSION_PNG = "png";
    private static final String NEW_FILE_SUFFIX = "_resized";
    private static final String TEMP_SUFFIX = ".tmp";
    private static ImageResizeManager sInstance;

    /**
     * Defaults used until setOptions is first called: half size, overwriting the original.
     */
    private int mRatio = DEFAULT_RATIO;
    private boolean mOverwrite = true;

    public interface ConvertFinishListener {
        void onConvertFinished(List<String> convertFailImagePathList);
    }

    private ImageResizeManager() {
    }

    public static synchronized ImageResizeManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageResizeManager();
        }
        return sInstance;
    }

    public int getRatio() {
        return mRatio;
    }

    public boolean isOverwrite() {
        return mOverwrite;
    }

    /**
     * Sets the options that the next convert uses.
     *
     * @param ratio     the new size in percent of the old one
     * @param overwrite <code>true</code> to write over the original, <code>false</code> for a new file beside it
     */
    public void setOptions(int ratio, boolean overwrite) {
        mRatio = ratio;
        mOverwrite = overwrite;
    }

    public void convert(Activity activity, final ArrayList<ConvertingImageInfo> convertingImageInfos,
                        final ConvertFinishListener listener) {
        // Only the application context reaches the thread, so the activity itself is not held
        // while it runs.
        final Context context = activity.getApplicationContext();
        // Copied now, so a setOptions call during the run doesn't change pictures still waiting.
        final int ratio = mRatio;
        final boolean overwrite = mOverwrite;
        // Bound to the main looper, so the listener runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> convertFailImagePathList = new ArrayList<>();
                for (ConvertingImageInfo info : convertingImageInfos) {
                    String savedPath = resize(info, ratio, overwrite);
                    if (savedPath == null) {
                        convertFailImagePathList.add(info.imagePath);
                    } else {
                        MediaScannerUtil.scan(context, savedPath);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is empty when every picture succeeded, including when no
                        // pictures were given.
                        listener.onConvertFinished(convertFailImagePathList);
                    }
                });
            }
        }).start();
    }

    /**
     * @return the path written, or <code>null</code> if the picture could not be read or written
     */
    private String resize(ConvertingImageInfo info, int ratio, boolean overwrite) {
        // A minSize of 0 keeps the sample size at 1, so the picture is decoded at full size and
        // turned by its orientation.
        Bitmap bitmap = ThumbnailManager.getRotatedBitmap(info.imagePath, info.imageOrientation, 0);
        if (bitmap == null) {
            return null;
        }
        // Integer math rounds down and never goes below 1; e.g. 4000x3000 at 50 gives 2000x1500,
        // and a side of 50 at ratio 1 gives 0, raised to 1.
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * ratio / 100),
                Math.max(1, bitmap.getHeight() * ratio / 100), true);
        File file = overwrite ? new File(info.imagePath) : getNewFile(info.imagePath);
        // Any extension other than png, in any case, is written as JPEG.
        boolean png = EXTENSION_PNG.equalsIgnoreCase(FileUtils.getExtension(info.imagePath));
        // written beside it first, so that a failed write leaves the original whole
        File temp = new File(file.getPath() + TEMP_SUFFIX);
        boolean written = false;
        try (FileOutputStream fos = new FileOutputStream(temp)) {
            written = resized.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
        } catch (IOException e) {
            Log.e(TAG, "resize " + info.imagePath, e);
        }
        // If compressing fails or throws, or the rename fails, the temporary file is removed and
        // the picture counts as failed.
        if (!written || !temp.renameTo(file)) {
            temp.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * @return a file beside the original, named after it, that no other file has taken
     */
    private File getNewFile(String imagePath) {
        // Counts up from 1 until a free name is found; e.g. with base "/p/cat_resized" and
        // extension ".jpg" it tries "/p/cat_resized.jpg", then "/p/cat_resized(1).jpg".
        String base = FileUtils.getExtensionRemovedFilePath(imagePath) + NEW_FILE_SUFFIX;
        String extension = FileUtils.getExtensionInclDot(imagePath);
        File file = new File(base + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(base + "(" + i + ")" + extension);
        }
        return file;
    }
}

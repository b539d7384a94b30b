package com.telnotec.imageresizer.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnotec.base.utils.BitmapUtils;
import com.telnotec.imageresizer.MyApplication;
import com.telnotec.imageresizer.R;

public final class ThumbnailManager {
    private static ThumbnailManager sInstance;

    private final int mThumbnailSize;

    private ThumbnailManager() {
        mThumbnailSize = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.grid_item_image_size);
    }

    public static synchronized ThumbnailManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbnailManager();
        }
        return sInstance;
    }

    /**
     * @return the picture scaled down to the grid item's size and turned by its orientation
     */
    public Bitmap getBitmap(long imageId, String path, int orientation, long dateInMillis) {
        return getRotatedBitmap(path, orientation, mThumbnailSize);
    }

    /**
     * Decodes the picture halved while both sides stay at least minSize, then turns it by orientation.
     *
     * @return <code>null</code> if the picture can't be read
     */
    public static Bitmap getRotatedBitmap(String path, int orientation, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= minSize
                && minSize > 0) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : BitmapUtils.getRotatedBitmap(bitmap, orientation);
    }
}

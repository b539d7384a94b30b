/*
 * Keeps bitmaps for Volley's ImageLoader as JPEG files in one directory, one file per URL, named
 * by stripping the protocol and then special characters from the URL through the Utils and
 * FileUtils helpers. A lookup decodes that file, retrying at coarser downsampling when decoding
 * fails or runs out of memory, and a store compresses the bitmap into the same file name. Neither
 * reads nor writes anything while FileUtils does not report the SD card as mounted.
 */
package com.telnotec.base.rest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.telnotec.base.utils.FileUtils;
import com.telnotec.base.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 이미지 캐싱 파일
 */
public class BitmapFileCache implements ImageLoader.ImageCache {
    private static final String TAG = BitmapFileCache.class.getSimpleName();

    private static final int MAX_SAMPLING_SIZE = 5;
    private static final boolean DEBUG = false;

    private File mImageCacheDir;

    public BitmapFileCache(File folder) {
        mImageCacheDir = folder;
        if (!mImageCacheDir.exists()) {
            mImageCacheDir.mkdir();
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        String refinedFileName = getRefinedFileName(url);

        File file = getImageCacheFile(refinedFileName);
        Bitmap bitmap = null;

        if (file != null && file.exists()) {

            // Tries sampleSize 0 to 4, i.e. inSampleSize 1, 2, 4, 8 and 16, stopping at the first
            // non-null decode; if all five fail, null is returned and ImageLoader treats it as a
            // cache miss.
            int sampleSize = 0;
            while (sampleSize < MAX_SAMPLING_SIZE &&
                    bitmap == null) {
                bitmap = getBitmap(file, sampleSize++);
            }
        }
        return bitmap;
    }

    /**
     * Get bitmap
     *
     * @param sampleSize   - downscaling 양을 지정함. pow(2, sampleSize) 만큼 다운스케일 되어 Bitmap이 로딩됨
     */
    private Bitmap getBitmap(File fileToDecode, int sampleSize) {
        //decode image with downscaling
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // For example, sampleSize 3 gives inSampleSize 8, loading one eighth of the width and
        // height, while sampleSize 0 gives 1, the full-size image.
        opts.inSampleSize = (int) Math.pow(2.0, sampleSize);
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(fileToDecode.getAbsolutePath(), opts);
        } catch (OutOfMemoryError ex) {
            Log.e(TAG, "OutOfMemoryError with sampleSize " + sampleSize);
        }
        return bm;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        String refinedFileName = getRefinedFileName(url);
        File file = getImageCacheFile(refinedFileName);

        if (file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Stored as JPEG at quality 90 under the same refined name that getBitmap
                // computes, so a later lookup for the same URL finds this file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (Exception e) {
                Log.e(TAG, "putBitmap", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        Log.e(TAG, "closing fos", e);
                    }
                }
            }
        }
    }

    private String getRefinedFileName(String url) {
        String protocolRemoved = Utils.getProtocolRemovedUrl(url);
        return FileUtils.getSpecialCharRemovedFileName(protocolRemoved);
    }

    private File getImageCacheFile(String fileName) {
        File cacheFile = null;
        // A null result is the signal both getBitmap and putBitmap use to skip reading and
        // writing.
        if (FileUtils.isSDCardMounted()) {
            cacheFile = new File(mImageCacheDir, fileName);
        }
        return cacheFile;
    }

    /**
     * Clearing default Image Cache Directory
     */
    public void clearCacheDir() {
        if (FileUtils.isSDCardMounted()) {
            // The file list is taken on the calling thread, so files written after this point are
            // not deleted; only direct entries of the directory are listed.
            final File[] files = mImageCacheDir.listFiles();
            if (files == null) {
                return;
            }

            // START THREAD TO DELETE CACHED FILE
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }).start();
        }
    }
}

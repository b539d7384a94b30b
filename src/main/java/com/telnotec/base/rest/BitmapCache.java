/*
 * Serves as Volley ImageLoader's memory cache, keyed by image URL; entries are weighed in bytes
 * and the least recently used are dropped once the total passes the limit.
 */
package com.telnotec.base.rest;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of bitmaps, sized to an eighth of the heap.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache() {
        // The limit is in bytes, matching sizeOf; e.g. a 256 MiB heap gives 32 MiB.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}

/*
 * Loads bitmaps for ImageViews on a background HandlerThread and applies each one on the thread
 * that created the manager. addToQueue keeps at most one pending request per ImageView at the tail
 * of a shared list. A single Runnable takes the head, gets a bitmap from the in-memory cache or
 * the BitmapGetListener, posts it to mMainHandler and reschedules itself until the queue is empty.
 * Requests compare equal by ImageView alone, so queueing a view again replaces its earlier
 * request, and a result is dropped if its view was queued again while it loaded.
 */
package com.telnotec.base.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telnotec.base.R;
import com.telnotec.base.rest.BitmapCache;

import java.util.Collection;
import java.util.LinkedList;

public final class ImageSetManager {

    private static final int DEFAULT_ORIENTATION = 0;
    private static final long DEFAULT_TIME_IN_MILLIS = 0L;
    private static final long INVALID_ID = 0L;
    /**
     * Pending requests, one per ImageView because ImageSetInfo.equals compares views. The UI
     * thread and the loader thread share this list, so every access locks on it.
     */
    private LinkedList<ImageSetInfo> mImageSetInfoQueue = new LinkedList<ImageSetInfo>();
    private BitmapGetListener mBitmapListener;
    private BitmapCache mBitmapCache = new BitmapCache();
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the manager; the ImageView updates run there.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Bound in the constructor to the "ImageSet" HandlerThread, where all bitmap loading runs.
     */
    private Handler mHandler;
    /**
     * When false, getBitmap neither reads from nor writes to mBitmapCache.
     */
    private boolean mUseCache = true;
    private Runnable mImageSetRunnable = new Runnable() {
        @Override
        public void run() {
            final ImageSetInfo imageSetInfo;
            synchronized (mImageSetInfoQueue) {
                if (mImageSetInfoQueue.size() == 0) {
                    return;
                }
                // Taking the head under the lock keeps FIFO order, and the lock is released before
                // the slow bitmap load.
                imageSetInfo = mImageSetInfoQueue.remove(0);
            }

            final String key = getKey(imageSetInfo);
            final ImageView imageView = imageSetInfo.getImageView();
            final Bitmap bitmap = getBitmap(imageSetInfo);
            final ImageSetInfo.ImageSetListener listener = imageSetInfo.getImageSetListener();

            // If the same view was queued again during the load, the newer request wins and this
            // bitmap is discarded; the newer request runs on a later pass.
            synchronized (mImageSetInfoQueue) {
                if (mImageSetInfoQueue.contains(imageSetInfo)) {
                    return;
                }
            }

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the view can be queued again between
                    // the post and this run.
                    synchronized (mImageSetInfoQueue) {
                        if (mImageSetInfoQueue.contains(imageSetInfo)) {
                            return;
                        }
                    }
                    // Clears any background drawable first. A null bitmap also clears the image,
                    // and the listener then receives false.
                    imageView.setBackgroundResource(0);
                    imageView.setImageBitmap(bitmap);
                    // Stores the key under R.string.tag_key, so the view records which image it
                    // now shows.
                    imageView.setTag(R.string.tag_key, key);
                    if (listener != null) {
                        listener.onImageSet(bitmap != null);
                    }
                }
            });
            // Schedules the next entry; once the queue is empty, the next run returns at once and
            // the chain ends.
            startImageSet();
        }
    };

    public ImageSetManager(BitmapGetListener bitmapListener) {
        HandlerThread handlerThread = new HandlerThread("ImageSet");
        handlerThread.start();
        // The thread is started before getLooper is read, because its Looper exists only while the
        // thread runs; destroy quits it.
        mHandler = new Handler(handlerThread.getLooper());
        mBitmapListener = bitmapListener;
    }

    public void setUseCache(boolean useCache) {
        this.mUseCache = useCache;
    }

    private void startImageSet() {
        // Removing first keeps at most one pending run of the shared Runnable, however many
        // additions arrive.
        mHandler.removeCallbacks(mImageSetRunnable);
        mHandler.post(mImageSetRunnable);
    }

    public void setBitmapListener(BitmapGetListener bitmapListener) {
        this.mBitmapListener = bitmapListener;
    }

    /**
     * Each overload fills the fields it lacks with INVALID_ID, a null path, DEFAULT_ORIENTATION,
     * DEFAULT_TIME_IN_MILLIS or a null listener, then forwards to addToQueue(ImageSetInfo).
     */
    public void addToQueue(ImageView imageView, long imageId, String imageFilePath,
                           int orientation, long dateInMillis, ImageSetInfo.ImageSetListener imageSetListener) {

        addToQueue(new ImageSetInfo(imageView, imageId, imageFilePath, orientation, dateInMillis,
            imageSetListener));
    }

    public void addToQueue(ImageView imageView, String imageFilePath, long dateInMillis,
                           ImageSetInfo.ImageSetListener imageSetListener) {
        addToQueue(new ImageSetInfo(imageView, INVALID_ID, imageFilePath, DEFAULT_ORIENTATION, dateInMillis, imageSetListener));
    }
    public void addToQueue(ImageView imageView, String imageFilePath, int orientation,
                           ImageSetInfo.ImageSetListener imageSetListener) {
        addToQueue(new ImageSetInfo(imageView, INVALID_ID, imageFilePath, orientation, DEFAULT_TIME_IN_MILLIS, imageSetListener));
    }
    public void addToQueue(ImageView imageView, long imageId, long dateInMillis, ImageSetInfo.ImageSetListener imageSetListener) {
        addToQueue(new ImageSetInfo(imageView, imageId, null, DEFAULT_ORIENTATION, dateInMillis, imageSetListener));
    }
    public void addToQueue(ImageView imageView, String imageFilePath, ImageSetInfo.ImageSetListener imageSetListener) {
        addToQueue(new ImageSetInfo(imageView, INVALID_ID, imageFilePath, DEFAULT_ORIENTATION,DEFAULT_TIME_IN_MILLIS,  imageSetListener));
    }
    public void addToQueue(ImageView imageView, long imageId, ImageSetInfo.ImageSetListener imageSetListener) {
        addToQueue(new ImageSetInfo(imageView, imageId, null, DEFAULT_ORIENTATION, DEFAULT_TIME_IN_MILLIS, imageSetListener));
    }

    public void addToQueue(ImageView imageView, long imageId, String imageFilePath,
                           long dateInMillis) {
        addToQueue(new ImageSetInfo(imageView, imageId, imageFilePath, DEFAULT_ORIENTATION,
            dateInMillis, null));
    }

    public void addToQueue(ImageView imageView, String imageFilePath, long dateInMillis) {
        addToQueue(new ImageSetInfo(imageView, INVALID_ID, imageFilePath, DEFAULT_ORIENTATION, dateInMillis, null));
    }

    public void addToQueue(ImageView imageView, long imageId, long dateInMillis) {
        addToQueue(new ImageSetInfo(imageView, imageId, null, DEFAULT_ORIENTATION, dateInMillis, null));
    }

    public void addToQueue(ImageView imageView, long imageId, String imageFilePath,
                           int imageOrientation, long dateInMillis) {
        addToQueue(new ImageSetInfo(imageView, imageId, imageFilePath, imageOrientation, dateInMillis, null));
    }

    /*
     * 멀티 쓰레드가 접근할 때 queue 사용시 synchronize 해줘야한다.
     */
    public void removeFromQueue(ImageView imageView) {
        synchronized (mImageSetInfoQueue) {
            // The probe has only its view set, and equals compares views, so this removes the
            // pending request for that view whatever its other fields. A request the loader has
            // already taken is not affected.
            mImageSetInfoQueue.remove(new ImageSetInfo(imageView));
        }
    }

    public void addToQueue(Collection<? extends ImageSetInfo> imageSetInfos) {
        for (ImageSetInfo imageSetInfo : imageSetInfos) {
            addToQueue(imageSetInfo);
        }
    }

    public void addToQueue(ImageSetInfo imageSetInfo) {
        synchronized (mImageSetInfoQueue) {
            // Example: with queue [A, B, C], a new request for B's view gives [A, C, B']. The old
            // request is dropped and the new one waits at the tail.
            int index = mImageSetInfoQueue.indexOf(imageSetInfo);
            if (index != -1) {
                mImageSetInfoQueue.remove(index);
            }

            /*
             * Orter Queue 에서 바로 삭제를 하기 때문 첫번째 index에 넣으면 FIFO 가 보장되지 않는다.
             */
            mImageSetInfoQueue.add(imageSetInfo);
        }
        // Called outside the lock because it only schedules the loader.
        startImageSet();
    }

    private String getKey(ImageSetInfo imageSetInfo) {
        // The file path is preferred; without one the numeric id is used, so id 42 gives key "42"
        // and INVALID_ID gives "0".
        String key = imageSetInfo.getImageFilePath();
        if (TextUtils.isEmpty(key)) {
            key = imageSetInfo.getImageId() + "";
        }
        return key;
    }

    @Nullable
    private Bitmap getBitmap(ImageSetInfo imageSetInfo) {
        String key = getKey(imageSetInfo);

        Bitmap bitmap = null;
        if (mUseCache) {
            if (!TextUtils.isEmpty(key)) {
                bitmap = mBitmapCache.getBitmap(key);
            }
            // A cache hit returns without calling the listener.
            if (bitmap != null) {
                return bitmap;
            }
        }

        if (mBitmapListener != null) {
            // Runs on the loader thread, so the listener may block. Only non-null results are
            // cached, under the same key.
            bitmap = mBitmapListener.getBitmap(imageSetInfo);
            if (mUseCache && !TextUtils.isEmpty(key) && bitmap != null) {
                mBitmapCache.putBitmap(key, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Reads the cache directly, whatever mUseCache is set to.
     */
    public Bitmap getCachedBitmap(String key) {
        return mBitmapCache.getBitmap(key);
    }

    /**
     * A mutable request record passed from addToQueue to the loader and to
     * BitmapGetListener.getBitmap. The loader reads its fields when it takes the request, not when
     * the request is queued.
     */
    public static class ImageSetInfo {

        private ImageSetListener imageSetListener;
        private ImageView imageView;
        private long imageId;
        private String imageFilePath;
        private int imageOrientation;
        private long dateInMillis;

        public interface ImageSetListener {
            void onImageSet(boolean isSet);
        }

        /**
         * ImageView 만 있으면 id 와 filePath 는 default 값으로 판단 한다.
         * 큐에서 비교(equals)할 때 사용된다.
         */
        public ImageSetInfo(ImageView imageView) {
            // Leaves the listener null; the default fields make it a probe for lookups by view.
            this(imageView, INVALID_ID, null, DEFAULT_ORIENTATION, DEFAULT_TIME_IN_MILLIS);
        }

        public ImageSetListener getImageSetListener() {
            return imageSetListener;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public long getImageId() {
            return imageId;
        }

        public String getImageFilePath() {
            return imageFilePath;
        }

        public ImageSetInfo(ImageView imageView, String imageFilePath, long dateInMillis) {
            this(imageView, INVALID_ID, imageFilePath, DEFAULT_ORIENTATION, dateInMillis);
        }
        public ImageSetInfo(ImageView imageView, long imageId, long dateInMillis) {
            this(imageView, imageId, null, DEFAULT_ORIENTATION, dateInMillis);
        }

        public ImageSetInfo(ImageView imageView, long imageId, String imageFilePath,
                            int imageOrientation, long dateInMillis) {
            this.imageView = imageView;
            this.imageId = imageId;
            this.imageFilePath = imageFilePath;
            this.imageOrientation = imageOrientation;
            this.dateInMillis = dateInMillis;
        }

        public ImageSetInfo(ImageView imageView, long imageId, String imageFilePath, int orientation,
                            long dateInMillis, ImageSetListener imageSetListener) {
            // Chains to the five-argument constructor, then sets the listener, the only field that
            // constructor leaves unset.
            this(imageView, imageId, imageFilePath, orientation, dateInMillis);
            this.imageSetListener = imageSetListener;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setImageFilePath(String imageFilePath) {
            this.imageFilePath = imageFilePath;
        }

        public void setImageId(long imageId) {
            this.imageId = imageId;
        }

        public long getDateInMillis() {
            return dateInMillis;
        }

        public void setDateInMillis(long dateInMillis) {
            this.dateInMillis = dateInMillis;
        }

        public void setImageSetListener(ImageSetListener imageSetListener) {
            this.imageSetListener = imageSetListener;
        }

        public int getImageOrientation() {
            return imageOrientation;
        }

        public void setImageOrientation(int imageOrientation) {
            this.imageOrientation = imageOrientation;
        }

        /**
         * 큐의 indexOf, remove, contains 에서 사용된다.
         * imageView 만 비교한다.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ImageSetInfo)) {
                return false;
            } else {
                ImageSetInfo another = (ImageSetInfo)o;
                // Requires a non-null imageView on this object, as hashCode does.
                return imageView.equals(another.imageView);
            }
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 17;

            // Example: a view hash of 5 gives 5 * 31 + 17 = 172. Equal views give equal hashes,
            // which matches equals.
            result = imageView.hashCode() * prime + result;
            return result;
        }

    }

    public boolean isQueued(ImageView imageView) {
        //Imageview 에 상관없이 imageview가 같으면 queue 에 있는 것으로... queue remove 할 때에도 참고 부탁
        synchronized (mImageSetInfoQueue) {
            return mImageSetInfoQueue.contains(new ImageSetInfo(imageView));
        }
    }

    public void destroy() {
        // First the pending run is removed, then the Looper quits so the loader thread ends, then
        // the queue is emptied. A post already sent to mMainHandler still finds its view absent
        // from the now empty queue and applies its bitmap.
        mHandler.removeCallbacks(mImageSetRunnable);
        mHandler.getLooper().quit();
        synchronized (mImageSetInfoQueue) {
            mImageSetInfoQueue.clear();
        }
    }

    public interface BitmapGetListener {
        /**
         * Called on the loader thread. A null return leaves the view without an image and reports
         * false to the ImageSetListener.
         */
        Bitmap getBitmap(ImageSetInfo imageLoadInfo);
    }

    @Override
    public String toString() {
        return "ImageSetManager{" +
                "mImageSetInfoQueue=" + mImageSetInfoQueue +
                ", mBitmapListener=" + mBitmapListener +
                ", mBitmapCache=" + mBitmapCache +
                ", mMainHandler=" + mMainHandler +
                ", mHandler=" + mHandler +
                ", mUseCache=" + mUseCache +
                ", mImageSetRunnable=" + mImageSetRunnable +
                '}';
    }
}

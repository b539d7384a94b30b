/*
 * Wraps a zoomable image view in a frame with an indeterminate spinner centred over it, to show
 * while the image loads. Each constructor builds both children, the image first so the spinner is
 * drawn above it. Image setters and the zoom switch pass straight to the inner view, and tag reads
 * and writes are redirected there too. Callers hide the spinner themselves once loading ends.
 */
package com.telnotec.imageresizer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telnotec.base.view.ZoomImageView;

/**
 * Represents a normal {@link android.widget.ImageView} with zoomable capabilities, but it's wrapped in a {@link android.widget.FrameLayout}
 * which can have a {@link android.widget.ProgressBar} placed on top to indicate progress of the image loading.
 */
public class ProgressZoomImageView extends FrameLayout {
    private ProgressBar mProgressBar;
    private ZoomImageView mZoomImageView;

    public ProgressZoomImageView(Context context) {
        super(context);
        initView();
    }

    public ProgressZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A FrameLayout draws children in the order added, so the image must be added before the
     * spinner for the spinner to stay on top.
     */
    private void initView(){
        initZoomableImageView();
        initProgressBar();
    }
    private void initProgressBar() {
        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setIndeterminate(true);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        addView(mProgressBar, lp);
    }

    private void initZoomableImageView() {
        mZoomImageView = new ZoomImageView(getContext());
        // Reads the frame's own tag through super, because the overridden getTag would read the
        // inner view, which has no tag yet.
        mZoomImageView.setTag(super.getTag());
        addView(mZoomImageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        mZoomImageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable){
        mZoomImageView.setImageDrawable(drawable);
    }

    public void setImageUri(Uri uri) {
        mZoomImageView.setImageURI(uri);
    }
    public void setZoomEnabled(boolean zoomEnabled){
        mZoomImageView.setZoomEnabled(zoomEnabled);
    }
    /**
     * Takes the spinner out of layout entirely; nothing in this class makes it visible again.
     */
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    public ImageView getRealView () {
        return mZoomImageView;
    }


    /**
     * Keyed tags are stored on the inner view, not on the frame.
     */
    @Override
    public void setTag(int key, Object tag) {
        mZoomImageView.setTag(key, tag);
    }

    @Override
    public void setTag(Object tag) {
        mZoomImageView.setTag(tag);
    }

    @Override
    public Object getTag() {
        return mZoomImageView.getTag();
    }

    @Override
    public Object getTag(int key) {
        return mZoomImageView.getTag(key);
    }
}

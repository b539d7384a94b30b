/*
 * Shows an image that can be panned, pinch-zoomed and double-tap zoomed by rewriting the view's
 * image matrix. Every touch event goes first to a gesture detector for double taps and then to a
 * touch listener that rebuilds mCurrentMatrix from a snapshot taken when the gesture began. After
 * each change, calculateNewCurrentMatrix keeps the image edges inside the view, centres any axis
 * smaller than the view, snaps back to the fit scale when the whole image fits, and falls back to
 * mPrevMatrix if the scale passes the maximum. Setting a new image or changing the layout resets
 * the matrix to the fitted, centred state and records that fit scale.
 */
package com.telnotec.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    protected static final String   TAG                  = ZoomImageView.class
                                                                 .getSimpleName();

    /**
     * Touch state: single-finger drag, two-finger pinch, or neither after a second finger lifts.
     */
    private static final int        MODE_NONE            = 1;
    private static final int        MODE_DRAG            = 2;
    private static final int        MODE_ZOOM            = 3;
    
    /**
     * Selects which axis is fitted first in setMatrixScaleToOriginalState.
     */
    private static final int        WIDTH               = 0;
    private static final int        HEIGHT              = 1;
    
    /**
     * Caps the absolute matrix scale entries, not the scale relative to the fit scale.
     */
    private static final int        MAXIMUM_SCALE_FACTOR = 10;
    

    private int                     mMode                = MODE_NONE;

    /**
     * The live matrix handed to setImageMatrix; all gestures edit it in place.
     */
    private Matrix                  mCurrentMatrix       = new Matrix();
    /**
     * Snapshot taken at ACTION_DOWN and at a valid ACTION_POINTER_DOWN; drag and pinch rebuild
     * from it so corrections don't pile up across move events.
     */
    private Matrix                  mTouchInitMatrix     = new Matrix();
    /**
     * Last matrix accepted by calculateNewCurrentMatrix, used to undo a step that exceeds the
     * maximum scale.
     */
    private Matrix                  mPrevMatrix          = new Matrix();

    private MotionEvent             mStartEvent;
    private PointF                  mMidPoint            = new PointF();

    /**
     * Fit scale from the last reset. It stays 0 until a drawable is present, so until then
     * isOriginalZoomState is false for any positive scale.
     */
    private float                   mOriginalScaleX      = 0;
    /**
     * Finger distance when the pinch began; the current distance divided by it gives the zoom
     * ratio.
     */
    private float                   mPinchPointerDistance = 1;
    
    private GestureDetector         mGestureDetector;
    
    private boolean                 mIsMatrixInitialState = true;

    private boolean                 mZoomable = true;


    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDoubleTabDetector();
        // MATRIX scale type is what makes ImageView draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        setZoomEnabled(mZoomable);
    }

    private void initDoubleTabDetector() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            
            @Override
            public void onShowPress(MotionEvent e) {
            }
            
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                return false;
            }
            
            @Override
            public void onLongPress(MotionEvent e) {
            }
            
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                return false;
            }
            
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }
            
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
            
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image, or a pinch in progress, is reset to fit; otherwise the tap zooms
                // in around the tapped point.
                if (!isMatrixInitialState()) {
                    setImageMatrixAsInitialState();
                }
                else {
                    setImageMatrixAsDoubleScaledState(e);
                }
                
                return true;
            }
        });
    }

    public void setZoomEnabled(boolean enable) {
        mZoomable = enable;
        // Installing the listener replaces any touch listener set elsewhere, and disabling removes
        // it.
        setOnTouchListener(mZoomable ? mOnTouchListener : null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit scale depends on the view size, so the matrix is reset only when the bounds
        // changed.
        if (changed) {
            setImageMatrixAsInitialState();
        }
    }
    
    public boolean isZoomEnabled() {
        return mZoomable;
    }
    
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setImageMatrixAsInitialState();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setImageMatrixAsInitialState();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setImageMatrixAsInitialState();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setImageMatrixAsInitialState();
    }

    private boolean isOriginalZoomState(float[] matrixValue) {
        // True when both scale entries are at or below the fit scale, meaning the image is not
        // zoomed past its fitted size.
        return matrixValue[Matrix.MSCALE_X] <= mOriginalScaleX && matrixValue[Matrix.MSCALE_Y] <= mOriginalScaleX;
    }

    private void setImageMatrixAsInitialState() {
        if (mCurrentMatrix == null) {
            // called by the parent constructor for android:src, before the fields are set: onLayout sets it later
            return;
        }
        float[] value = new float[9];
        mCurrentMatrix.getValues(value);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            int scaleWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
            int scaleHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);
            // Translation is cleared first so setMatrixTrans only has to centre axes that end up
            // smaller than the view.
            value[Matrix.MTRANS_X] = 0;
            value[Matrix.MTRANS_Y] = 0;
            setMatrixScaleToOriginalState(value, imageWidth, imageHeight, scaleWidth, scaleHeight);
            setMatrixTrans(value, imageWidth, imageHeight, scaleWidth, scaleHeight);
            mCurrentMatrix.setValues(value);
            setImageMatrix(mCurrentMatrix);
            // Recorded after fitting, so later zoom checks compare against this exact fitted
            // scale.
            mOriginalScaleX = value[Matrix.MSCALE_X];
        }
    }

    private void calculateNewCurrentMatrix() {
        float[] value = new float[9];
        mCurrentMatrix.getValues(value);
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            int scaleWidth = (int) (imageWidth * value[Matrix.MSCALE_X]);
            int scaleHeight = (int) (imageHeight * value[Matrix.MSCALE_Y]);
            
            // Clamps translation to between width minus scaled width and 0 so no gap shows at
            // either edge. With a view width of 1080 and a scaled width of 2160, transX stays in
            // -1080..0. When the image is narrower, both checks leave 0, and setMatrixTrans then
            // centres it.
            if (value[Matrix.MTRANS_X] < width - scaleWidth) {
                value[Matrix.MTRANS_X] = width - scaleWidth;
            }
            if (value[Matrix.MTRANS_Y] < height - scaleHeight) {
                value[Matrix.MTRANS_Y] = height - scaleHeight;
            }
            if (value[Matrix.MTRANS_X] > 0) {
                value[Matrix.MTRANS_X] = 0;
            }
            if (value[Matrix.MTRANS_Y] > 0) {
                value[Matrix.MTRANS_Y] = 0;
            }
            
            // Past the cap, the previous scale and translation replace the new ones, including the
            // clamping just done.
            if (value[Matrix.MSCALE_X] > MAXIMUM_SCALE_FACTOR || value[Matrix.MSCALE_Y] > MAXIMUM_SCALE_FACTOR) {
                restoreMatrixToPrevState(value);
            }
            
            else {
                // When the whole image fits in the view, it snaps back to the fitted scale and
                // counts as the initial state again.
                if (scaleWidth <= width && scaleHeight <= height) {
                    setMatrixScaleToOriginalState(value, imageWidth, imageHeight, scaleWidth, scaleHeight);
                }
                else {
                    mIsMatrixInitialState = false;
                }
                
                setMatrixTrans(value, imageWidth, imageHeight, scaleWidth, scaleHeight);
            }
            mCurrentMatrix.setValues(value);
            // Records the accepted result as the fallback for the next over-zoom.
            mPrevMatrix.set(mCurrentMatrix);
        }
    }

    /**
     * Copies only the scale and translation entries; the skew and perspective entries of
     * matrixValue are kept.
     */
    private void restoreMatrixToPrevState(float[] matrixValue) {
        float[] prevValue = new float[9];
        mPrevMatrix.getValues(prevValue);
        matrixValue[Matrix.MSCALE_X] = prevValue[Matrix.MSCALE_X];
        matrixValue[Matrix.MSCALE_Y] = prevValue[Matrix.MSCALE_Y];
        matrixValue[Matrix.MTRANS_X] = prevValue[Matrix.MTRANS_X];
        matrixValue[Matrix.MTRANS_Y] = prevValue[Matrix.MTRANS_Y];
    }

    private void setMatrixTrans(float[] value, int imageWidth, int imageHeight,
            int scaleWidth, int scaleHeight) {
        int width = getWidth();
        int height = getHeight();
        // Sizes come from the current scale entries. For each axis where the scaled image is
        // smaller than the view, that axis is centred. Example: a view width of 1080 and a scaled
        // width of 540 give transX = 540 - 270 = 270. Larger axes keep their clamped translation.
        int scaleWidthRelatedToXMatrixScale = (int) (imageWidth * value[Matrix.MSCALE_X]);
        int scaleHeightRelatedToYMatrixScale = (int) (imageHeight * value[Matrix.MSCALE_Y]);
        if (scaleWidthRelatedToXMatrixScale < width) {
            value[Matrix.MTRANS_X] = width / 2f - scaleWidthRelatedToXMatrixScale / 2f;
        }
        if (scaleHeightRelatedToYMatrixScale < height) {
            value[Matrix.MTRANS_Y] = height / 2f - scaleHeightRelatedToYMatrixScale / 2f;
        }
    }
    
    private void setImageMatrixAsDoubleScaledState(MotionEvent e) {
        // Doubles the scale around the tap point, then clamps it like any other gesture step.
        mCurrentMatrix.postScale(2, 2, e.getX(), e.getY());
        calculateNewCurrentMatrix();
        setImageMatrix(mCurrentMatrix);
    }
    
    private void setMatrixScaleToOriginalState(float[] matrixValue, int imageWidth, int imageHeight, 
            int scaleWidth, int scaleHeight) {
        int width = getWidth();
        int height = getHeight();
        
        // Fits the longer image side first. For a 2000x1000 image in a 1080x1920 view, the scale
        // is 1080/2000 = 0.54, giving 1080x540. For 1000x1000 in a 1080x600 view, the width fit
        // gives 1.08, but 1080 > 600, so the scale drops to 600/1000 = 0.6.
        int originalImageState = WIDTH;
        if (imageWidth < imageHeight) {
            originalImageState = HEIGHT;
        }
        
        if (originalImageState == WIDTH) {
            matrixValue[Matrix.MSCALE_X] = matrixValue[Matrix.MSCALE_Y] = ((float) width) / imageWidth;
        }
        if (originalImageState == HEIGHT) {
            matrixValue[Matrix.MSCALE_X] = matrixValue[Matrix.MSCALE_Y] = ((float) height) / imageHeight;
        }
        
        // The incoming scaled sizes are recomputed from the newly chosen scale before the overflow
        // checks.
        scaleWidth = (int) (imageWidth * matrixValue[Matrix.MSCALE_X]);
        scaleHeight = (int) (imageHeight * matrixValue[Matrix.MSCALE_Y]);
        
        if (scaleWidth > width) {
            matrixValue[Matrix.MSCALE_X] = matrixValue[Matrix.MSCALE_Y] = ((float) width) / imageWidth;
        }
        if (scaleHeight > getHeight()) {
            matrixValue[Matrix.MSCALE_X] = matrixValue[Matrix.MSCALE_Y] = ((float) height) / imageHeight;
        }
        
        mIsMatrixInitialState = true;
    }
    
    

    private OnTouchListener mOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees every event before the switch, so a double tap is handled
            // alongside the normal drag handling.
            mGestureDetector.onTouchEvent(event);
            float[] value = new float[9];
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_DRAG;
                // The drag offset is measured from this snapshot and from mStartEvent.
                mTouchInitMatrix.set(mCurrentMatrix);
                if (mStartEvent != null) {
                    // A private copy of the down event is kept and the previous copy recycled, so
                    // its coordinates stay valid for the rest of the drag.
                    mStartEvent.recycle();
                }
                mStartEvent = MotionEvent.obtain(event);
                
                break;
                
            case MotionEvent.ACTION_MOVE:
                switch (mMode) {
                case MODE_DRAG:
                    mCurrentMatrix.getValues(value);
                    // At or below the fit scale, dragging does not move the image; the clamp and
                    // apply still run.
                    if (!isOriginalZoomState(value)) {
                        mCurrentMatrix.set(mTouchInitMatrix);
                        mCurrentMatrix.postTranslate(event.getX() - mStartEvent.getX(),
                                event.getY() - mStartEvent.getY());
                    }
                    calculateNewCurrentMatrix();
                    setImageMatrix(mCurrentMatrix);
                    break;
                case MODE_ZOOM:
                    float distance = getDistance(event);
                    // Ignores finger spreads of 10 pixels or less. For example, a pinch that
                    // starts at 200 and reaches 300 scales the snapshot by 1.5 around the
                    // midpoint.
                    if (distance > 10f) {
                        mCurrentMatrix.set(mTouchInitMatrix);
                        float distanceDiff = distance / mPinchPointerDistance;
                        mCurrentMatrix.postScale(distanceDiff, distanceDiff,
                                mMidPoint.x, mMidPoint.y);
                    }
                    calculateNewCurrentMatrix();
                    setImageMatrix(mCurrentMatrix);
                    break;
                default:
                    calculateNewCurrentMatrix();
                    setImageMatrix(mCurrentMatrix);    
                }
                break;
                
            case MotionEvent.ACTION_POINTER_DOWN:
                mMode = MODE_ZOOM;
                mPinchPointerDistance = getDistance(event);
                // With a distance under 1, mode is still ZOOM, but the snapshot and midpoint keep
                // their earlier values.
                if (mPinchPointerDistance < 1) {
                    
                    break;
                }
                mTouchInitMatrix.set(mCurrentMatrix);
                midPoint(mMidPoint, event);
                break;
                
            case MotionEvent.ACTION_POINTER_UP:
                mMode = MODE_NONE;
                mCurrentMatrix.getValues(value);
                // Lifting a finger at or below the fit scale returns the image to its fitted,
                // centred state.
                if (isOriginalZoomState(value)) {
                    setImageMatrixAsInitialState();
                }
                break;
                
            default:
                // Other actions, such as the final ACTION_UP, just clamp and apply the current
                // matrix.
                calculateNewCurrentMatrix();
                setImageMatrix(mCurrentMatrix);    
            }

            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }
    };

    @SuppressLint("FloatMath")
    private float getDistance(MotionEvent event) {
        // If reading the second pointer throws, the distance stays 0, which the callers treat as
        // too small to zoom.
        float distance = 0f;
        
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            distance = FloatMath.sqrt(x * x + y * y);
        }
        catch (Exception e) {
        }
        
        return distance;
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers to give the pinch centre used as the scale pivot.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public boolean isMatrixInitialState() {
        // Reports false while a pinch is active, even if the matrix last snapped to the fit scale.
        return mIsMatrixInitialState && mMode != MODE_ZOOM;
    }

}

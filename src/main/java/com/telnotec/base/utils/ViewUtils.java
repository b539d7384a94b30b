/*
 * Static helpers for common view chores: inflating a layout, reading the display width and height,
 * setting TextView text, tinting a background, setting alpha, and testing whether a touch falls
 * inside a view. The methods keep no state and do not call each other; the size and alpha helpers
 * each choose between two platform APIs using a version check from Utils.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public final class ViewUtils {
    
    private ViewUtils() {}
    
    public static View getInflatedView(final Context context, int layoutId) {
        // With a null root, the inflated root's layout_ attributes have no parent to apply them,
        // so the caller must attach and size the view itself.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width;
        // On the older path the deprecated Display.getWidth is used; otherwise getSize fills a
        // Point with the size in pixels.
        if (Utils.getSDKVersion() < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = wm.getDefaultDisplay().getWidth();
        }
        else {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            width = point.x;
        }
        
        return width;
    }
    
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height;
        
        if (Utils.getSDKVersion() < Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = wm.getDefaultDisplay().getHeight();
        }
        else {
            Point screenSize = new Point();
            wm.getDefaultDisplay().getSize(screenSize);
            height = screenSize.y;
        }
        
        return height;
    }

    public static void setText(final View view, final String str) {
        // The view must be a TextView or a subclass, or the cast throws ClassCastException.
        TextView tv = (TextView) view;
        tv.setText(str);
    }

    public static void setText(final View view, final int strResId) {
        TextView tv = (TextView) view;
        tv.setText(strResId);
    }

    public static void applyMuliplyColorFilter(View view, int color) {
        // The view must have a background drawable; MULTIPLY turns white areas into the given
        // color and leaves black black.
        view.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public static void setAlpha(View view, float alpha) {
        if (Utils.isVersionUnder(Build.VERSION_CODES.HONEYCOMB)) {
            // A zero-length animation from 1 to alpha with fill-after holds the view at alpha at
            // once; without fill-after it would snap back to opaque.
            AlphaAnimation alphaAnim = new AlphaAnimation(1, alpha);
            alphaAnim.setDuration(0);
            alphaAnim.setFillAfter(true);
            view.startAnimation(alphaAnim);
        }
        else {
            view.setAlpha(alpha);
        }

    }

    public static boolean isInViewBound(View v, MotionEvent event) {
        Rect rect = new Rect();
        v.getDrawingRect(rect);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // getDrawingRect is in local coordinates, so shifting it by the on-screen position lets it
        // be compared with raw screen touch points. Example: a 50x40 view at (100,200) becomes
        // 100,200 to 150,240; a touch at (120,230) is inside, one at x=150 is not, since the right
        // edge is exclusive.
        rect.offset(location[0], location[1]);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

}

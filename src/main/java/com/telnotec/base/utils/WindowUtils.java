/*
 * Turns the window's keep-screen-on flag on or off, so the display stays awake only while this
 * window is showing and the flag is set.
 */
package com.telnotec.base.utils;

import android.view.Window;
import android.view.WindowManager;

public final class WindowUtils {
    
    private WindowUtils() {
    }
    
    public static void setKeepScreenOn(Window window, boolean isKeepScreenOn) {
        if (isKeepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}

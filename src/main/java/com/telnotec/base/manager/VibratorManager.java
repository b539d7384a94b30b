package com.telnotec.base.manager;

import android.content.Context;
import android.os.Vibrator;

/**
 * Util class to help handle the vibrator in the device
 */
public final class VibratorManager {
    private Vibrator mVibrator;

    public VibratorManager(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * @param milliseconds periodic in milliseconds
     */
    public void vibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }

    public void vibrate(long[] pattern, int repeat) {
        mVibrator.vibrate(pattern, repeat);
    }
}

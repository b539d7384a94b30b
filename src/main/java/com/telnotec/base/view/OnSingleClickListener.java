/*
 * Click listener that forwards a click to onSingleClick only if at least 500 ms have passed since
 * the last forwarded one.
 */
package com.telnotec.base.view;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long SINGLE_CLICK_INTERVAL_IN_MS = 500;

    private long        mPrevClickTime;
    
    @Override
    public void onClick(View v) {
        // Ignored clicks leave the timer alone: accepted at 1000 ms, dropped at 1300, accepted at
        // 1500.
        if (System.currentTimeMillis() - mPrevClickTime >= SINGLE_CLICK_INTERVAL_IN_MS) {
            mPrevClickTime = System.currentTimeMillis();
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

}

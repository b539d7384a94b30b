/*
 * Keeps at most one ProgressDialog for an activity, either a spinning indeterminate one that
 * cannot be cancelled or a horizontal bar with a maximum. Each show method dismisses the current
 * dialog before creating a new one, and increaseProgress and setProgressMax act on whichever
 * dialog was last created, doing nothing when none exists.
 */
package com.telnotec.base.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

public class ProgressDialogManager {

    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public ProgressDialogManager(Activity activity) {
        mActivity = activity;
    }

    public void showProgress(@StringRes int messageId) {
        hideProgress();
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);// loading Style
        mProgressDialog.setMessage(mActivity.getString(messageId));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void increaseProgress(int increaseBy) {
        if (mProgressDialog != null) {
            // Adds to the current value: after showHorizontalProgress with max 10, two calls with
            // 3 leave the bar at 6 of 10.
            mProgressDialog.setProgress(mProgressDialog.getProgress() + increaseBy);
        }
    }

    public void setProgressMax(int max) {
        if (mProgressDialog != null) {
            mProgressDialog.setMax(max);
        }
    }


    public void showHorizontalProgress(@StringRes int messageId, int max) {
        showHorizontalProgress(messageId, max, null);
    }

    public void showHorizontalProgress(@StringRes int messageId, int max, DialogInterface.OnCancelListener cancelListener) {
        hideProgress();
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage(mActivity.getString(messageId));
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The user can cancel with back only when a listener is given to hear about it; touches
        // outside never cancel.
        mProgressDialog.setCancelable(cancelListener != null);
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMax(max);
        mProgressDialog.show();
    }
}

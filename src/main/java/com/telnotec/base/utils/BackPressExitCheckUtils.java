/*
 * Intercepts the back key to confirm before leaving an activity, in one of two modes chosen at
 * construction. In dialog mode every back press opens a yes/no dialog whose yes button finishes
 * the activity. In double-press mode the first press shows a toast and arms a two-second window. A
 * second press inside that window is left unconsumed, so the caller's default back handling runs.
 */
package com.telnotec.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.telnotec.base.R;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BackPressExitCheckUtils {

    @SuppressWarnings("unused")
    private static final String TAG = BackPressExitCheckUtils.class.getSimpleName();

    /**
     * Length in milliseconds of the window after a first press during which a second press is not
     * consumed.
     */
    private static final long EXIT_TOAST_FLOAT_DURATION = 2000;

    private Activity mActivity;
    private ConfirmType mConfirmType;
    private int mMsgResId;

    // Double press confirm type variables
    private AtomicBoolean mIsBackPressed;
    private Toast mAppFinishToast;

    // Dialog confirm type variables
    private AlertDialog mDialog;

    public BackPressExitCheckUtils(final Activity activity, final ConfirmType confirmType) {
        this(activity, confirmType, 0);
    }

    /**
     * A msgResId of 0 selects the default message for the chosen mode; any other value replaces
     * it.
     */
    public BackPressExitCheckUtils(final Activity activity, final ConfirmType confirmType, final int msgResId) {
        mActivity = activity;
        mConfirmType = confirmType;
        mMsgResId = msgResId;

        // Only the resources for the chosen mode are created, so the other mode's fields stay
        // null.
        if (isDoublePressConfirmType()) {
            initDoublePressExitVariables();
        } else if (isDialogConfirmType()) {
            initDialogExitVariables();
        }
    }

    @SuppressLint("ShowToast")
    private void initDoublePressExitVariables() {
        mIsBackPressed = new AtomicBoolean();

        int msgResId = R.string.toast_press_back_again_for_exit;

        if (mMsgResId != 0) {
            msgResId = mMsgResId;
        }

        mAppFinishToast = Toast.makeText(mActivity, msgResId, Toast.LENGTH_SHORT);
    }

    private void initDialogExitVariables() {
        int msgResId = R.string.dialog_exit_confirm;

        if (mMsgResId != 0) {
            msgResId = mMsgResId;
        }

        mDialog = new AlertDialog.Builder(mActivity).setMessage(msgResId)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        mActivity.finish();
                    }
                }).setNegativeButton(R.string.no, null).create();
    }

    private boolean isDoublePressConfirmType() {
        return mConfirmType == ConfirmType.DOUBLE_PRESS;
    }

    private boolean isDialogConfirmType() {
        return mConfirmType == ConfirmType.DIALOG;
    }

    // Return true if the back press was consumed
    public boolean processBackBtnPressed() {
        // Process dialog
        if (isDialogConfirmType()) {
            mDialog.show();
            return true;
        }

        // Process for double press invalid
        if (isDoublePressConfirmType() && !mIsBackPressed.get()) {
            mAppFinishToast.show();
            // The flag is atomic because the timer thread clears it while back presses read it on
            // the calling thread.
            mIsBackPressed.set(true);
            startPressInvalidTimer();
            return true;
        }

        // Reached on a second press within the window, or when the mode is null; returning false
        // lets the caller perform the normal back action.
        return false;
    }

    /**
     * Each first press starts its own thread that sleeps for the window length and then clears the
     * flag.
     */
    private void startPressInvalidTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(EXIT_TOAST_FLOAT_DURATION);
                    mIsBackPressed.set(false);
                } catch (Exception e) {
                    Log.w(TAG, "== startPressInvalidTimer", e);
                }
            }
        }).start();
    }

    public enum ConfirmType {
        DOUBLE_PRESS,
        DIALOG
    }
}

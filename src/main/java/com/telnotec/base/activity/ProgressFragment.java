/*
 * Gives fragment subclasses protected helpers to show, update and hide a progress dialog, each
 * forwarding to one ProgressDialogManager built from the host activity. The manager exists only
 * after onCreate has run, so subclasses should call these helpers from onCreate onward.
 */
package com.telnotec.base.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.telnotec.base.dialog.ProgressDialogManager;

public class ProgressFragment extends Fragment {

    private ProgressDialog mProgressDialog;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in a constructor because getActivity() returns the host only once
        // the fragment is attached.
        mProgressDialogManager = new ProgressDialogManager(getActivity());
    }

    protected void showProgress(@StringRes int msgResId) {
        mProgressDialogManager.showProgress(msgResId);
    }

    protected void hideProgress() {
        mProgressDialogManager.hideProgress();
    }

    protected void increaseProgress(int count) {
        mProgressDialogManager.increaseProgress(count);
    }

    protected void setProgressMax(int max) {
        mProgressDialogManager.setProgressMax(max);
    }

    protected void showHorizontalProgress(@StringRes int msgResId, int max) {
        mProgressDialogManager.showHorizontalProgress(msgResId, max);
    }

    /**
     * Same as the two-argument form, but also passes the manager a listener for when the dialog is
     * cancelled.
     */
    protected void showHorizontalProgress(@StringRes int msgResId, int max, DialogInterface.OnCancelListener cancelListener) {
        mProgressDialogManager.showHorizontalProgress(msgResId, max, cancelListener);
    }
}

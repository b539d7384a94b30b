/*
 * Builds a confirmation dialog with positive and negative buttons and a "don't show again"
 * checkbox, and records the checkbox state in shared preferences. Builder collects the settings;
 * its create copies them into a new YesNoCheckboxDialog through package-visible setters. That
 * dialog's create inflates the layout and builds the AlertDialog. Only the positive button
 * persists the checkbox: when it is ticked, false is saved under the configured key, and then the
 * caller's positive listener runs.
 */
package com.telnotec.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.utils.SharedPreferencesUtils;

/**
 * 展示一个dialog，带有确定和取消按钮，还有一个是否在以后展示对话框的checkbox
 */
public class YesNoCheckboxDialog {

    private String mMessage;
    private String mTitle;
    private Drawable mIconDrawable;
    private String mNegBtnMsg;
    private String mPosBtnMsg;
    private String mKey;
    /**
     * Defaults to false, so the dialog cannot be dismissed with Back unless setCancelable(true) is
     * called.
     */
    private boolean mCancelable;

    private DialogInterface.OnClickListener mPosBtnClickListener;
    private DialogInterface.OnClickListener mNegBtnClickListener;

    /**
     * The Activity is used both as the dialog's context and as the context for the preference
     * write.
     */
    private Activity mActivity;
    private AlertDialog mDialog;

    /**
     * Protected, so code outside the package or subclasses has to go through Builder.
     */
    protected YesNoCheckboxDialog(Activity activity) {
        mActivity = activity;
    }

    public void setIcon(Drawable drawable) {
        this.mIconDrawable = drawable;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setPositiveButton(String posBtnMsg, DialogInterface.OnClickListener l) {
        mPosBtnMsg = posBtnMsg;
        mPosBtnClickListener = l;
    }

    public void setNegativeButton(String negBtnMsg, DialogInterface.OnClickListener l) {
        mNegBtnMsg = negBtnMsg;
        mNegBtnClickListener = l;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }
    /**
     * Builds a new view and AlertDialog on every call, so settings changed after show take effect
     * on the next show.
     */
    public void create() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The inflated view is final so that the click handler can read the checkbox later, when
        // the click happens rather than when the dialog is built.
        final View view = inflater.inflate(R.layout.dialog_yes_no_checkbox, null);

        TextView textMsg = ((TextView) view.findViewById(R.id.dialog_message));
        textMsg.setText(mMessage);

        mDialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .setPositiveButton(mPosBtnMsg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        boolean isDontShowAgainChecked =
                                ((CheckBox) view.findViewById(R.id.dialog_checkbox)).isChecked();
                        if (isDontShowAgainChecked) {
                            // The key is passed as set. If setCheckboxKey was never called, it is
                            // null.
                            SharedPreferencesUtils
                                    .saveBooleanValue(mActivity, mKey, false);
                        }

                        // Runs after the preference write, so the caller's listener already sees
                        // the stored value.
                        if (mPosBtnClickListener != null) {
                            mPosBtnClickListener.onClick(dialog, which);
                        }

                    }
                })
                .setNegativeButton(mNegBtnMsg, mNegBtnClickListener)
                .setTitle(mTitle)
                .setIcon(mIconDrawable)
                .setCancelable(mCancelable)
                .create();
    }

    public void show() {
        create();
        mDialog.show();
    }

    /**
     * Unset values stay null, or false for cancelable, and are passed through as they are. The int
     * overloads resolve resource ids through the Activity first.
     */
    public static class Builder {

        private Activity mActivity;
        private String mMsg;
        private String mTitle;
        private Drawable mIconDrawable;
        private String mNegBtnMsg;
        private String mPosBtnMsg;
        private String mKey;
        private boolean mCancelable;

        private DialogInterface.OnClickListener mPosBtnClickListenr;
        private DialogInterface.OnClickListener mNegBtnClickListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public Builder setCheckboxKey(String key) {
            mKey = key;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mActivity.getString(titleId));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setIcon(int iconId) {
            return setIcon(mActivity.getResources().getDrawable(iconId));
        }

        public Builder setIcon(Drawable drawable) {
            mIconDrawable = drawable;
            return this;
        }

        public Builder setMessage(int id) {
            return setMessage(mActivity.getString(id));

        }

        public Builder setMessage(String msg) {
            mMsg = msg;
            return this;
        }

        public String getMessage() {
            return mMsg;
        }

        public Builder setPositiveButton(int posButtonId, DialogInterface.OnClickListener l) {
            return setPositiveButton(mActivity.getString(posButtonId), l);
        }

        public Builder setPositiveButton(String posButtonMsg, DialogInterface.OnClickListener l) {
            mPosBtnMsg = posButtonMsg;
            mPosBtnClickListenr = l;

            return this;
        }

        public Builder setNegativeButton(int negButtonId, DialogInterface.OnClickListener l) {
            return setNegativeButton(mActivity.getString(negButtonId), l);
        }

        public Builder setNegativeButton(String negBtnMsg, DialogInterface.OnClickListener l) {
            mNegBtnMsg = negBtnMsg;
            mNegBtnClickListener = l;

            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }
        /**
         * Each call returns a new dialog. The AlertDialog itself is built only when show is called
         * on it.
         */
        public YesNoCheckboxDialog create() {
            YesNoCheckboxDialog yesNoCheckboxDialog = new YesNoCheckboxDialog(mActivity);

            yesNoCheckboxDialog.setIcon(mIconDrawable);
            yesNoCheckboxDialog.setKey(mKey);
            yesNoCheckboxDialog.setCancelable(mCancelable);
            yesNoCheckboxDialog.setMessage(mMsg);
            yesNoCheckboxDialog.setNegativeButton(mNegBtnMsg, mNegBtnClickListener);
            yesNoCheckboxDialog.setPositiveButton(mPosBtnMsg, mPosBtnClickListenr);
            yesNoCheckboxDialog.setTitle(mTitle);

            return yesNoCheckboxDialog;
        }

        /**
         * Builds and shows in one step and returns the dialog, so the caller can show it again
         * later.
         */
        public YesNoCheckboxDialog show() {
            YesNoCheckboxDialog yesNoCheckboxDialog = create();
            yesNoCheckboxDialog.show();
            return yesNoCheckboxDialog;
        }

    }

}

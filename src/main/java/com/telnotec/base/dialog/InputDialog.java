/*
 * Wraps an AlertDialog.Builder whose content is a single EditText; the setters configure either
 * the builder or the text field and return this for chaining. show creates and shows the dialog,
 * keeps it for the positive button, and opens the soft keyboard on the field; the positive button
 * hides the keyboard and passes the field's current text to the listener.
 */
package com.telnotec.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.telnotec.base.utils.SoftInputUtils;

public class InputDialog {
    private Activity mActivity;
    private AlertDialog.Builder mBuilder;
    private EditText mEditText;
    private AlertDialog mDialog;

    public interface InputListener {
        void onInput(String in);
    }

    public InputDialog(Activity activity) {
        mActivity = activity;
        mBuilder = new AlertDialog.Builder(activity);
        mEditText = new EditText(activity);
        mBuilder.setView(mEditText);
    }

    public InputDialog setMessages(int resid) {
        mBuilder.setMessage(resid);
        return this;
    }

    public InputDialog setPositiveButton(int resid, final InputListener l) {
        mBuilder.setPositiveButton(resid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mDialog is set by show, which comes before any button can be clicked; the
                // clicked button is the view passed for hiding the keyboard.
                SoftInputUtils.hideSoftInput(mActivity, mDialog.getButton(which));
                if (l != null) {
                    l.onInput(getInput());
                }
            }
        });
        return this;
    }

    public InputDialog setTitle(int resid) {
        mBuilder.setTitle(resid);
        return this;
    }

    public InputDialog setNegativeButton(int resid, DialogInterface.OnClickListener l) {
        mBuilder.setNegativeButton(resid, l);
        return this;
    }

    public InputDialog setNeutralButton(int resid, DialogInterface.OnClickListener l) {
        mBuilder.setNeutralButton(resid, l);
        return this;
    }

    /**
     * Builder settings made after this call do not change the dialog already shown, while setText
     * and setInputType act on the field at once.
     */
    public void show() {
        mDialog = mBuilder.show();
        SoftInputUtils.showSoftInput(mActivity, mEditText);
    }

    public String getInput() {
        return mEditText.getText().toString();
    }

    public InputDialog setInputType(int type) {
        mEditText.setInputType(type);
        return this;
    }

    public InputDialog setText(CharSequence text) {
        mEditText.setText(text);
        return this;
    }

    public InputDialog setCancelable(boolean cancel) {
        mBuilder.setCancelable(cancel);
        return this;
    }
}

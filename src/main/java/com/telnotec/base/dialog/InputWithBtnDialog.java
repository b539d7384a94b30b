/*
 * Builds an AlertDialog from an inflated layout holding a text field and an extra button, with
 * title, message and dialog buttons set through chained calls. The positive button hides the soft
 * keyboard and passes the field's text to the stored listener; the extra button only runs whatever
 * click listener is set on it. show creates the dialog and keeps it so the positive handler can
 * find its button; it does not open the soft keyboard.
 */
package com.telnotec.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnotec.base.R;
import com.telnotec.base.utils.SoftInputUtils;
import com.telnotec.base.utils.ViewUtils;

public class InputWithBtnDialog {
    private Activity mActivity;
    private AlertDialog.Builder mBuilder;
    private EditText mInput;
    private Button mBtn;
    private AlertDialog mDialog;
    /**
     * Holds the latest listener passed to setPositiveButton; the click handler reads this field,
     * so a later call replaces the listener as well.
     */
    private InputListener mInputListener;

    public interface InputListener {
        void onInput(String in);
    }

    public InputWithBtnDialog(Activity cxt) {
        mActivity = cxt;
        initView();
    }

    /**
     * The field and extra button are looked up once here, so their setters work at any time,
     * before or after show.
     */
    private void initView() {
        View view = ViewUtils.getInflatedView(mActivity, R.layout.dialog_input_with_btn);
        mInput = (EditText) view.findViewById(R.id.dialog_input_with_btn_input);
        mBtn = (Button) view.findViewById(R.id.dialog_input_with_btn_btn);
        mBuilder = new AlertDialog.Builder(mActivity).setView(view);
    }

    public InputWithBtnDialog setPositiveButton(int resid, final InputListener l) {
        mInputListener = l;
        mBuilder.setPositiveButton(resid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoftInputUtils.hideSoftInput(mActivity, mDialog.getButton(which));
                if (mInputListener != null) {
                    mInputListener.onInput(mInput.getText().toString());
                }
            }
        });
        return this;
    }

    public InputWithBtnDialog setMessages(int resid) {
        mBuilder.setMessage(resid);
        return this;
    }

    public InputWithBtnDialog setTitle(int resid) {
        mBuilder.setTitle(resid);
        return this;
    }

    public InputWithBtnDialog setNegativeButton(int resid, DialogInterface.OnClickListener l) {
        mBuilder.setNegativeButton(resid, l);
        return this;
    }

    public InputWithBtnDialog setNeutralButton(int resid, DialogInterface.OnClickListener l) {
        mBuilder.setNeutralButton(resid, l);
        return this;
    }

    public void show() {
        mDialog = mBuilder.show();
    }

    public String getInput() {
        return mInput.getText().toString();
    }

    public InputWithBtnDialog setInputType(int type) {
        mInput.setInputType(type);
        return this;
    }

    public InputWithBtnDialog setInputText(CharSequence text) {
        mInput.setText(text);
        return this;
    }

    public InputWithBtnDialog setCancelable(boolean cancel) {
        mBuilder.setCancelable(cancel);
        return this;
    }

    public InputWithBtnDialog setBtnText(int resid) {
        mBtn.setText(resid);
        return this;
    }

    /**
     * Clicks on this button are not dialog button clicks, so they do not close the dialog by
     * themselves.
     */
    public InputWithBtnDialog setBtnOnClickListener(View.OnClickListener l) {
        mBtn.setOnClickListener(l);
        return this;
    }
}

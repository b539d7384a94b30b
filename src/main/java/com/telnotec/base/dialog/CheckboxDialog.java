/*
 * Shows a non-cancelable dialog with a message, a checkbox and a close button, and on close stores
 * the checkbox state as a boolean preference. showInfoDialogIfDontShowNotChecked reads that same
 * preference first and only builds and shows the dialog when it reads false, so once true has been
 * stored the dialog is not shown again.
 */
package com.telnotec.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.utils.SharedPreferencesUtils;

public class CheckboxDialog extends Dialog {
    private String mPrefKey;

    public CheckboxDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_checkbox);
        initView();
    }

    private void initView() {
        // Back and outside touches cannot close the dialog, so the close button handler below is
        // what dismisses it and saves the state.
        setCancelable(false);
        View view = findViewById(R.id.dialog_checkbox_close_btn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no key set, the dialog closes without writing anything.
                if (TextUtils.isEmpty(mPrefKey)) {
                    dismiss();
                    return;
                }
                CheckBox checkBox = (CheckBox) findViewById(R.id.dialog_checkbox_checkbox);
                boolean checked = checkBox.isChecked();
                SharedPreferencesUtils.saveBooleanValue(CheckboxDialog.this.getContext(), mPrefKey, checked);
                CheckboxDialog.this.dismiss();
            }
        });
    }

    public void setMessage(int resid) {
        TextView textView = (TextView) findViewById(R.id.dialog_checkbox_text);
        textView.setText(resid);
    }

    public void setPreferenceKey(String key) {
        mPrefKey = key;
    }

    public static void showInfoDialogIfDontShowNotChecked(
            Activity activity, int titleResId, int msgResId, String prefKey) {
        boolean alreadyShown = SharedPreferencesUtils.getBooleanValue(activity, prefKey);
        if (!alreadyShown) {
            CheckboxDialog dialog = new CheckboxDialog(activity);
            dialog.setTitle(titleResId);
            dialog.setMessage(msgResId);
            dialog.setPreferenceKey(prefKey);
            dialog.show();
        }
    }
}

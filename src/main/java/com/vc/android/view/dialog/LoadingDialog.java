/*
 * Wraps a Dialog with no title, showing a spinner and a message line that setMessage fills in or
 * hides.
 */
package com.vc.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vc.android.R;

/**
 * A spinner with a message; the message line is hidden while empty.
 */
public class LoadingDialog extends Dialog {

    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        tvMessage = (TextView) findViewById(R.id.dialog_loading_message);
        // Touches outside do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        // Both null and empty messages hide the line, so no blank space is left under the spinner.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Wraps a Dialog holding a message and two buttons, set up in steps: construct, builder(), then
 * msg and buttons, then show. builder() inflates the layout and creates mDialog, so it must come
 * before every other call. negativeButton and positiveButton both go through button, which sets
 * the text, shows the button and wires a click that dismisses before calling the listener.
 */
package com.vc.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vc.android.R;

/**
 * A message dialog with up to two buttons; a button dismisses the dialog, then calls its listener.
 */
public class CommonDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mMsg;
    private Button mNegative;
    private Button mPositive;

    public CommonDialog(Context context) {
        mContext = context;
    }

    public CommonDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
        mMsg = (TextView) view.findViewById(R.id.photo_common_msg);
        mNegative = (Button) view.findViewById(R.id.photo_common_negative);
        // A button not configured through button() keeps whatever visibility the layout gives it.
        mPositive = (Button) view.findViewById(R.id.photo_common_positive);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public CommonDialog msg(String msg) {
        mMsg.setText(msg);
        return this;
    }

    /** A null listener only dismisses. */
    public CommonDialog negativeButton(String text, OnClickListener listener) {
        return button(mNegative, text, listener);
    }

    public CommonDialog positiveButton(String text, OnClickListener listener) {
        return button(mPositive, text, listener);
    }

    private CommonDialog button(Button button, String text, final OnClickListener listener) {
        button.setText(text);
        // Configuring a button always makes it visible.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; the listener receives the
                // button's own view.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}

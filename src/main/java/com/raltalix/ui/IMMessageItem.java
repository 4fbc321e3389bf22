package com.raltalix.ui;

import android.content.Context;
import android.widget.TextView;

/** The native view of JS's NRJIMCountView: shows the unread count it is given. */
public class IMMessageItem extends TextView {

    public IMMessageItem(Context context) {
        super(context);
    }

    public void setTvNumber(String number) {
        setText(number);
    }
}

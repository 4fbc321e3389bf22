package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * Stand-in for EaseUI's EaseTitleBar (Easemob's UI kit): a title bar with a left (back) button
 * and a title.
 */
public class EaseTitleBar extends LinearLayout {

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.ease_widget_title_bar, this);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        findViewById(R.id.ease_left_layout).setOnClickListener(listener);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.ease_title)).setText(title);
    }
}

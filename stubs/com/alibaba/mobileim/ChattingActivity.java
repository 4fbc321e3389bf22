package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the OpenIM SDK: the chatting screen with one target, titled with the target's id.
 * It lists the messages of the chat and marks them read.
 */
public class ChattingActivity extends Activity {
    static final String EXTRA_USER = "ywUserId";
    static final String EXTRA_TARGET = "ywTargetId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra(EXTRA_TARGET);
        setTitle(target);
        TextView text = new TextView(this);
        YWIMKit kit = YWAPI.kits.get(getIntent().getStringExtra(EXTRA_USER));
        if (kit != null) {
            text.setText(TextUtils.join("\n", kit.getIMCore().conversations.read(target)));
        }
        setContentView(text);
    }
}

package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.View;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * The chat with the user in extra "userId", titled with extra "chatterName". Extra "canSendMsg"
 * is the string that JS passed to NRJCore.pushToIM.
 */
public class ChatActivity extends EaseBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);

		EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getIntent().getStringExtra("chatterName"));
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		if (savedInstanceState == null) {
			// JS sends a flag string: only "0" or "false" forbid sending; an absent flag (empty
			// string) leaves the chat open for sending.
			String canSendMsg = getIntent().getStringExtra("canSendMsg");
			Bundle args = new Bundle();
			args.putString(EaseChatFragment.EXTRA_USER_ID, getIntent().getStringExtra("userId"));
			args.putBoolean(EaseChatFragment.EXTRA_CAN_SEND, !"0".equals(canSendMsg) && !"false".equalsIgnoreCase(canSendMsg));
			EaseChatFragment chatFragment = new EaseChatFragment();
			chatFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
	}
}

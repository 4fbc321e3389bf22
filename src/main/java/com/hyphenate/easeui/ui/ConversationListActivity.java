/*
 * Screen hosting the conversation list fragment. A tapped conversation opens ChatActivity, passing
 * the peer's id and its locally cached nickname. The title bar's left button and the back key both
 * close the screen.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.UserInfoTools;
import com.hyphenate.easeui.widget.EaseTitleBar;

public class ConversationListActivity extends EaseBaseActivity {

	private EaseConversationListFragment conversationListFragment;
	private EaseTitleBar title_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);

		title_bar  = (EaseTitleBar) findViewById(R.id.title_bar);

		conversationListFragment = new EaseConversationListFragment();
		// Forwards the launching intent's extras to the fragment.
		conversationListFragment.setArguments(getIntent().getExtras());
		// The activity's own EaseTitleBar is shown instead of the fragment's.
		conversationListFragment.setTitleBarVisibility(false);

		getSupportFragmentManager().beginTransaction().add(R.id.container, conversationListFragment).commit();
		conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {
				UserInfoTools userInfoTools = new UserInfoTools(ConversationListActivity.this);
				// The conversation id serves as the user id for the chat screen.
				Intent intent = new Intent(ConversationListActivity.this, ChatActivity.class).putExtra("userId", conversation.conversationId());
				// Nickname comes only from the local table; for a user never fetched,
				// getNativeUserInfo returns a blank record, so whatever that blank record's
				// getNickName gives is passed.
				intent.putExtra("chatterName",userInfoTools.getNativeUserInfo(conversation.conversationId()).getNickName());
				startActivity(intent);
			}
		});

		title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of relying on the default back handling.
		finish();
	}

}

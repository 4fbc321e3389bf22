/*
 * Shows the chat with the user named in the EXTRA_USER_ID argument, rebuilding the list from the
 * chat manager on resume and after each accepted send.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * Stand-in for EaseUI's EaseChatFragment (Easemob's UI kit): the single chat with the user in
 * argument EXTRA_USER_ID (sender and text of each message), with an input bar that sends through
 * the chat manager; argument EXTRA_CAN_SEND false hides the input bar.
 */
public class EaseChatFragment extends Fragment {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CAN_SEND = "canSend";

    private String toUser;
    private ArrayAdapter<EMMessage> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        toUser = getArguments().getString(EXTRA_USER_ID);
        adapter = new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getFrom());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getText());
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.ease_chat_list)).setAdapter(adapter);
        view.findViewById(R.id.ease_chat_input_bar).setVisibility(
                getArguments().getBoolean(EXTRA_CAN_SEND, true) ? View.VISIBLE : View.GONE);
        final EditText input = (EditText) view.findViewById(R.id.ease_chat_input);
        view.findViewById(R.id.ease_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EMClient.getInstance().chatManager().sendMessage(toUser, input.getText().toString())) {
                    input.setText("");
                    refresh();
                } else {
                    Toast.makeText(getActivity(), R.string.ease_send_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Messages from the other user appear only at the next resume or own send, as nothing here
     * listens for new messages; EaseUI's fragment registers a message listener and updates the
     * list as they arrive.
     */
    private void refresh() {
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(toUser);
        if (conversation != null) {
            adapter.addAll(conversation.getAllMessages());
        }
    }
}

/*
 * Lists the signed-in user's conversations (other user and last message text), rebuilt on each
 * resume, and passes a clicked row's conversation to the listener when one is set.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * Stand-in for EaseUI's EaseConversationListFragment (Easemob's UI kit): lists the signed-in
 * user's conversations (other user and last message), refreshed on resume; a row click goes to
 * the item click listener.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private boolean titleBarVisible = true;
    private EaseTitleBar titleBar;
    private EaseConversationListItemClickListener itemClickListener;
    private ArrayAdapter<EMConversation> adapter;

    public void setTitleBarVisibility(boolean visible) {
        titleBarVisible = visible;
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
        titleBar = (EaseTitleBar) view.findViewById(R.id.ease_conversation_title_bar);
        titleBar.setTitle(getString(R.string.ease_conversations));
        setTitleBarVisibility(titleBarVisible);
        adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                List<EMMessage> messages = conversation.getAllMessages();
                ((TextView) row.findViewById(android.R.id.text1)).setText(conversation.conversationId());
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText());
                return row;
            }
        };
        ListView list = (ListView) view.findViewById(R.id.ease_conversation_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onListItemClicked(adapter.getItem(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
    }
}

/*
 * Keeps a ListView in step with the Easemob conversation list by polling. The constructor posts a
 * runnable to the main looper that reloads the list and reposts itself every REFRESH_MS, so load
 * always runs on the UI thread. ids and the adapter's rows are parallel lists: index i of one
 * matches row i of the other, and that is how a click turns a position into {id, name}. Polling
 * stops only when onDestroy removes the runnable.
 */
package com.raltalix.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.UserInfoTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The native view of JS's IMChatListView: the signed-in user's Easemob conversations, one row per
 * conversation showing the cached nickname (or the id), reloaded every few seconds until onDestroy.
 * Pressing a row hands the listener {id, name}.
 */
public class ConversationListView extends ListView {

    /**
     * Poll period in milliseconds, so a new conversation or changed nickname shows within about
     * two seconds.
     */
    private static final long REFRESH_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> ids = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private com.raltalix.ui.OnItemClickListener itemClickListener;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    public ConversationListView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    WritableMap map = Arguments.createMap();
                    // position is valid in ids because load always replaces ids and the adapter's
                    // rows together.
                    map.putString("id", ids.get(position));
                    map.putString("name", adapter.getItem(position));
                    itemClickListener.onItemClick(map);
                }
            }
        });
        handler.post(refresh);
    }

    private void load() {
        // The conversation map's keys are the conversation ids, and their order follows the map's
        // iteration.
        List<String> newIds = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet());
        List<String> names = new ArrayList<>();
        UserInfoTools userInfoTools = new UserInfoTools(getContext());
        for (String id : newIds) {
            String nick = userInfoTools.getNativeUserInfo(id).getNickName();
            // An empty nickname falls back to the id, e.g. id u42 with no nickname is shown as
            // u42.
            names.add(TextUtils.isEmpty(nick) ? id : nick);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        // Rows are reset only when the ids or the shown names differ, so an unchanged list is not
        // cleared and refilled on every poll.
        if (!newIds.equals(ids) || !names.equals(shown)) {
            ids.clear();
            ids.addAll(newIds);
            adapter.clear();
            adapter.addAll(names);
        }
    }

    public void setItemClickListener(com.raltalix.ui.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Must be called when the view is discarded, or the runnable keeps reposting itself and the
     * main looper keeps this view alive.
     */
    public void onDestroy() {
        handler.removeCallbacks(refresh);
    }
}

package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob SDK's EMChatManager: single chats delivered in memory. Every account
 * has its own conversations, keyed by the other user's name.
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<String, Map<String, EMConversation>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Conversations are kept in memory already, so there is nothing to read in. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations, in the order they started; empty when signed out. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        Map<String, EMConversation> own = me == null ? null : byUser.get(me);
        return own == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<String, EMConversation>(own);
    }

    /**
     * Sends a text from the signed-in user to an existing other account; the message is added to
     * the conversation on both sides. Returns false (nothing sent) when signed out, the text is
     * empty or the recipient is not an account.
     */
    public synchronized boolean sendMessage(String toUser, String text) {
        String me = client.getCurrentUser();
        if (me == null || TextUtils.isEmpty(text) || me.equals(toUser) || !client.isAccount(toUser)) {
            return false;
        }
        EMMessage message = new EMMessage(me, text);
        conversation(me, toUser).append(message);
        conversation(toUser, me).append(message);
        return true;
    }

    private EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> own = byUser.get(owner);
        if (own == null) {
            own = new LinkedHashMap<String, EMConversation>();
            byUser.put(owner, own);
        }
        EMConversation conversation = own.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            own.put(other, conversation);
        }
        return conversation;
    }
}

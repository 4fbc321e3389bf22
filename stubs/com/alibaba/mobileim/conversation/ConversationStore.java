package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OpenIM SDK: the conversations of one user in memory, behind
 * IYWConversationService. YWIMCore hands it the messages that reach the user (deliver) and the
 * chatting screen reads a chat (read). Conversation listeners are told of every change.
 */
public class ConversationStore implements IYWConversationService {
    private final Map<String, YWConversation> conversations = new LinkedHashMap<>();
    private final List<IYWPushListener> pushListeners = new ArrayList<>();
    private final List<IYWConversationListener> listeners = new ArrayList<>();
    private long order;

    /** Adds a message from fromUserId to their P2P conversation, or to the tribe's when tribe is given. */
    public void deliver(final String fromUserId, YWTribe tribe, String content) {
        String id = tribe == null ? "p2p_" + fromUserId : "tribe_" + tribe.getTribeId();
        YWConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = tribe == null ? new P2PConversation(id, fromUserId) : new YWConversation(id);
            conversations.put(id, conversation);
        }
        YWMessage message = new YWMessage(fromUserId, content);
        conversation.messages.add(message);
        conversation.unreadCount++;
        conversation.latestAuthorId = fromUserId;
        conversation.latestContent = content;
        conversation.latestTime = System.currentTimeMillis();
        conversation.order = ++order;
        IYWContact contact = new IYWContact() {
            public String getUserId() {
                return fromUserId;
            }
        };
        for (IYWPushListener listener : new ArrayList<>(pushListeners)) {
            if (tribe == null) {
                listener.onPushMessage(contact, message);
            } else {
                listener.onPushMessage(tribe, message);
            }
        }
        changed();
    }

    /** Marks the chat with userId read and answers its messages as "author: text" lines. */
    public List<String> read(String userId) {
        List<String> lines = new ArrayList<>();
        YWConversation conversation = getConversationByUserId(userId);
        if (conversation != null) {
            for (YWMessage message : conversation.messages) {
                lines.add(message.authorId + ": " + message.content);
            }
            if (conversation.unreadCount > 0) {
                conversation.unreadCount = 0;
                changed();
            }
        }
        return lines;
    }

    private void changed() {
        for (IYWConversationListener listener : new ArrayList<>(listeners)) {
            listener.onItemUpdated();
        }
    }

    @Override
    public void addPushListener(IYWPushListener listener) {
        pushListeners.add(listener);
    }

    @Override
    public void removePushListener(IYWPushListener listener) {
        pushListeners.remove(listener);
    }

    @Override
    public void addConversationListener(IYWConversationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeConversationListener(IYWConversationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                return a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.order, a.order);
            }
        });
        return list;
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        return conversations.get("p2p_" + userId);
    }

    @Override
    public YWConversation getTribeConversation(long tribeId) {
        return conversations.get("tribe_" + tribeId);
    }

    @Override
    public YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        if (conversation != null && conversations.remove(conversation.getConversationId()) != null) {
            changed();
        }
    }

    @Override
    public void setTopConversation(YWConversation conversation) {
        setTop(conversation, true);
    }

    @Override
    public void removeTopConversation(YWConversation conversation) {
        setTop(conversation, false);
    }

    private void setTop(YWConversation conversation, boolean top) {
        if (conversation != null && conversations.get(conversation.getConversationId()) == conversation
                && conversation.top != top) {
            conversation.top = top;
            changed();
        }
    }
}

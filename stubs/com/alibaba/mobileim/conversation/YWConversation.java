package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenIM SDK: one conversation of the signed-in user, kept up to date by its
 * ConversationStore. A plain YWConversation is a tribe (group) conversation.
 */
public class YWConversation {
    private final String conversationId;
    final List<YWMessage> messages = new ArrayList<>();
    int unreadCount;
    boolean top;
    String latestContent = "";
    long latestTime;
    long order;
    protected String latestAuthorId = "";

    protected YWConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public long getLatestTimeInMillisecond() {
        return latestTime;
    }
}

package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Stand-in for the OpenIM SDK: a one-to-one conversation with another user.
 */
public class P2PConversation extends YWConversation {
    private final String userId;

    public P2PConversation(String conversationId, String userId) {
        super(conversationId);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getConversationName() {
        return userId;
    }

    public String getLatestAuthorId() {
        return latestAuthorId;
    }

    /** The contact the conversation is with. */
    public String getLatestEServiceContactId() {
        return userId;
    }

    public String getLatestMessageAuthorId() {
        return latestAuthorId;
    }
}

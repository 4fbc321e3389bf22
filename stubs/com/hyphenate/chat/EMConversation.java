package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob SDK's EMConversation: one user's single chat with another user.
 */
public class EMConversation {
    private final String otherUser;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String otherUser) {
        this.otherUser = otherUser;
    }

    /** The other user's name. */
    public String conversationId() {
        return otherUser;
    }

    /** A copy of the messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (messages) {
            return new ArrayList<EMMessage>(messages);
        }
    }

    void append(EMMessage message) {
        synchronized (messages) {
            messages.add(message);
        }
    }
}

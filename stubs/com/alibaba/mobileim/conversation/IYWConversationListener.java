package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK: told of every change of the conversation list.
 */
public interface IYWConversationListener {
    void onItemUpdated();
}

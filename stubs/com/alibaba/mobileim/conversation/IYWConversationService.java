package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

import java.util.List;

/**
 * Stand-in for the OpenIM SDK: the conversations of the kit's user. Lookups answer null for an
 * unknown conversation; null conversations are ignored.
 */
public interface IYWConversationService {
    void addPushListener(IYWPushListener listener);

    void removePushListener(IYWPushListener listener);

    void addConversationListener(IYWConversationListener listener);

    void removeConversationListener(IYWConversationListener listener);

    /** Top conversations first, then the most recent first. */
    List<YWConversation> getConversationList();

    YWConversation getConversationByUserId(String userId);

    YWConversation getTribeConversation(long tribeId);

    YWConversation getConversationByConversationId(String conversationId);

    void deleteConversation(YWConversation conversation);

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);
}

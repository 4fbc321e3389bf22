package com.alibaba.mobileim;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.ConversationStore;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the OpenIM SDK: the kit user's conversations and blacklist in memory.
 * receiveMessage / receiveTribeMessage is how a message from another user reaches this user: it
 * arrives only while the user is signed in and the sender is not blacklisted.
 */
public class YWIMCore {
    private final YWIMKit kit;
    final ConversationStore conversations;
    private final Set<String> blacklist = new HashSet<>();
    private final IYWContactService contactService = new IYWContactService() {
        @Override
        public void addBlackContact(String userId, String appKey, IWxCallback callback) {
            if (canChange(userId, callback)) {
                blacklist.add(userId);
                callback.onSuccess(contact(userId));
            }
        }

        @Override
        public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
            if (canChange(userId, callback)) {
                if (blacklist.remove(userId)) {
                    callback.onSuccess(contact(userId));
                } else {
                    callback.onError(4, userId + " is not in the blacklist");
                }
            }
        }
    };

    YWIMCore(YWIMKit kit) {
        this.kit = kit;
        conversations = new ConversationStore();
    }

    public IYWConversationService getConversationService() {
        return conversations;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /** A message from fromUserId to this user; answers whether it arrived. */
    public boolean receiveMessage(String fromUserId, String content) {
        return receive(fromUserId, null, content);
    }

    /** A message from fromUserId in the tribe tribeId; answers whether it arrived. */
    public boolean receiveTribeMessage(long tribeId, String fromUserId, String content) {
        return receive(fromUserId, new YWTribe(tribeId), content);
    }

    private boolean receive(String fromUserId, YWTribe tribe, String content) {
        if (!kit.loggedIn || blacklist.contains(fromUserId)) {
            return false;
        }
        conversations.deliver(fromUserId, tribe, content);
        return true;
    }

    private boolean canChange(String userId, IWxCallback callback) {
        if (!kit.loggedIn) {
            callback.onError(3, "not logged in");
        } else if (TextUtils.isEmpty(userId)) {
            callback.onError(1, "user id missing");
        } else {
            return true;
        }
        return false;
    }

    private static IYWContact contact(final String userId) {
        return new IYWContact() {
            public String getUserId() {
                return userId;
            }
        };
    }
}

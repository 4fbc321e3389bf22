package com.alibaba.mobileim;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the OpenIM SDK: the kit of one user. Each login attempt replaces the session: it
 * signs in when the password is the one the user id registered (on its first login).
 */
public class YWIMKit {
    final String userId;
    boolean loggedIn;
    private int badgeCount;
    private final YWIMCore imCore;
    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            loggedIn = false;
            if (param == null || TextUtils.isEmpty(param.userId) || !param.userId.equals(userId)
                    || TextUtils.isEmpty(param.password)) {
                callback.onError(1, "user id or password missing, or not this kit's user");
                return;
            }
            String password = YWAPI.accounts.get(userId);
            if (password == null) {
                YWAPI.accounts.put(userId, param.password);
            } else if (!password.equals(param.password)) {
                callback.onError(2, "wrong password");
                return;
            }
            loggedIn = true;
            callback.onSuccess();
        }

        @Override
        public void logout(IWxCallback callback) {
            if (!loggedIn) {
                callback.onError(3, "not logged in");
                return;
            }
            loggedIn = false;
            callback.onSuccess();
        }
    };

    YWIMKit(String userId) {
        this.userId = userId;
        imCore = new YWIMCore(this);
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    /** Sets the count shown on the launcher icon. */
    public void setShortcutBadger(int count) {
        badgeCount = count;
    }

    /** The count the launcher icon shows. */
    public int getShortcutBadger() {
        return badgeCount;
    }

    public Intent getChattingActivityIntent(String target, String appKey) {
        return new Intent(YWAPI.application, ChattingActivity.class)
                .putExtra(ChattingActivity.EXTRA_USER, userId)
                .putExtra(ChattingActivity.EXTRA_TARGET, target);
    }
}

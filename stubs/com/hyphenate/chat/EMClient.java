package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob SDK's EMClient: an in-process chat client. Accounts, the signed-in
 * user and (through EMChatManager) conversations live in memory for the life of the process.
 * Error codes follow the SDK's EMError values.
 */
public class EMClient {
    public static final int INVALID_USER_NAME = 101, INVALID_PASSWORD = 102, USER_AUTHENTICATION_FAILED = 202,
            USER_ALREADY_EXIST = 203, USER_NOT_FOUND = 204, NOT_INITIALIZED = 1;

    private static final EMClient INSTANCE = new EMClient();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Called by EaseUI.init; the client refuses accounts and sign-in until then. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Synchronous, like the SDK's: refuses an empty name or password and a taken name. */
    public synchronized void createAccount(String username, String pwd) throws HyphenateException {
        if (context == null) throw new HyphenateException(NOT_INITIALIZED, "client not initialized");
        if (TextUtils.isEmpty(username)) throw new HyphenateException(INVALID_USER_NAME, "invalid user name");
        if (TextUtils.isEmpty(pwd)) throw new HyphenateException(INVALID_PASSWORD, "invalid password");
        if (accounts.containsKey(username)) throw new HyphenateException(USER_ALREADY_EXIST, "user already exist");
        accounts.put(username, pwd);
    }

    /** Checks the name and password, then reports to the callback. */
    public void login(String username, String pwd, EMCallBack callBack) {
        int code = 0;
        String msg = null;
        synchronized (this) {
            if (context == null) {
                code = NOT_INITIALIZED;
                msg = "client not initialized";
            } else if (!accounts.containsKey(username)) {
                code = USER_NOT_FOUND;
                msg = "user not found";
            } else if (!accounts.get(username).equals(pwd)) {
                code = USER_AUTHENTICATION_FAILED;
                msg = "invalid password";
            } else {
                currentUser = username;
            }
        }
        if (code == 0) {
            callBack.onSuccess();
        } else {
            callBack.onError(code, msg);
        }
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** The signed-in user's name, null when signed out. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized boolean isAccount(String username) {
        return accounts.containsKey(username);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

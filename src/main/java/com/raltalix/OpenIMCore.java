/*
 * Exposes an instant-messaging SDK to React Native JavaScript as the native module "OpenIMCore".
 * login creates the kit for a user and stores it in mIMKit. The other methods that use the kit do
 * nothing while mIMKit is null, so login has to be called first. Most methods post their work to
 * the main thread and answer through the JavaScript callback; the asynchronous SDK calls reply
 * with no arguments on success and with an error code plus description on failure. Changes to the
 * conversation list reach JavaScript as device events through sendEvent. Each SDK listener is kept
 * in a field, so a repeated call swaps it instead of adding a second one.
 */
package com.raltalix;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pelrizo.android.rn.MyApplication;
import com.vc.android.util.ULog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenIMCore extends ReactContextBaseJavaModule {
    /**
     * Kept so that listeners firing after a call has returned can still emit events to JavaScript
     * through sendEvent.
     */
    ReactApplicationContext reactContext;

    public OpenIMCore(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Set by login before the login result is known, so after a failed login it is still non-null
     * and the other methods act on it; a later login replaces it.
     */
    YWIMKit mIMKit;

    /**
     * The listeners this module added; each is removed before the next one is added.
     */
    private IYWPushListener pushListener;
    /**
     * Listener added by startListenConversation, which emits "conversationRefresh".
     */
    private IYWConversationListener refreshListener;
    /**
     * Listener added by fetchConversations; it is kept apart from refreshListener so each method
     * swaps only its own listener.
     */
    private IYWConversationListener keyboardListener;

    /**
     * The work of the methods below runs on the main thread, whether or not an activity is current.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String getName() {
        // JavaScript looks this module up under this name, so changing it breaks the JavaScript
        // side.
        return "OpenIMCore";
    }


    @ReactMethod
    public void login(String userString, Callback callback) throws JSONException {
        // A string that isn't valid JSON throws JSONException out of the method; optString turns a
        // missing uid or password into an empty string, and login still goes ahead with those
        // empty values.
        JSONObject jsonObject = new JSONObject(userString);
        String userid = jsonObject.optString("uid");
        String password = jsonObject.optString("password");

        /**
         * 第二个参数为开发者申请的appKey
         */
        mIMKit = YWAPI.getIMKitInstance(userid, MyApplication.APP_KEY);


        // The push listener of an earlier login is replaced.
        final YWIMCore imCore = mIMKit.getIMCore();
        //监听云旺消息推送的代码如下
        imCore.getConversationService().removePushListener(pushListener);
        // The field is assigned inside the call, so the next login holds the reference it needs to
        // remove this listener.
        imCore.getConversationService().addPushListener(pushListener = new IYWPushListener() {
            @Override
            public void onPushMessage(IYWContact contact, YWMessage message) {//单聊推消息的通知
                YWConversation conversation = imCore.getConversationService().getConversationByUserId(contact.getUserId());
                conversation.getUnreadCount();
            }

            @Override
            public void onPushMessage(YWTribe tribe, YWMessage message) {//群聊推消息的通知
                YWConversation conversation = imCore.getConversationService().getTribeConversation(tribe.getTribeId());
                conversation.getUnreadCount();
            }
        });
        //登录
        IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
        // Login is asynchronous: the method returns at once and the callback fires later from
        // onSuccess or onError, while progress updates are dropped.
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... args) {
                Log.d("main", "登录聊天服务器成功！");
                // No arguments means success; JavaScript tells the two outcomes apart by whether
                // errCode is present.
                callback.invoke();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errCode, String description) {
                //如果登录失败，errCode为错误码,description是错误的具体描述信息
                callback.invoke(errCode, description);
            }
        });
    }

    @ReactMethod
    public void logout(Callback callback) {

    }

    @ReactMethod
    public void startListenConversation(Callback callback) {
        // Unlike most methods here, this one is not posted to the main thread and runs on the
        // thread that called it.
        if (mIMKit != null) {
            final YWIMCore imCore = mIMKit.getIMCore();
            IYWConversationService conversationService = imCore
                    .getConversationService();
            conversationService.removeConversationListener(refreshListener);
            // Every update of the list emits "conversationRefresh" with no payload, and JavaScript
            // reads the new list with fetchConversations.
            conversationService.addConversationListener(refreshListener = new IYWConversationListener() {
                @Override
                public void onItemUpdated() {
                    //会话列表有更新时会进入该回调
                    sendEvent(reactContext, "conversationRefresh", null);
                }
            });
        }
    }

    /**
     * Emits through the device event emitter, where JavaScript subscribes by eventName; params may
     * be null, as it is for "conversationRefresh".
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Runs on the UI thread. It replies with a JSON array string that
     * holds only P2P conversations; tribe and other kinds are skipped. It also adds a listener
     * that emits "keyboardWillShow" with an empty map.
     */
    @ReactMethod
    public void fetchConversations(final Callback callback) {
        // The reply comes from the posted runnable after this method has returned; while mIMKit is
        // null the runnable does nothing and no reply is sent.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mIMKit != null) {
                    final YWIMCore imCore = mIMKit.getIMCore();
                    IYWConversationService conversationService = imCore
                            .getConversationService();
                    conversationService.removeConversationListener(keyboardListener);
                    // Swapping the stored listener keeps a single listener from this method,
                    // however many times the list is fetched.
                    conversationService.addConversationListener(keyboardListener = new IYWConversationListener() {
                        @Override
                        public void onItemUpdated() {
                            //会话列表有更新时会进入该回调
                            WritableMap params = Arguments.createMap();

                            sendEvent(reactContext, "keyboardWillShow", params);
                        }
                    });
                    List<YWConversation> list = conversationService.getConversationList();


                    JSONArray jsonArray = new JSONArray();
                    try {
                        // For example, a list of two one-to-one conversations and one tribe
                        // conversation gives an array of two objects, in the order the service
                        // returned them.
                        for (YWConversation conversation : list) {
                            if (conversation instanceof P2PConversation) {
                                P2PConversation p2PConversation = (P2PConversation) conversation;
                                JSONObject jsonObject = new JSONObject();
                                // Avatar is sent as an empty string for every entry.
                                jsonObject.put("avatar", "");
                                // "from" holds getLatestEServiceContactId rather than getUserId.
                                jsonObject.put("from", p2PConversation.getLatestEServiceContactId());

                                // Logs the conversation's ids at error level for each entry.
                                ULog.error("getUserId:" + p2PConversation.getUserId() +
                                        ",getConversationId:" + p2PConversation.getConversationId() + ",getConversationName:" + p2PConversation.getConversationName() +
                                        ",getLatestAuthorId:" + p2PConversation.getLatestAuthorId() + ",getLatestEServiceContactId:" + p2PConversation.getLatestEServiceContactId() +
                                        ",getLatestMessageAuthorId:" + p2PConversation.getLatestMessageAuthorId());
                                jsonObject.put("unread", p2PConversation.getUnreadCount());
                                jsonObject.put("content", p2PConversation.getLatestContent());
                                // Time of the latest message, in milliseconds.
                                jsonObject.put("time", p2PConversation.getLatestTimeInMillisecond());
                                jsonObject.put("id", p2PConversation.getConversationId());
                                // "top" is the string "1" for a pinned conversation and "0"
                                // otherwise, which matches the 1 that conversationOnTop takes to
                                // pin.
                                if (p2PConversation.isTop()){
                                    jsonObject.put("top", "1");
                                }else {
                                    jsonObject.put("top", "0");
                                }

                                jsonArray.put(jsonObject);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException ends the loop, but the entries added before it are still
                        // sent below.
                        e.printStackTrace();
                    }
                    ULog.error(jsonArray.toString());
                    // JavaScript receives a string and must parse it; with no one-to-one
                    // conversations it gets "[]".
                    callback.invoke(jsonArray.toString());
                }
            }
        });

    }

    /**
     * Sets the app's badge count to zero through the kit; this method takes no callback.
     */
    @ReactMethod
    public void cleanBadge() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIMKit != null) {
                    mIMKit.setShortcutBadger(0);
                }
            }
        });
    }

    @ReactMethod
    public void removeConversation(final String id, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mIMKit != null) {
                    YWIMCore imCore = mIMKit.getIMCore();
                    IYWConversationService conversationService = imCore
                            .getConversationService();
                    // The conversation is looked up by the id that fetchConversations sends in its
                    // "id" field, and is then deleted.
                    conversationService.deleteConversation(conversationService.getConversationByConversationId(id));
                    // Invoked with no arguments as soon as the delete call returns.
                    callback.invoke();
                }
            }
        });
    }

    @ReactMethod
    public void toIM(final String from,final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a kit or a foreground activity there is nothing to start the chat from,
                // so the runnable returns.
                if (mIMKit == null || getCurrentActivity() == null) {
                    return;
                }
                // Builds the chat screen intent for the user id in from, under the same app key as
                // the kit.
                Intent intent = mIMKit.getChattingActivityIntent(from, MyApplication.APP_KEY);
                getCurrentActivity().startActivity(intent);
            }
        });
    }

    @ReactMethod
    public void addToBlackList(final String easemob_username,final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIMKit == null) {
                    return;
                }
                // Blacklisting goes through the contact service; easemob_username is passed as the
                // contact id together with the app key.
                YWIMCore imCore = mIMKit.getIMCore();
                IYWContactService service = imCore.getContactService();
                // On error the callback gets the code and its description.
                service.addBlackContact(easemob_username, MyApplication.APP_KEY, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        callback.invoke();
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.invoke(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });
    }

    @ReactMethod
    public void removeFromBlackList(final String easemob_username,final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIMKit == null) {
                    return;
                }
                // Mirrors addToBlackList and gives the same reply on success and on error.
                YWIMCore imCore = mIMKit.getIMCore();
                IYWContactService service = imCore.getContactService();
                // On error the callback gets the code and its description.
                service.removeBlackContact(easemob_username, MyApplication.APP_KEY, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        callback.invoke();
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.invoke(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });
    }

    @ReactMethod
    public void conversationOnTop(final String conversationID, final int isOnTop,final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mIMKit != null) {
                    YWIMCore imCore = mIMKit.getIMCore();
                    IYWConversationService conversationService = imCore
                            .getConversationService();
                    // isOnTop is an int from JavaScript: 1 pins the conversation, and any other
                    // value, such as 0 or 2, unpins it.
                    if (isOnTop==1){
                        conversationService.setTopConversation(conversationService.getConversationByConversationId(conversationID));
                    }else {
                        conversationService.removeTopConversation(conversationService.getConversationByConversationId(conversationID));
                    }
                    // Invoked with no arguments after either call returns.
                    callback.invoke();
                }
            }
        });
    }

    @ReactMethod
    public void logoutIM(Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // Logs out through the kit; mIMKit stays set afterwards, so the other methods
                // still act on it until the next login replaces it.
                if (mIMKit != null) {
                    final IYWLoginService loginService = mIMKit.getLoginService();
                    loginService.logout(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError(int errCode, String description) {
                        }
                    });
                }
            }
        });
    }
}

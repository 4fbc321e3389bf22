/*
 * Robolectric tests that starting MainActivity registers the app's React native modules and view
 * managers, in order. Each check goes through the activity's nativeModules and viewManagers maps,
 * or through the current React context's sentToJs list, which records each event sent to JS as
 * name and payload. The chat list test drives EMClient and the local user table, then reads the
 * list view and the events its row presses send.
 */
package com.pelrizo.android.rn;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.EMCallBack;
import com.pelrizo.android.wjythsmd.jpush.MyModule;
import com.vc.android.db.DatabaseHelper;
import com.vc.android.db.UserInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own MainActivity and
     * context.
     */
    private final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ReactContext ctx = act.getCurrentReactContext();

    @Test
    public void startRegistersModulesAndViews() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The key order checks registration order, not only membership.
        assertEquals(Arrays.asList("NRJCore", "OpenIMCore", "MyModule"), new ArrayList<>(act.nativeModules.keySet()));
        assertEquals(Arrays.asList("IMChatListView", "NRJIMCountView"), new ArrayList<>(act.viewManagers.keySet()));
        // The context's current activity is the started MainActivity.
        assertSame(act, ctx.getCurrentActivity());
    }

    @Test
    public void nativeMethodEmitsThroughStoredContext() {
        ((MyModule) act.nativeModules.get("MyModule")).NativeMethod();
        assertEquals("NativeMethod", ctx.sentToJs.get(0)[0]);
        // The event payload names the sender as "TestActivity" under "from".
        assertEquals("TestActivity", ((WritableMap) ctx.sentToJs.get(0)[1]).getString("from"));
    }

    @Test
    public void countViewShowsMessageProp() {
        ViewManager m = act.viewManagers.get("NRJIMCountView");
        // View tag 3 is arbitrary; the count view is a TextView whose "message" prop sets its
        // text.
        View v = m.createView(3, new ThemedReactContext(act.getCurrentReactContext(), act));
        m.updateProperty(v, "message", "5");
        assertEquals("5", ((TextView) v).getText().toString());
    }

    @Test
    public void chatListShowsNicknamesAndPressSendsToPressItem() throws Exception {
        // Three fresh accounts: me sends to bob now and to cy later.
        String me = "rnA" + System.nanoTime(), bob = "rnB" + System.nanoTime(), cy = "rnC" + System.nanoTime();
        EMClient c = EMClient.getInstance();
        c.createAccount(me, "p");
        c.createAccount(bob, "p");
        c.createAccount(cy, "p");
        c.login(me, "p", new EMCallBack() {
            public void onSuccess() { }
            public void onProgress(int progress, String status) { }
            public void onError(int code, String message) { fail(message); }
        });
        c.chatManager().sendMessage(bob, "hi");
        UserInfoTable u = new UserInfoTable();
        u.setUserId(bob);
        u.setNickName("Bobby");
        // Bob gets a nickname in the local table; cy gets none.
        DatabaseHelper.getHelper(ctx).getDao(UserInfoTable.class).create(u);
        ViewManager m = act.viewManagers.get("IMChatListView");
        ListView v = (ListView) m.createView(7, new ThemedReactContext(act.getCurrentReactContext(), act));
        // Idling the main looper lets the list run its first load, which finds only the bob
        // conversation.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, v.getCount());
        c.chatManager().sendMessage(cy, "hi");
        // After cy's conversation starts, the main looper is advanced by 3 seconds, and the list
        // then shows cy at row 1.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(cy, v.getItemAtPosition(1));
        v.performItemClick(null, 0, 0);
        // Pressing row 0 sends "toPressItem" with a data map holding bob's id and stored nickname.
        assertEquals("toPressItem", ctx.sentToJs.get(0)[0]);
        WritableMap data = ((WritableMap) ctx.sentToJs.get(0)[1]).getMap("data");
        assertEquals(bob, data.getString("id"));
        assertEquals("Bobby", data.getString("name"));
        m.onDropViewInstance(v);
        c.logout(true);
        // Dropping the view and logging out must leave nothing scheduled on the main looper.
        assertEquals(java.time.Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}

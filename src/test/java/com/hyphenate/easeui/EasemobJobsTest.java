/*
 * Robolectric tests of the IM bridge and chat screens against the EMClient singleton. core()
 * builds an NRJCore on a React context whose host activity is act, so tests can read the intents
 * that core starts. pair() makes two fresh accounts and signs in the first, so one test sends as
 * u[0] and checks what u[1] sees. Account names carry System.nanoTime(), so each run uses new
 * accounts.
 */
package com.hyphenate.easeui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.ChatActivity;
import com.hyphenate.easeui.ui.ConversationListActivity;
import com.raltalix.NRJCore;
import com.vc.android.db.DatabaseHelper;
import com.vc.android.db.UserInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EasemobJobsTest {
    /**
     * A callback that ignores its results, for calls whose outcome is checked some other way.
     */
    private final Callback none = args -> { };
    private final EMClient client = EMClient.getInstance();
    private Activity act;
    /**
     * Login callback: any login error fails the test at once.
     */
    private final EMCallBack ok = new EMCallBack() {
        public void onSuccess() { }
        public void onError(int code, String error) { fail(error); }
        public void onProgress(int progress, String status) { }
    };

    private NRJCore core() {
        ReactApplicationContext ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the host makes act the context's current activity, so activities core starts
        // appear on act's shadow.
        ctx.onHostResume(act);
        return new NRJCore(ctx);
    }

    /** Two fresh accounts; the first one signed in. */
    private String[] pair(String tag) throws Exception {
        // The second name is the first plus "o", so both are unique together.
        String me = tag + System.nanoTime(), other = me + "o";
        client.createAccount(me, "pw");
        client.createAccount(other, "pw");
        client.login(me, "pw", ok);
        return new String[]{me, other};
    }

    @Test
    public void registerLoginLogout() {
        NRJCore core = core();
        String user = "em12_" + System.nanoTime();
        List<String> got = new ArrayList<>();
        // Every result goes into got in call order: a success adds "ok" with its arguments, an
        // error adds only "error".
        Callback ok = args -> got.add("ok" + Arrays.toString(args)), error = args -> got.add("error");
        // Logging out first makes the later assertions start from no signed-in user.
        core.logoutIM(none);
        core.registerIM(user, "pw", ok, error);
        core.registerIM(user, "other", ok, error); // refused: the name is taken, "pw" stays
        core.loginIM(user, "other", ok);
        // A wrong password leaves no user signed in.
        assertNull(client.getCurrentUser());
        // An unknown account also fails; its result goes to none, so got is unchanged.
        core.loginIM(user + "x", "pw", none);
        assertNull(client.getCurrentUser());
        core.loginIM(user, "pw", ok);
        assertEquals(user, client.getCurrentUser());
        // The four entries are: first registration with no arguments, the refused duplicate, the
        // wrong-password login with code 1, and the good login with code 0 and its message.
        assertEquals("[ok[], error, ok[1, invalid password], ok[0, 登录聊天服务器成功！]]", got.toString());
        core.logoutIM(none);
        assertNull(client.getCurrentUser());
        // Logging out also leaves no conversations.
        assertTrue(client.chatManager().getAllConversations().isEmpty());
    }

    @Test
    public void pushToIMOpensChat() {
        // The push JSON's chatter field becomes the "userId" extra, while chatterName and
        // canSendMsg keep their names.
        core().pushToIM("{\"chatter\":\"u13\",\"chatterName\":\"Ann\",\"canSendMsg\":\"0\"}", none);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u13", intent.getStringExtra("userId"));
        assertEquals("Ann", intent.getStringExtra("chatterName"));
        assertEquals("0", intent.getStringExtra("canSendMsg"));
    }

    @Test
    public void conversationListOpensChatAndCloses() throws Exception {
        String[] u = pair("em26_");
        // Creates one conversation from u[0] with u[1] so the list has exactly one row.
        assertTrue(client.chatManager().sendMessage(u[1], "hi"));
        UserInfoTable info = new UserInfoTable();
        info.setUserId(u[1]);
        info.setNickName("Bee");
        // The nickname in the local user table is what the list passes on as the chat title.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(UserInfoTable.class).createOrUpdate(info);

        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.ease_conversation_list);
        assertEquals(1, rows.getAdapter().getCount());
        // Clicking row 0 opens the chat with the peer's id and stored nickname.
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(u[1], intent.getStringExtra("userId"));
        assertEquals("Bee", intent.getStringExtra("chatterName"));
        // The title bar's left layout closes the list; a second instance checks that back does
        // too.
        list.findViewById(R.id.title_bar).findViewById(R.id.ease_left_layout).performClick();
        assertTrue(list.isFinishing());
        list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void chatShowsTitleAndSends() throws Exception {
        String[] u = pair("em27_");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", u[1]).putExtra("chatterName", "Dee").putExtra("canSendMsg", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View bar = chat.findViewById(R.id.title_bar);
        assertEquals("Dee", ((TextView) bar.findViewById(R.id.ease_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.ease_chat_input)).setText("hello");
        chat.findViewById(R.id.ease_chat_send).performClick();
        // Sending adds the message to the chat's own list right away.
        assertEquals(1, ((ListView) chat.findViewById(R.id.ease_chat_list)).getAdapter().getCount());
        client.logout(true);
        // Signing in as the receiver shows the message in a conversation keyed by the sender,
        // u[0].
        client.login(u[1], "pw", ok);
        List<EMMessage> got = client.chatManager().getAllConversations().get(u[0]).getAllMessages();
        assertEquals("hello", got.get(0).getText());
        bar.findViewById(R.id.ease_left_layout).performClick();
        assertTrue(chat.isFinishing());

        chat = Robolectric.buildActivity(ChatActivity.class, intent.putExtra("canSendMsg", "false")).setup().get();
        assertEquals(View.GONE, chat.findViewById(R.id.ease_chat_input_bar).getVisibility());
    }
}

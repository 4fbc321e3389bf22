/*
 * Robolectric tests of OpenIMCore, driving its IM kit through core.mIMKit. They cover login and
 * logout, conversation listening and fetching, pinning, removal, badge clearing, opening a chat,
 * the blacklist, and calls made before login or with no activity. Callback arguments are kept
 * whole in answers, so tests can count answers and read error codes. Events sent to JavaScript are
 * counted from ctx.sentToJs. OpenIMCore posts its work to the main looper, so tests call idle
 * before checking effects.
 */
package com.raltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.ChattingActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenIMCoreTest {
    private ReactApplicationContext ctx;
    private Activity act;
    private OpenIMCore core;
    /**
     * Whole argument arrays are kept, so an empty success answer and a code-plus-message failure
     * can be told apart.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final Callback cb = args -> answers.add(args);

    @Before
    public void setUp() {
        ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(Activity.class).setup().get();
        ctx.onHostResume(act);
        core = new OpenIMCore(ctx);
    }

    private void login(String uid, String password) throws Exception {
        // The login JSON is built by concatenation, so uid and password must not contain quotes.
        core.login("{\"uid\":\"" + uid + "\",\"password\":\"" + password + "\"}", cb);
    }

    /**
     * Feeds an incoming message from the sender. The returned boolean tells whether it was
     * accepted, which tests use to detect logged-in and blacklisted states.
     */
    private boolean receive(String from, String text) {
        return core.mIMKit.getIMCore().receiveMessage(from, text);
    }

    private int events(String name) {
        int n = 0;
        for (Object[] e : ctx.sentToJs) {
            if (name.equals(e[0])) n++;
        }
        return n;
    }

    /** OpenIMCore posts its work to the main thread. */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The answer count is taken before the call, so the list is read from that index. Earlier
     * answers stay in place for the tests' size checks.
     */
    private JSONArray fetch() throws Exception {
        int n = answers.size();
        core.fetchConversations(cb);
        idle();
        return new JSONArray((String) answers.remove(n)[0]);
    }

    @Test
    public void loginNeedsTheRegisteredPasswordAndLogoutIMEndsIt() throws Exception {
        // The first login sets the password. A later login with another password answers [2, wrong
        // password] and stops delivery; logging in again with the first password restores it.
        login("ann", "pw1");
        assertTrue(receive("bob", "hi"));
        login("ann", "wrong");
        assertFalse(receive("bob", "hi"));
        assertEquals("[] [2, wrong password]", Arrays.toString(answers.get(0)) + " " + Arrays.toString(answers.get(1)));
        login("ann", "pw1");
        assertTrue(receive("bob", "hi"));
        core.logoutIM(cb);
        idle();
        assertFalse(receive("bob", "hi"));
    }

    @Test
    public void listensAndFetchesP2PConversationsOnly() throws Exception {
        login("ann", "pw");
        core.startListenConversation(cb);
        receive("bob", "hi");
        // A message received after startListenConversation emits one conversationRefresh.
        assertEquals(1, events("conversationRefresh"));
        // The tribe message does not enter the list. The fetched list holds only bob's
        // conversation, with two unread messages and the latest content.
        core.mIMKit.getIMCore().receiveTribeMessage(7, "carl", "all");
        receive("bob", "there");
        fetch();
        JSONArray list = fetch();
        assertEquals(1, list.length());
        assertEquals("bob", list.getJSONObject(0).getString("from"));
        assertEquals(2, list.getJSONObject(0).getInt("unread"));
        assertEquals("there", list.getJSONObject(0).getString("content"));
        assertEquals("0", list.getJSONObject(0).getString("top"));
        receive("dan", "yo");
        assertEquals(1, events("keyboardWillShow"));
        assertEquals(4, events("conversationRefresh"));
    }

    @Test
    public void topsRemovesAndCleansBadge() throws Exception {
        login("ann", "pw");
        receive("bob", "hi");
        receive("carl", "hey");
        // The newest conversation comes first, so carl is at index 0 and bob at index 1.
        JSONArray list = fetch();
        String carl = list.getJSONObject(0).getString("id");
        String bob = list.getJSONObject(1).getString("id");
        // Pinning moves bob to the front with top "1". Unpinning returns the list to recency order
        // with top "0".
        core.conversationOnTop(bob, 1, cb);
        idle();
        assertEquals(2, answers.size()); // login's and this
        list = fetch();
        assertEquals(bob, list.getJSONObject(0).getString("id"));
        assertEquals("1", list.getJSONObject(0).getString("top"));
        core.conversationOnTop(bob, 0, cb);
        idle();
        list = fetch();
        assertEquals(carl, list.getJSONObject(0).getString("id"));
        assertEquals("0", list.getJSONObject(1).getString("top"));
        core.removeConversation(carl, cb);
        idle();
        // Four answers remain: login, pin, unpin and remove. fetch took its own answers out.
        assertEquals(4, answers.size());
        list = fetch();
        assertEquals(1, list.length());
        assertEquals(bob, list.getJSONObject(0).getString("id"));
        // cleanBadge resets the badge count set here from 2 to 0.
        core.mIMKit.setShortcutBadger(2);
        core.cleanBadge();
        idle();
        assertEquals(0, core.mIMKit.getShortcutBadger());
    }

    @Test
    public void toIMOpensChattingActivityWithFrom() throws Exception {
        login("ann", "pw");
        receive("bob", "hi");
        // The sender of the only conversation is passed to toIM, which starts ChattingActivity
        // from the resumed activity. Building that activity with the same intent shows the sender
        // as its title.
        core.toIM(fetch().getJSONObject(0).getString("from"), cb);
        idle();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), intent.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        assertEquals("bob", chat.getTitle().toString());
    }

    @Test
    public void blackListedSenderIsDroppedUntilRemoved() throws Exception {
        login("ann", "pw");
        // While bob is blacklisted, his message is refused and creates no conversation.
        core.addToBlackList("bob", cb);
        idle();
        assertEquals(2, answers.size()); // login's and this
        assertFalse(receive("bob", "hi"));
        assertEquals(0, fetch().length());
        core.removeFromBlackList("bob", cb);
        // Both removals call back, the second with a failure, so answers grows by two.
        core.removeFromBlackList("bob", cb);
        idle();
        assertEquals(4, answers.size()); // the second removal fails
        assertTrue(receive("bob", "hi"));
    }

    @Test
    public void beforeLoginOrWithoutActivityNothingCrashes() throws Exception {
        // None of these calls may throw before login. After login, onHostResume(null) leaves no
        // activity, and fetch still answers an empty list.
        core.cleanBadge();
        core.toIM("bob", cb);
        core.addToBlackList("bob", cb);
        core.removeFromBlackList("bob", cb);
        idle();
        login("ann", "pw");
        ctx.onHostResume(null);
        assertEquals("[]", fetch().toString());
    }
}

/*
 * Checks how RecentAccountManager merges accounts saved in its SQLite table recent_account with
 * accounts AccountLoginManager knows. It orders them, counts saves, keeps an extra token and marks
 * the newest ones as recent. setUp signs in carol, bob and alice and then removes them from the
 * recent list, so each test starts with three known, unsaved accounts. Sign-ins through
 * onLoginSuccess also save an account.
 */
package com.welvaren.sdk.base.account.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.base.account.AccountItem;
import com.welvaren.sdk.base.login.AccountLoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecentAccountManagerTest {
    Application app = RuntimeEnvironment.getApplication();
    RecentAccountManager manager = RecentAccountManager.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkHolder.getInstance().init(app);
        for (String name : new String[]{"carol", "bob", "alice"}) {
            AccountLoginManager.getInstance().onLoginSuccess(new JSONObject().put("uid", 7).put("username", name));
            manager.removeAccount(name); // known to the login manager, not recent
        }
    }

    /**
     * The 5 ms pause keeps successive saves apart in time, so the newest-first order the tests
     * expect has no ties.
     */
    private void save(String name, String extra) throws InterruptedException {
        AccountItem item = new AccountItem();
        item.accountName = name;
        item.extra = extra;
        manager.saveAccount(item);
        Thread.sleep(5);
    }

    /**
     * Renders each item as its name, then "+" when valid, then the save count when above zero; in
     * these tests "+" appears only for accounts saved with a non-empty extra.
     */
    private String names(ArrayList list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list) {
            AccountItem item = (AccountItem) o;
            s.append(item.accountName).append(item.valid ? "+" : "").append(item.count > 0 ? item.count : "").append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void savedAccountsComeFirstEnrichedAndOutliveTheManager() throws Exception {
        // Nicknames are read from this preferences file, keyed by account name.
        app.getSharedPreferences("welvaren_nickname", Context.MODE_PRIVATE).edit().putString("bob", "Bobby").commit();
        save("bob", "tokenB");

        ArrayList accounts = manager.getAccounts();
        // Saved accounts come first; unsaved known accounts follow in the order they signed in
        // during setUp.
        assertEquals("bob+1 carol alice", names(accounts));
        assertEquals("Bobby", ((AccountItem) accounts.get(0)).nickname);
        assertTrue(manager.isRecent("bob"));
        assertFalse(manager.isRecent("carol"));
        assertEquals("tokenB", manager.findAccount("bob").extra);
        // The test expects a lookup by the string "uid:alice", which ends in the name, to resolve
        // to alice.
        assertEquals("alice", manager.findBySuffix("uid:alice").accountName);

        // A separate read-only connection shows the save reached the database file: only bob has a
        // row, and the known-only accounts have none.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(AccountDatabase.NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("SELECT account, count, extra FROM recent_account", null);
        assertTrue(rows.moveToFirst());
        assertEquals("bob 1 tokenB", rows.getString(0) + " " + rows.getLong(1) + " " + rows.getString(2));
        assertEquals(1, rows.getCount());
        rows.close();
        db.close();
    }

    @Test
    public void aSignInMakesTheAccountRecent() throws Exception {
        // The token from the login answer becomes the saved extra, and the sign-in counts as one
        // save.
        AccountLoginManager.getInstance().onLoginSuccess(new JSONObject().put("uid", 8).put("username", "dave").put("token", "tD"));
        assertTrue(manager.isRecent("dave"));
        AccountItem dave = manager.findAccount("dave");
        assertEquals(1, dave.count);
        assertEquals("tD", dave.extra);
    }

    @Test
    public void repeatSavesCountAndKeepTheExtraUntilUpdatedOrRemoved() throws Exception {
        save("alice", "t1");
        // An empty extra raises the count to 2 but does not overwrite t1.
        save("alice", "");
        AccountItem alice = manager.findAccount("alice");
        assertEquals(2, alice.count);
        assertEquals("t1", alice.extra);

        manager.updateExtra("alice", "t2");
        assertEquals("t2", manager.findAccount("alice").extra);

        // Removing alice puts her back in the known-only tail in sign-in order and clears recent.
        manager.removeAccount("alice");
        assertEquals("carol bob alice", names(manager.getAccounts()));
        assertFalse(manager.isRecent("alice"));
    }

    @Test
    public void onlyTheTwoNewestAreRecent() throws Exception {
        save("carol", "x");
        save("alice", "x");
        save("bob", "x");
        // After three saves, newest first, isRecent holds only for the first two.
        assertEquals("bob+1 alice+1 carol+1", names(manager.getAccounts()));
        assertTrue(manager.isRecent("bob"));
        assertTrue(manager.isRecent("alice"));
        assertFalse(manager.isRecent("carol"));
    }

    @Test
    public void anAccountTheLoginManagerNoLongerKnowsIsDropped() throws Exception {
        // ghost is saved but was never signed in, so getAccounts and findAccount leave it out and
        // isRecent is false.
        save("ghost", "x");
        save("bob", "");
        assertEquals("bob1 carol alice", names(manager.getAccounts()));
        assertNull(manager.findAccount("ghost"));
        assertFalse(manager.isRecent("ghost"));
        AccountLoginManager.getInstance().onLoginSuccess(new JSONObject().put("uid", 9).put("username", "ghost"));
        assertTrue(manager.isRecent("ghost")); // signed in again, it is saved anew
        // Removing an unknown name changes nothing.
        manager.removeAccount("none");
        assertEquals("ghost1 bob1 carol alice", names(manager.getAccounts()));
    }
}

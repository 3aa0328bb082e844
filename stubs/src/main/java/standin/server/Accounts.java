/*
 * Part of the server stand-in (see StandInServer): the accounts it knows, shared by its endpoint groups.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Accounts {

    /** One account. age is -1 until a real-name check has set it. */
    public static final class Account {
        public final int uid;
        public final String username;
        public String realName;
        public int age = -1;

        Account(int uid, String username) {
            this.uid = uid;
            this.username = username;
        }
    }

    private static final Map<String, Account> BY_KEY = new LinkedHashMap<>();
    private static final Map<Integer, Account> BY_UID = new LinkedHashMap<>();
    private static int nextUid = 10001;

    private Accounts() {
    }

    /**
     * The account signed in by key (an openid, a line number...); created when new.
     * created[0] tells whether this call registered it.
     */
    public static synchronized Account signIn(String key, String username, boolean[] created) {
        Account account = BY_KEY.get(key);
        created[0] = account == null;
        if (account == null) {
            account = new Account(nextUid++, username);
            BY_KEY.put(key, account);
            BY_UID.put(account.uid, account);
        }
        return account;
    }

    public static synchronized Account byUid(int uid) {
        return BY_UID.get(uid);
    }
}

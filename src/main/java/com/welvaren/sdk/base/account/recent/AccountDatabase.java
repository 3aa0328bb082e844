/*
 * Keeps the recent sign-ins in one SQLite table, one row per client id and account with a use
 * count, a last-use time and an extra string. The helper is a shared singleton, so each read and
 * write goes through getInstance, which reads the SDK holder's current context. The three query
 * methods share one private reader that returns rows newest first. Rows are written by insert and
 * update, and updateExtra and delete change them by account name.
 */
package com.welvaren.sdk.base.account.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvaren.sdk.SdkHolder;
import com.welvaren.sdk.WelvarenSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent-account table in the app's SQLite database, read with the app context the SDK start
 * keeps. Rows are per client id; extra and deletion go by account name.
 */
class AccountDatabase extends SQLiteOpenHelper {
    static final String NAME = "welvaren_recent_account.db";
    private static final String TABLE = "recent_account";

    private static AccountDatabase instance;
    private final Context context;

    private AccountDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    static synchronized AccountDatabase getInstance() {
        Context context = SdkHolder.getInstance().getContext();
        // A new helper is built only when none exists yet or when the holder's context has changed
        // since the last build; otherwise the same helper is returned.
        if (instance == null || instance.context != context) {
            instance = new AccountDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (clientId TEXT, account TEXT, count INTEGER, time INTEGER, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The current client's rows, newest first. */
    List queryRecent() {
        return query("clientId = ?", new String[]{WelvarenSDK.getClientId()}, null);
    }

    /** The current client's two newest rows. */
    List queryLimited() {
        return query("clientId = ?", new String[]{WelvarenSDK.getClientId()}, "2");
    }

    /** Every client's rows, newest first. */
    List queryAll() {
        return query(null, null, null);
    }

    private List query(String selection, String[] args, String limit) {
        List rows = new ArrayList();
        // Passing null columns reads every column, and ordering by time DESC puts the newest
        // first; for example times 30, 10 and 20 come back as 30, 20, 10, and with limit "2" only
        // 30 and 20 come back.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time DESC", limit);
        try {
            while (cursor.moveToNext()) {
                AccountRow row = new AccountRow();
                row.clientId = cursor.getString(cursor.getColumnIndex("clientId"));
                row.account = cursor.getString(cursor.getColumnIndex("account"));
                row.count = cursor.getLong(cursor.getColumnIndex("count"));
                row.time = cursor.getLong(cursor.getColumnIndex("time"));
                row.extra = cursor.getString(cursor.getColumnIndex("extra"));
                rows.add(row);
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        return rows;
    }

    void insert(AccountRow row) {
        ContentValues values = new ContentValues();
        values.put("clientId", row.clientId);
        values.put("account", row.account);
        values.put("count", row.count);
        values.put("time", row.time);
        values.put("extra", row.extra);
        // Each call adds a new row; it does not check for an existing row of the same client and
        // account.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Sets count, time and extra of the row of this client and account. */
    void update(AccountRow row) {
        ContentValues values = new ContentValues();
        values.put("count", row.count);
        values.put("time", row.time);
        values.put("extra", row.extra);
        // When no row matches this client and account, no row changes and nothing reports it.
        getWritableDatabase().update(TABLE, values, "clientId = ? AND account = ?", new String[]{row.clientId, row.account});
    }

    void updateExtra(String account, String extra) {
        ContentValues values = new ContentValues();
        values.put("extra", extra);
        // Only the account is matched, so this extra is set on that account's rows under every
        // client id.
        getWritableDatabase().update(TABLE, values, "account = ?", new String[]{account});
    }

    void delete(String account) {
        getWritableDatabase().delete(TABLE, "account = ?", new String[]{account});
    }
}

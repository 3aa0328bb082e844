package com.welvaren.sdk.base.account.recent;

/**
 * One row of the recent-account table.
 */
class AccountRow {
    String clientId;
    String account;
    long count;
    long time;
    String extra;
}

package com.welvaren.sdk.base.account;

/**
 * One account of the login account list: the recent-account figures (count, lastTime, extra) and
 * what the login module knows of it (suffix, info, detail, status), with its nickname and whether
 * it can sign in again.
 */
public class AccountItem {
    public String accountName;
    public long count;
    public long lastTime;
    public String extra;
    public String suffix;
    public String info;
    public String detail;
    public int status;
    public String nickname;
    public boolean valid;
}

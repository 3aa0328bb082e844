package com.welvaren.net;

import java.util.Map;

/**
 * Result or state of a real-name (ID) check. Code 1: verified, map {"age": String}. Other codes (0 refused or not
 * verified, 2 cancelled): map {"login_mode": String, "pay_mode": String, "state": Integer, and "mode": Integer for
 * state 101}.
 */
public interface WelvarenRealNameLister {
    void onRealNameCallback(int code, String message, @SuppressWarnings("rawtypes") Map map);
}

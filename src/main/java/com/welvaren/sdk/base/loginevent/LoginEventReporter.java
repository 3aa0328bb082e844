/*
 * Formats sign-in, permission and assistant funnel events as comma-joined text and logs each one
 * under the "LoginEvent" tag. The text starts with a kind, such as "element", "login" or "named".
 * Every public report method builds its fields by string concatenation and passes them to the
 * private record, so a null enum or ext prints as "null". Callers reach one shared instance
 * through getInstance. They can build the "k=v&k=v" text they pass as ext with joinParams and
 * joinKeyValue.
 */
package com.welvaren.sdk.base.loginevent;

import com.welvaren.sdk.base.log.Logger;

/**
 * Sign-in, permission and assistant funnel events. The event server is not part of this build, so
 * each report is written to the log.
 */
public class LoginEventReporter {

    public enum ElementId { WXLOGINSUBMIT, INIT, REGPROTOCOL, OCSBTN, ASSISTANT, CHENCKPERMISSION }

    public enum EventResult { START, SUCC, FAIL, CLICK, SHOW, OPENSUCC, CLOSE }

    public enum EventType { SY_ASSI }

    /**
     * Built eagerly when the class loads, so getInstance needs no locking or null check.
     */
    private static final LoginEventReporter INSTANCE = new LoginEventReporter();

    public static LoginEventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Fields are logged in order type, stage, element, result, ext, and enums print their constant
     * names; for example (1, 2, INIT, START, "a=b") logs "element:1,2,INIT,START,a=b".
     */
    public void reportElementEvent(int type, int stage, ElementId element, EventResult result, String ext) {
        record("element", type + "," + stage + "," + element + "," + result + "," + ext);
    }

    /** The same event as reportElementEvent, from a background step no user action started. */
    public void reportElementEventSilently(int type, int stage, ElementId element, EventResult result, String ext) {
        record("element_silent", type + "," + stage + "," + element + "," + result + "," + ext);
    }

    public void reportLoginResult(int session, int stage, EventResult result, String ext) {
        record("login", session + "," + stage + "," + result + "," + ext);
    }

    public void reportNamedEvent(EventType type, ElementId element, String value, EventResult result, String ext) {
        record("named", type + "," + element + "," + value + "," + result + "," + ext);
    }

    public void reportEvent(String appId, int userId, ElementId element, EventResult result, String ext) {
        record("event", appId + "," + userId + "," + element + "," + result + "," + ext);
    }

    /** "k1=v1&k2=v2" from "k=v" parts. */
    public static String joinParams(String... parts) {
        // Example: ("a=1", "b=2") gives "a=1&b=2", and no parts gives "". A '&' goes in only once
        // the builder holds text, so ("", "b=2") gives "b=2" with no leading '&'.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) sb.append('&');
            sb.append(part);
        }
        return sb.toString();
    }

    public static String joinKeyValue(String key, String value) {
        return key + "=" + value;
    }

    private void record(String kind, String fields) {
        Logger.info("LoginEvent", kind + ":" + fields);
    }
}

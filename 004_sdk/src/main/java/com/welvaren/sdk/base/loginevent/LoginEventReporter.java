package com.welvaren.sdk.base.loginevent;

import com.welvaren.sdk.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in, permission and assistant funnel events. The event server is not part of this build, so
 * each report is written to the log and the last ones are kept here (see {@link #getReports()}).
 */
public class LoginEventReporter {

    public enum ElementId { WXLOGINSUBMIT, INIT, REGPROTOCOL, OCSBTN, ASSISTANT, CHENCKPERMISSION }

    public enum EventResult { START, SUCC, FAIL, CLICK, SHOW, OPENSUCC, CLOSE }

    public enum EventType { SY_ASSI }

    static final int KEEP = 50;
    private static final LoginEventReporter INSTANCE = new LoginEventReporter();
    private final List<String> reports = new ArrayList<>();

    public static LoginEventReporter getInstance() {
        return INSTANCE;
    }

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

    /** The last reports, oldest first, each as "kind:fields". */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    private synchronized void record(String kind, String fields) {
        String line = kind + ":" + fields;
        Logger.info("LoginEvent", line);
        reports.add(line);
        if (reports.size() > KEEP) {
            reports.remove(0);
        }
    }
}

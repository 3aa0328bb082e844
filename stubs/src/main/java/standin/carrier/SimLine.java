/*
 * Part of the stand-ins for the carrier one-key sign-in libraries (cn.m4399.login.ct and
 * cn.m4399.login.union), which can't be had here: the device's SIM as both of them read it.
 */
package standin.carrier;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

public final class SimLine {
    private static long serial;

    private SimLine() {
    }

    /** Init's answer: 0 when there is an app context, a client id and a phone; 101 or 102 otherwise. */
    public static int initCode(Context appContext, String clientId) {
        if (appContext == null || TextUtils.isEmpty(clientId)) {
            return 101;
        }
        return telephony(appContext) == null ? 102 : 0;
    }

    /** The ready SIM's line number, or null (not initialised, no SIM, no number, no permission). */
    public static String lineNumber(Context appContext) {
        try {
            TelephonyManager tm = appContext == null ? null : telephony(appContext);
            String number = tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The token payload for a number: base64url("number:serial:time"), which the sign-in server reads
     * back; the serial makes every token a new one.
     */
    public static synchronized String payload(String number) {
        return Base64.encodeToString((number + ":" + (++serial) + ":" + System.currentTimeMillis()).getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Like the libraries, the stand-ins answer later, on the main thread. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static TelephonyManager telephony(Context appContext) {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE ? null : tm;
    }
}

/*
 * Stand-in for the China Telecom one-key (carrier number) sign-in library cn.m4399.login.ct,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.ct.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Entry of the library. With no carrier network, it answers from the device's SIM through
 * TelephonyManager: init needs an app context, a client id and a phone; a card is supported when
 * its SIM is ready and its line number can be read; login (the user confirming on the library's
 * screen, which is not drawn) gives the User of that number. Like the library, it answers later,
 * on the main thread.
 */
public class LoginNonPassword {
    private static Context appContext;

    public static void init(Options options, final Client client, final OnResultListener listener) {
        appContext = options.appContext;
        later(new Runnable() {
            public void run() {
                if (appContext == null || client == null || TextUtils.isEmpty(client.id)) {
                    listener.onResult(101, "参数错误");
                } else if (telephony() == null) {
                    listener.onResult(102, "设备不支持");
                } else {
                    listener.onResult(0, "初始化成功");
                }
            }
        });
    }

    public static void canSupport(final OnResultListener listener) {
        later(new Runnable() {
            public void run() {
                if (lineNumber() == null) {
                    listener.onResult(103, "当前手机卡不支持一键登录");
                } else {
                    listener.onResult(0, "支持一键登录");
                }
            }
        });
    }

    public static void login(Activity activity, final OnLoginFinishedListener listener, LoginUiModel uiModel) {
        later(new Runnable() {
            public void run() {
                String number = lineNumber();
                if (number == null) {
                    listener.onLoginFinished(103, "取号失败", null);
                } else {
                    listener.onLoginFinished(0, "登录成功", new User(number));
                }
            }
        });
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static TelephonyManager telephony() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE ? null : tm;
    }

    /** The ready SIM's line number, or null (not initialised, no SIM, no number, no permission). */
    private static String lineNumber() {
        try {
            TelephonyManager tm = appContext == null ? null : telephony();
            String number = tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }
}

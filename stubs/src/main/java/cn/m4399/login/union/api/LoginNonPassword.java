/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

import android.app.Activity;
import android.content.Context;

import standin.carrier.SimLine;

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
        SimLine.later(new Runnable() {
            public void run() {
                int code = SimLine.initCode(appContext, client == null ? null : client.id);
                listener.onResult(code, code == 101 ? "参数错误" : code == 102 ? "设备不支持" : "初始化成功");
            }
        });
    }

    public static void canSupport(final OnResultListener listener) {
        SimLine.later(new Runnable() {
            public void run() {
                if (SimLine.lineNumber(appContext) == null) {
                    listener.onResult(103, "当前手机卡不支持一键登录");
                } else {
                    listener.onResult(0, "支持一键登录");
                }
            }
        });
    }

    public static void login(Activity activity, final OnLoginFinishedListener listener, LoginUiModel uiModel) {
        SimLine.later(new Runnable() {
            public void run() {
                String number = SimLine.lineNumber(appContext);
                if (number == null) {
                    listener.onLoginFinished(103, "取号失败", null);
                } else {
                    listener.onLoginFinished(0, "登录成功", new User(number));
                }
            }
        });
    }

    /** As login, with the library's errors going to errorListener. */
    public static void login(Activity activity, final OnLoginFinishedListener listener, final OnResultListener errorListener, LoginUiModel uiModel) {
        SimLine.later(new Runnable() {
            public void run() {
                String number = SimLine.lineNumber(appContext);
                if (number == null) {
                    errorListener.onResult(103, "取号失败");
                } else {
                    listener.onLoginFinished(0, "登录成功", new User(number));
                }
            }
        });
    }
}

package com.welvaren.common.utils.tool.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

/**
 * 功能：发送短信，并把系统的发送结果交给 SimpleCallback。
 */
public class SmsUtil {

    static final String ACTION_SENT = "com.welvaren.common.SMS_SENT";
    private static int sendCount;

    public static class SimpleCallback {
        public void onSendSuccess() {
        }

        public void onSendFail() {
        }
    }

    public static void sendSms(Context context, String number, String text, final SimpleCallback callback) {
        final Context app = context.getApplicationContext();
        // One action per send, so each result reaches its own callback.
        String action = ACTION_SENT + "." + (++sendCount);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                app.unregisterReceiver(this);
                if (getResultCode() == Activity.RESULT_OK) {
                    callback.onSendSuccess();
                } else {
                    callback.onSendFail();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, new IntentFilter(action));
        }
        PendingIntent sent = PendingIntent.getBroadcast(app, 0, new Intent(action).setPackage(app.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
        SmsManager.getDefault().sendTextMessage(number, null, text, sent, null);
    }
}

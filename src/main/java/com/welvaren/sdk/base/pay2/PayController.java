/*
 * Drives one pay screen from opening to result. open builds the controller and a PayView, wires
 * the view's and picker's listeners, and shows the view in a Dialog. startPay stores the order and
 * branches on the chosen channel. SMS asks for a code, schedules an order-state check five seconds
 * later and sends the SMS. Other channels show a loading dialog and fetch an order through a
 * per-channel callback. Every server call goes through request. finishPay is the shared end point:
 * it hides loading, closes the dialog only when the pay is PAID, and tells the opener's
 * PayCallback.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.welvaren.sdk.base.config.CommonParams;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayMoneyOption;
import com.welvaren.sdk.support.RealNameChecker;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.http.b.c_2;
import com.welvaren.xutils.http.e;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 功能：支付界面的控制类：打开支付界面，实名制检查，按支付方式获取订单并发起支付，把结果交给 PayCallback。
 */
public class PayController {
    static final String TAG = "PayController";
    /** How long after the SMS is sent the order's state is asked for. */
    static final long SMS_WAIT_MS = 5000;

    final Activity activity;
    final PayCallback result;
    /**
     * Bound to the main looper, so the delayed loading dismissal and the SMS state check both run
     * on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    List<PayMoneyOption> payOptions;
    ChannelConfig channelConfig;
    OptionPicker moneySelector;
    PayView payView;
    View rootView;
    Dialog dialog;
    /**
     * Created on the first showLoading and reused afterwards; it is not cancellable, so the user
     * cannot close it while a request runs.
     */
    ProgressDialog loading;
    /** The current order (the SMS code request needs it). */
    PayOrderInfo order;
    /** The pending check of an SMS order's state. */
    Future<?> smsTask;

    private PayController(Activity activity, PayCallback result) {
        this.activity = activity;
        this.result = result;
    }

    /** Opens the pay screen with the amount options and the channels; result hears how the pay ended. */
    public static PayController open(Activity activity, List<PayMoneyOption> options, ChannelConfig config, PayCallback result) {
        PayController controller = new PayController(activity, result);
        controller.payOptions = options;
        controller.channelConfig = config;
        controller.payView = new PayView(activity, options, config.channels);
        controller.payView.listener = new PayViewListener(controller);
        // These fields point at the view's own picker and the view itself; they are not separate
        // widgets.
        controller.moneySelector = controller.payView.picker;
        controller.moneySelector.setListener(new PaySelectListener(controller.payView));
        controller.rootView = controller.payView;
        controller.dialog = new Dialog(activity);
        controller.dialog.setContentView(controller.payView);
        controller.dialog.show();
        return controller;
    }

    Context getContext() {
        return activity;
    }

    void showLoading(String msg) {
        // The dialog is reused, so only its message changes between calls.
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCancelable(false);
        }
        loading.setMessage(msg);
        loading.show();
    }

    /** Shows msg for ms milliseconds at most. */
    void showLoading(String msg, long ms) {
        showLoading(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through dismissLoading, so it does nothing if the loading is already gone
                // when the delay ends.
                dismissLoading();
            }
        }, ms);
    }

    void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    void hideKeyboard() {
        payView.hideKeyboard();
    }

    void confirmPay(int activeCircle, boolean isFromInitiativeClick) {
        Logger.info(TAG, "confirmPay " + activeCircle + ", click " + isFromInitiativeClick);
        // Passes activeCircle as the code, the computed amount and the config's message to the
        // view listener's onPayResult; isFromInitiativeClick is only logged.
        payView.listener.onPayResult(payView, payView.selectedChannel, activeCircle, payView.computeSelectedMoney(), channelConfig.message);
    }

    void checkRealName(PayView view, PayOrderInfo info) {
        // The checker receives the order's money as text; PayRealNameCallback keeps this
        // controller, the view and the order for the step after the check.
        RealNameChecker.check(info.money, new PayRealNameCallback(this, view, info));
    }

    /** Gets the order for the chosen channel from the server, then pays through that channel. */
    void startPay(PayView view, PayOrderInfo info) {
        // Set first because orderParams reads order; calling orderParams before any startPay
        // throws NullPointerException.
        order = info;
        PayChannel channel = view.selectedChannel;
        String tag = channel.tag();
        // Taken before the request and passed to the order callbacks, so the reported duration
        // covers the whole fetch and pay.
        long start = System.currentTimeMillis();
        if (channel.channelId == PayChannel.SMS) {
            // SMS skips the order request; requestSmsCode fetches the code with kind 1 and shows
            // its own loading.
            requestSmsCode(getContext(), tag, 1);
            return;
        }
        OrderCallback callback;
        if (channel.channelId == PayChannel.WECHAT) {
            callback = new WxPayOrderCallback(this, tag, start);
        } else if (channel.channelId == PayChannel.WECHAT_H5) {
            callback = new WeChatH5OrderCallback(this, info, tag, start);
        } else {
            callback = new QqWalletOrderCallback(this, info, tag, start);
        }
        showLoading("正在获取订单...");
        // The per-channel callback receives the answer's data text through OrderHttpCallback.
        request("service/pay/order", orderParams(), callback);
    }

    boolean isWxPayInstalled(String orderJson) {
        try {
            // optString gives "" when appid is missing. Bad JSON is only logged, and both that
            // case and a missing app fall through to the toast and a FAILED finish, so true means
            // the JSON parsed and WeChat is installed.
            String appId = new JSONObject(orderJson).optString("appid");
            if (WXAPIFactory.createWXAPI(getContext().getApplicationContext(), appId, false).isWXAppInstalled()) {
                return true;
            }
        } catch (JSONException e) {
            Logger.error(TAG, "wx order: " + e);
        }
        Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
        finishPay(PayCallback.FAILED, "未安装微信");
        return false;
    }

    /** Asks the server for the SMS that pays the current order (kind 3: a new code after a failed send), then sends it. */
    void requestSmsCode(final Context ctx, final String payTag, int kind) {
        showLoading("正在获取短信验证码...");
        e params = orderParams();
        // kind is added on top of the full order parameters, so this call also needs order to be
        // set.
        params.b("kind", "" + kind);
        request("service/pay/sms_code", params, new OrderCallback() {
            @Override
            void onFail(int code, String msg) {
                // A failure here only hides loading and shows the server's message; the pay is not
                // finished and the opener is not told.
                dismissLoading();
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            void onSuccess(Object data) {
                try {
                    JSONObject sms = new JSONObject((String) data);
                    final String orderId = sms.getString("order_id");
                    // Wrapped in a FutureTask so the check is kept as a Future in smsTask; the
                    // cast in postDelayed works because FutureTask implements Runnable.
                    smsTask = new FutureTask<Object>(new Runnable() {
                        @Override
                        public void run() {
                            checkSmsOrder(orderId);
                        }
                    }, null);
                    // Queued before the SMS is sent, so the state check is already scheduled when
                    // the send begins.
                    handler.postDelayed((Runnable) smsTask, SMS_WAIT_MS);
                    new SmsSender(PayController.this, payTag, ctx).send(sms.getString("number"), sms.getString("text"), payTag);
                } catch (JSONException e) {
                    // A missing order_id, number or text field lands here too.
                    onFail(-3, "短信验证码解析失败");
                }
            }
        });
    }

    /** The carrier bills the SMS; the server tells whether the order got paid. */
    void checkSmsOrder(String orderId) {
        e params = new e();
        params.b("order_id", orderId);
        request("service/pay/order_state", params, new OrderCallback() {
            @Override
            void onFail(int code, String msg) {
                // A refused state query ends the pay as FAILED with the server's message.
                finishPay(PayCallback.FAILED, msg);
            }

            @Override
            void onSuccess(Object data) {
                boolean paid = false;
                try {
                    // A missing "paid" field or bad JSON leaves paid false, so the pay is reported
                    // as UNPAID, not FAILED.
                    paid = new JSONObject((String) data).getBoolean("paid");
                } catch (JSONException e) {
                    Logger.error(TAG, "order state: " + e);
                }
                finishPay(paid ? PayCallback.PAID : PayCallback.UNPAID, paid ? "支付成功" : "未支付");
            }
        });
    }

    /** The end of a pay: loading gone, the screen closed when paid, the opener told. */
    void finishPay(int code, String msg) {
        Logger.info(TAG, "pay result " + code + " " + msg);
        dismissLoading();
        // FAILED and UNPAID leave the screen open, so the user can try again.
        if (code == PayCallback.PAID) {
            dialog.dismiss();
        }
        // A null PayCallback is allowed; the result is then only logged.
        if (result != null) {
            result.onPayResult(code, msg);
        }
    }

    private e orderParams() {
        e params = new e();
        CommonParams.getInstance(getContext()).addCommonParams(params);
        // Read at call time, so the request carries the user logged in when it is sent.
        params.b("uid", "" + AccountLoginManager.getInstance().getUserId());
        params.b("channel", "" + order.channelId);
        params.b("money", order.money);
        params.b("code", order.code);
        params.b("pay_type", order.payType);
        params.b("message", order.message);
        return params;
    }

    private void request(String path, e params, OrderCallback callback) {
        // Every server call is a GET to AccountLoginManager.serverUrl followed by the path, for
        // example "service/pay/order".
        new b_2().a(c_2.a.GET, AccountLoginManager.serverUrl + path, params, new OrderHttpCallback(callback));
    }

    /**
     * The order as the server expects it; money and code are sent as text, exactly as stored.
     */
    class PayOrderInfo {
        int channelId;
        String message;
        String payType;
        String code;
        String money;
        String rawMessage;
    }

    /** The server's answer to an order request: data (as JSON text) or a refusal. */
    abstract class OrderCallback {
        abstract void onFail(int code, String msg);

        /**
         * The value is the String from OrderHttpCallback, which is why the callbacks cast it to
         * String before parsing.
         */
        abstract void onSuccess(Object orderJSON);
    }

    /** WeChat app pay's result. */
    class PayResultListener implements PayCallback {
        /**
         * orderJson is not kept.
         */
        PayResultListener(String orderJson) {
        }

        @Override
        public void onPayResult(int code, String msg) {
            finishPay(code, msg);
        }
    }
}

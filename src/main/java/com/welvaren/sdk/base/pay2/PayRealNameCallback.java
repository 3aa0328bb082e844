/*
 * Gates a payment on the real-name check. onStart shows a loading message. The result arrives as
 * an Integer through onResult, which dismisses the loading and either calls startPay with the
 * stored view and order or shows a toast explaining the refusal. ALLOW and CANCEL_ALLOWED start
 * payment, while UNDER_AGE, OVER_LIMIT and CANCEL_DENIED only show a toast. onError dismisses the
 * loading and suggests retrying on a good network.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.login.RealNameStatus;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.support.RealNameChecker;

class PayRealNameCallback implements RealNameChecker.Callback {
    final PayController owner;
    final PayView view;
    final PayController.PayOrderInfo orderInfo;

    PayRealNameCallback(PayController controller, PayView view, PayController.PayOrderInfo info) {
        owner = controller;
        this.view = view;
        orderInfo = info;
    }

    @Override
    public void onStart() {
        owner.showLoading("正在检查账号信息...");
    }

    public void onRealNameResult(Integer status) {
        owner.dismissLoading();
        // A status matching none of the five constants dismisses the loading and does nothing
        // else.
        if(status == RealNameStatus.ALLOW){
            Logger.info(PayController.TAG,"实名制，允许充值");
            owner.startPay(view, orderInfo);
        } else if (status == RealNameStatus.UNDER_AGE) {
            Logger.info(PayController.TAG,"实名制，年龄不允许充值");
            Toast.makeText(owner.getContext(), "您的年龄太小，不允许充值", Toast.LENGTH_LONG).show();
        } else if (status == RealNameStatus.OVER_LIMIT) {
            Logger.info(PayController.TAG,"实名制，支付金额过大不允许充值");
            Toast.makeText(owner.getContext(), "根据相关规定，您充值过多，请进行小额充值", Toast.LENGTH_LONG).show();
        } else if (status == RealNameStatus.CANCEL_DENIED){
            Logger.info(PayController.TAG,"实名制，取消填写认证不允许充值");
            Toast.makeText(owner.getContext(), "您已取消实名制，需要填写实名制信息后才能充值。", Toast.LENGTH_LONG).show();
        } else if (status == RealNameStatus.CANCEL_ALLOWED){
            Logger.info(PayController.TAG,"实名制，取消填写认证允许充值");
            owner.startPay(view, orderInfo);
        }
    }

    @Override
    public void onResult(Object result) {
        // The result must be an Integer, or the cast throws ClassCastException.
        onRealNameResult((Integer) result);
    }

    @Override
    public void onError(String msg) {
        Logger.info(PayController.TAG,"检查实名制失败: "+msg);
        owner.dismissLoading();
        Toast.makeText(owner.getContext(), "检查账号信息失败，请在良好网络下尝试。", Toast.LENGTH_LONG).show();
    }
}

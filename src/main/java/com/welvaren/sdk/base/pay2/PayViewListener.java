/*
 * Receives PayView events for PayController, reading and driving the controller's payOptions,
 * moneySelector and channelConfig.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.toast.Toaster;
import com.welvaren.sdk.base.log.Logger;
import com.welvaren.sdk.pay.PayMoneyOption;

/**
 * 功能：支付界面的一些监听实现
 * 1、onPayMoneyChange：金额变化时统计达到的金额档位数并刷新显示
 * 2、onPayConfirm：点击确认支付方法（未选择金额时进行提示）
 * 3、onPayResult：组装订单信息后进行实名制检查
 */

class PayViewListener implements PayView.Listener {
    final PayController owner;

    PayViewListener(PayController controller) {
        owner = controller;
    }

    @Override
    public void onPayMoneyChange(int lastMoney, int money) {
        Logger.info("onPayMoneyChange", "money = " + money);
        if(owner.payOptions!=null){
            // Counts options whose amount is at most money. With amounts 6, 30 and 98 and money
            // 30, the count is 2. Amounts go through parseInt, so a non-numeric amount throws
            // NumberFormatException.
            int count = 0;
            for (PayMoneyOption option : owner.payOptions) {
                int amount = Integer.parseInt(option.amount);
                if (money>=amount){
                    count++;
                }
            }
            if (null != owner.moneySelector) {
                owner.moneySelector.setSelectedCount(count);
                owner.moneySelector.refresh();
            }
        }
    }

    @Override
    public void onPayConfirm( int activeCircle, boolean isFromInitiativeClick) {
        owner.hideKeyboard();
        // An activeCircle below 1 means no amount is selected.
        if (activeCircle < 1) {
            Toaster.show(owner.getContext(), "请先选择要充值的金额");
        } else {
            owner.confirmPay(activeCircle, isFromInitiativeClick);
        }
    }

    @Override
    public void onPayResult(PayView view, PayChannel channel, int code, int money, String message) {
        // PayOrderInfo is an inner class, so it needs the controller instance.
        PayController.PayOrderInfo payOrderInfo = owner.new PayOrderInfo();
        payOrderInfo.channelId = channel.channelId;
        // message becomes "" when null or empty, while rawMessage keeps the value as passed, which
        // may be null.
        payOrderInfo.message = "";
        if(!StringUtils.isEmpty(message)){
            payOrderInfo.message = message;
        }
        payOrderInfo.payType = owner.channelConfig.payType;
        payOrderInfo.code =  ""+code;
        payOrderInfo.money = "" + money;
        payOrderInfo.rawMessage = message;
        owner.checkRealName(view, payOrderInfo);


    }
}

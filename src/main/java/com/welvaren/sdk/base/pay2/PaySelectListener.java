/*
 * Reacts to a preset amount being picked. A non-negative index selects that option on the current
 * channel and clears the custom input field. The keyboard is always hidden and the total is
 * recomputed.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.log.Logger;

class PaySelectListener implements OptionPicker.Listener {
    final PayView owner;

    PaySelectListener(PayView view) {
        owner = view;
    }

    @Override
    public void onSelected(int index) {
        Logger.info(PayView.TAG, "onSelected " + index);
        if (index >= 0) {
            if (owner.selectedChannel != null) {
                owner.selectChannel(owner.selectedChannel.channelId, index);
            }
            owner.inputField.setText("");
            owner.inputField.reset();
        }
        owner.hideKeyboard();
        int money = owner.computeSelectedMoney();
        // lastMoney is updated even without a listener. A change from 6 to 30 calls
        // onPayMoneyChange(6, 30).
        if (owner.lastMoney != money) {
            if (owner.listener != null) {
                owner.listener.onPayMoneyChange(owner.lastMoney, money);
            }
            owner.lastMoney = money;
        }
    }
}

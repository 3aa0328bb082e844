/*
 * Lays out, top to bottom, the tier picker, a custom amount field, a row of channel buttons and a
 * confirm button. Selection lives in picker.selectedIndex and selectedChannel. Both the Done key
 * and the confirm button call picker.listener.onSelected(-1), so the picker's listener must be set
 * before the user can act; PayController.open does this right after construction. Confirm then
 * passes picker.selectedCount to this view's listener. The first channel starts selected with no
 * tier.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayMoneyOption;

import java.util.List;

/**
 * 功能：支付界面：金额档位、自定义金额、支付方式和确认按钮
 */
class PayView extends LinearLayout {
    static final String TAG = "PayView";

    interface Listener {
        void onPayMoneyChange(int lastMoney, int money);

        void onPayConfirm(int activeCircle, boolean isFromInitiativeClick);

        void onPayResult(PayView view, PayChannel channel, int code, int money, String message);
    }

    final List<PayMoneyOption> options;
    final List<PayChannel> channels;
    final OptionPicker picker;
    final MoneyInputField inputField;
    final LinearLayout channelRow;
    final Button confirmButton;
    PayChannel selectedChannel;
    int lastMoney;
    Listener listener;

    PayView(Context context, List<PayMoneyOption> options, List<PayChannel> channels) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        this.options = options;
        this.channels = channels;
        picker = new OptionPicker(context, options);
        addView(picker);
        inputField = new MoneyInputField(context);
        // Done on the keyboard counts the typed amount, as a pick without a tier.
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Returning true marks the action handled, so TextView skips its own Done
                // handling.
                picker.listener.onSelected(-1);
                return true;
            }
        });
        addView(inputField);
        channelRow = new LinearLayout(context);
        for (final PayChannel channel : channels) {
            Button button = new Button(context);
            button.setText(channel.name);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current tier index through, so switching channel keeps the tier
                    // choice.
                    selectChannel(channel.channelId, picker.selectedIndex);
                }
            });
            channelRow.addView(button);
        }
        addView(channelRow);
        confirmButton = new Button(context);
        confirmButton.setText("确认支付");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed amount is counted first; then the reached tier count tells whether an
                // amount is chosen.
                picker.listener.onSelected(-1);
                // The tier count is read after onSelected(-1) runs, so it reflects any typed
                // amount the picker's listener counted.
                listener.onPayConfirm(picker.selectedCount, true);
            }
        });
        addView(confirmButton);
        // With no channels, selectedChannel stays null, and confirmPay passes null as the channel.
        if (!channels.isEmpty()) {
            // -1 starts the view with no tier chosen.
            selectChannel(channels.get(0).channelId, -1);
        }
    }

    void selectChannel(int channelId, int optionIndex) {
        // Buttons were added in channel order, so child i is channel i's button; if ids repeat,
        // every match lights up and the last one becomes selectedChannel.
        for (int i = 0; i < channels.size(); i++) {
            boolean on = channels.get(i).channelId == channelId;
            if (on) {
                selectedChannel = channels.get(i);
            }
            channelRow.getChildAt(i).setSelected(on);
            channelRow.getChildAt(i).setBackgroundColor(on ? OptionPicker.COLOR_ON : OptionPicker.COLOR_OFF);
        }
        // This overwrites the picker's index on every channel change.
        picker.selectedIndex = optionIndex;
    }

    /** The typed amount, else the chosen tier's, else 0. */
    int computeSelectedMoney() {
        // Example: typed "250" gives 250 whatever the tier; empty text with tier 1 of amounts "6"
        // and "30" gives 30; empty text with index -1 gives 0. A tier amount that is not an
        // integer throws NumberFormatException.
        String typed = inputField.getText().toString();
        if (typed.length() > 0) {
            return Integer.parseInt(typed);
        }
        return picker.selectedIndex >= 0 ? Integer.parseInt(options.get(picker.selectedIndex).amount) : 0;
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the amount field's window token, so the keyboard hides even when the field no
        // longer has focus.
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }
}

/*
 * Builds a horizontal row of equal-width tier labels, one per PayMoneyOption, each showing its
 * amount followed by "元". A tap stores its index in selectedIndex before it calls the listener, so
 * the listener can already read the new index. Highlighting is kept apart from taps: colours
 * change only when setSelectedCount and then refresh run. refresh lights the first selectedCount
 * labels, not the tapped one.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.pay.PayMoneyOption;

import java.util.List;

/**
 * 功能：金额档位条：点击一档通知 Listener；setSelectedCount + refresh 高亮已达到的档位数。
 */
class OptionPicker extends LinearLayout {

    interface Listener {
        void onSelected(int index);
    }

    static final int COLOR_ON = Color.rgb(255, 140, 0);
    static final int COLOR_OFF = Color.rgb(220, 220, 220);

    Listener listener;
    /**
     * -1 means no tier; PayView also writes it through selectChannel and reads it in
     * computeSelectedMoney.
     */
    int selectedIndex = -1;
    int selectedCount;

    OptionPicker(Context context, List<PayMoneyOption> options) {
        super(context);
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(options.get(i).amount + "元");
            item.setPadding(24, 16, 24, 16);
            item.setTextColor(Color.BLACK);
            item.setBackgroundColor(COLOR_OFF);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.onSelected(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tiers.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setSelectedCount(int count) {
        selectedCount = count;
    }

    /** Highlights the first selectedCount tiers. */
    void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            // Example: count 2 over four tiers colours items 0 and 1 orange and items 2 and 3
            // grey; a count above the child count lights them all.
            getChildAt(i).setSelected(i < selectedCount);
            getChildAt(i).setBackgroundColor(i < selectedCount ? COLOR_ON : COLOR_OFF);
        }
    }
}

/*
 * Number-only field for a custom amount of at most six digits, with Done as its keyboard action;
 * PayView reads its text as the amount and treats Done as a pick.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 功能：自定义金额输入框（整数元）
 */
class MoneyInputField extends EditText {

    MoneyInputField(Context context) {
        super(context);
        setHint("其他金额");
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Six digits caps the amount at 999999, which keeps Integer.parseInt in
        // computeSelectedMoney within int range.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /** Back to the untouched state once a tier is chosen. */
    void reset() {
        setError(null);
        clearFocus();
    }
}

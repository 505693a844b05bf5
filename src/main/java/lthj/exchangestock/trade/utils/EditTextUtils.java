package lthj.exchangestock.trade.utils;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {
    /**
     * maxLength 不大于 0 时去掉长度限制。
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[0]);
        }
    }
}

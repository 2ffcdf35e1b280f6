package com.alvavo.tapmc.valid;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters: numberDecimalFilter lets through digits and at most one decimal point.
 */
public class InputVtype {

    public InputFilter numberDecimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            return result.matches("[0-9]*\\.?[0-9]*") ? null : "";
        }
    };
}

// Stand-in for the mask formatter's MaskTextWatcher: applies the mask (the formatter copied into
// text.pattern) to the field's text after each edit.
package com.github.rtoshiro.util.format.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import text.pattern.PatternReplacer;

public class MaskTextWatcher implements TextWatcher {
    private final PatternReplacer mask;
    private boolean applying;

    public MaskTextWatcher(TextView view, PatternReplacer mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String masked = mask.mask(s.toString());
        if (!applying && !masked.contentEquals(s)) {
            applying = true;
            s.replace(0, s.length(), masked);
            applying = false;
        }
    }
}

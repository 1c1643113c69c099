/*
 * Installs a text watcher that rewrites the field's text whenever it breaks the decimal format,
 * then puts the cursor at the end.
 */
package com.jalvitra.health.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText to a decimal number with at most two digits after the point
 * (".5" becomes "0.5", "05" becomes "5").
 */
public class JudgeDemical {

    public static void setPricePoint(final EditText editText, Context context) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String fixed = text;
                int dot = text.indexOf('.');
                // Cuts everything past two fraction digits: "3.456" has its dot at 1 and 5 - 1 - 1
                // = 3 digits after it, so it becomes "3.45".
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    fixed = text.substring(0, dot + 3);
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                // Drops one leading zero unless a point follows, so "0.5" stays; "007" loses one
                // zero here and the other on the next pass.
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    // setText calls this watcher again; that pass finds nothing to change, which
                    // ends the chain.
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}

/*
 * A plain EditText subclass; its sole constructor takes the context and attributes that layout
 * inflation passes.
 */
package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class LTEditText extends EditText {
    public LTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

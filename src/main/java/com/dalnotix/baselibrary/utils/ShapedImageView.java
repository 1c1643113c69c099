package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.util.AttributeSet;

/** A report photo's thumbnail, clipped like the avatars. */
public class ShapedImageView extends CircleImageView {
    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Runs a 60-second countdown on a TextView, ticking every second once start() is called. Each tick
 * disables the view, switches it to the timing colour and shows the seconds left. Finishing
 * re-enables it and restores the normal colour.
 */
package com.dalnotix.baselibrary.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts 60 seconds down on the SMS-code button, which is off meanwhile. */
public class MyCountTimer extends CountDownTimer {
    private TextView view;
    private int normalColor;
    private int timingColor;

    public MyCountTimer(TextView view, int normalColor, int timingColor) {
        super(60000, 1000);
        this.view = view;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setTextColor(timingColor);
        view.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setTextColor(normalColor);
        view.setText("重新获取");
    }
}

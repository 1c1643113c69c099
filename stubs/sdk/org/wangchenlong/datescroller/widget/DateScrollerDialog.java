// Stand-in for the DateScroller library's picker dialog
// (org.wangchenlong.datescroller.widget.DateScrollerDialog): a support DialogFragment built with
// views made in code (no resources), showing year/month/day or hour/minute NumberPickers, and an
// OK button that hands the chosen time, kept between the min and max, to the callback.
package org.wangchenlong.datescroller.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

import java.util.Calendar;

public class DateScrollerDialog extends DialogFragment {

    private Type type = Type.YEAR_MONTH_DAY;
    private String title;
    private long minMilliseconds;
    private long maxMilliseconds;
    private long curMilliseconds;
    private OnDateSetListener callback;
    private int[] fields;
    private NumberPicker[] pickers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        fields = type == Type.HOURS_MINS
                ? new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE}
                : new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        pickers = new NumberPicker[fields.length];
        Calendar cal = calendar(Math.max(minMilliseconds, Math.min(maxMilliseconds, curMilliseconds)));
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker picker = new NumberPicker(getActivity());
            picker.setMinValue(field == Calendar.YEAR
                    ? calendar(minMilliseconds).get(Calendar.YEAR) : cal.getActualMinimum(field) + offset);
            picker.setMaxValue(field == Calendar.YEAR
                    ? calendar(maxMilliseconds).get(Calendar.YEAR) : cal.getActualMaximum(field) + offset);
            picker.setValue(cal.get(field) + offset);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected();
                }
            });
            pickers[i] = picker;
            row.addView(picker);
        }

        // Only a confirm button is built here, unlike the library's picker, which also has a
        // cancel button beside it.
        Button ok = new Button(getActivity());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDateSet(DateScrollerDialog.this, selected());
                dismiss();
            }
        });
        root.addView(ok);
        return root;
    }

    /** The pickers' time (other fields from the current time), kept between the min and max. */
    private long selected() {
        Calendar cal = calendar(curMilliseconds);
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            if (field == Calendar.DAY_OF_MONTH) {
                // the month may be shorter than the day shown: limit the day picker first
                cal.set(field, 1);
                pickers[i].setMaxValue(cal.getActualMaximum(field));
            }
            cal.set(field, pickers[i].getValue() - (field == Calendar.MONTH ? 1 : 0));
        }
        return Math.max(minMilliseconds, Math.min(maxMilliseconds, cal.getTimeInMillis()));
    }

    private static Calendar calendar(long milliseconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliseconds);
        return cal;
    }

    public static class Builder {

        private final DateScrollerDialog dialog = new DateScrollerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMinMilliseconds(long milliseconds) {
            dialog.minMilliseconds = milliseconds;
            return this;
        }

        public Builder setMaxMilliseconds(long milliseconds) {
            dialog.maxMilliseconds = milliseconds;
            return this;
        }

        public Builder setCurMilliseconds(long milliseconds) {
            dialog.curMilliseconds = milliseconds;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            dialog.callback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            return dialog;
        }
    }
}

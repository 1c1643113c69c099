/*
 * Builds a two-button dialog from its own layout through the nested Builder: the setters only
 * record the message, button texts, listeners and style, and build turns that recorded state into
 * a window. build creates a fresh dialog on each call, widens its window to the screen width with
 * side padding, fills in the message, and wires each button whose text and listener are both set.
 * Any style other than TWOBUTTON, including the default ONEBUTTON, makes build return null.
 */
package com.jalvitra.health.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvitra.health.R;

/**
 * 常规的弹出Dialog
 */
public class ExitMeasureEquipmentDialog extends Dialog {
    public static final int ONEBUTTON = 100;
    public static final int TWOBUTTON = 200;

    public ExitMeasureEquipmentDialog(Context context) {
        // Theme 0 selects the platform default theme; build does not use this constructor.
        this(context, 0);
    }

    public ExitMeasureEquipmentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 按钮点击监听
     */
    public interface DialogListener {
        public void OnClickListener(View view);
    }

    public static class Builder {
        private Context context;
        private String message;
        private int imageResource = 0;
        private String leftButtonText;
        private String rightButtonText;
        private int dialogStyle = ONEBUTTON;
        private DialogListener leftButtonClickListener;
        private DialogListener rightButtonClickListener;
        private int themeResId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置主体内容
         *
         * @param message
         *            内容
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置主体内容
         *
         * @param message
         *            内容
         * @return
         */
        public Builder setMessage(int message) {
            // The resource is looked up immediately through the Builder's Context; an unknown id
            // throws Resources.NotFoundException at this call.
            this.message = context.getResources().getString(message);
            return this;
        }

        /**
         * 设置主体内容的图标
         *
         * @param resource
         *            图标id
         * @return
         */
        public Builder setImageResource(int resource) {
            this.imageResource = resource;
            return this;
        }

        /**
         * 设置左边按钮
         *
         * @param leftButtonText
         *            按钮文字
         * @param listener
         *            按钮点击监听
         * @return
         */
        public Builder setLeftButtonText(String leftButtonText,
                                         DialogListener listener) {
            // If either argument is null, build leaves the left view with its layout text and
            // attaches no click handler.
            this.leftButtonText = leftButtonText;
            this.leftButtonClickListener = listener;
            return this;
        }

        /**
         * 设置右边按钮
         *
         * @param rightButtonText
         *            按钮文字
         * @param listener
         *            按钮点击监听
         * @return
         */
        public Builder setRightButtonText(String rightButtonText,
                                          DialogListener listener) {
            // The right button follows the same both-non-null rule before build wires it.
            this.rightButtonText = rightButtonText;
            this.rightButtonClickListener = listener;
            return this;
        }

        /**
         * 设置弹出框的样式
         *
         * @param style
         *            弹出框的样式
         * @return
         */
        public Builder setDialogStyle(int style) {
            // Only 200 (TWOBUTTON) lets build return a dialog.
            this.dialogStyle = style;
            return this;
        }

        public ExitMeasureEquipmentDialog build() {
            if (dialogStyle == TWOBUTTON) {
                final ExitMeasureEquipmentDialog dialog = new ExitMeasureEquipmentDialog(context,
                        R.style.common_dialog_bg);
                LayoutInflater inflater = LayoutInflater.from(context);
                View v = inflater
                        .inflate(R.layout.exit_equipment_dialog, null);
                Window window = dialog.getWindow();
                // 20 dp converted to pixels for the left and right decor padding, for example 60
                // pixels at density 3.0.
                int padding = dpToPixels(20);
                window.getDecorView().setPadding(padding, 0, padding, 0);

                // 将属性设置给窗体
                WindowManager.LayoutParams lp = window.getAttributes();
                // With MATCH_PARENT width, the decor padding above is what keeps the content off
                // the screen edges; the height wraps the content.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                // The left text goes to tv_exit_measure and the right text to tv_confirm_connect,
                // so swapping the two setters swaps which view gets each listener.
                TextView title = (TextView) v.findViewById(R.id.no_defound_equip);
                TextView rightbutton = (TextView) v.findViewById(R.id.tv_confirm_connect);
                TextView leftbutton = (TextView) v.findViewById(R.id.tv_exit_measure);
                // With no message set, the title view keeps its layout text.
                if (message != null) {
                    title.setText(message);
                }
                if (leftButtonText != null && leftButtonClickListener != null) {
                    leftbutton.setText(leftButtonText);
                    leftbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs first, then dismiss; an exception from the
                            // listener skips the dismiss.
                            leftButtonClickListener.OnClickListener(v);
                            dialog.dismiss();
                        }
                    });
                }
                if (rightButtonText != null && rightButtonClickListener != null) {
                    rightbutton.setText(rightButtonText);
                    rightbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rightButtonClickListener.OnClickListener(v);
                            dialog.dismiss();
                        }
                    });
                }
                // The dialog is returned without being shown; the caller shows it.
                dialog.setContentView(v);
                return dialog;
            } else {
                return null;
            }
        }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        public int dpToPixels(int dp) {
            // The float product is cast, so any fraction is dropped: 20 dp at density 1.5 gives
            // exactly 30, and at 1.33 it gives 26.
            float scale = context.getResources().getDisplayMetrics().density;
            int pixels = (int) (dp * scale);
            return pixels;
        }
    }
}

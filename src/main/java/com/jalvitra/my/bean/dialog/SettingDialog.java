/*
 * Builds one of three preset dialogs from a single Builder: the style constant picks the layout,
 * and the same message and left/right button settings are applied to whichever layout is chosen.
 * Callers chain the setters, call build, and show the returned dialog. Every style sizes its
 * window the same way: it fills the width minus 20 dp padding on each side and wraps its height. A
 * click on a configured button first calls its listener and then dismisses the dialog.
 */
package com.jalvitra.my.bean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvitra.my.R;

/**
 * 自定义dialog
 */
public class SettingDialog extends Dialog {

    /**
     * A theme id of 0 lets Dialog use the context's default dialog theme; the Builder instead
     * always passes R.style.common_dialog_bg.
     */
    public SettingDialog(Context context) {
        this(context, 0);
    }

    public SettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // 双按钮 暂时未使用，添加扩展
    public static final int HOR_TWO_BUTTON = 0x65;

    // 单按钮
    public static final int ONEBUTTON = 0x64;
    // 双按钮
    public static final int TWOBUTTON = 0xC8;

    // 缓存清除...
    public static final int CLEANCACHE = 0x12C;


    /**
     * Receives the clicked button view; the dialog is dismissed right after this returns.
     */
    public interface DialogListener {
        public void OnClickListener(View v);

    }

    /**
     * Collects settings before any view exists. Only build reads them, so the setters can be
     * called in any order.
     */
    public static class Builder {
        private Context context;

        /**
         * Stored by setImageResource but not read by build.
         */
        private int imageResource = 0;
        private String message;
        private String leftButtonText;
        private String rightButtonText;
        private DialogListener leftButtonClickListener;
        private DialogListener rightButtonClickListener;
        private int themeResId;



        /**
         * With no call to setDialogStyle, build produces the single-button layout.
         */
        private int dialogStyle = ONEBUTTON;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string resource right away, so the context must be valid when the setter is
         * called.
         */
        public Builder setMessage(int message) {
            this.message = context.getResources().getString(message);
            return this;
        }

        public Builder setImageResource(int resource) {
            this.imageResource = resource;
            return this;
        }

        /**
         * @param leftButtonText           button text
         * @param leftButtonClickListener 监听事件
         */
        public Builder setLeftButtonText(String leftButtonText, DialogListener leftButtonClickListener) {
            // Text and listener are set together; build ignores the button unless both are
            // non-null.
            this.leftButtonText = leftButtonText;
            this.leftButtonClickListener = leftButtonClickListener;
            return this;
        }

        /**
         * @param rightButtonText           button text
         * @param rightButtonClickListener 监听事件
         */
        public Builder setRightButtonText(String rightButtonText, DialogListener rightButtonClickListener) {
            this.rightButtonText = rightButtonText;
            this.rightButtonClickListener = rightButtonClickListener;
            return this;
        }

        /**
         * @param dialogStyle  自定义弹窗style
         */
        public Builder setDialogStyle(int dialogStyle) {
            // Only TWOBUTTON, ONEBUTTON and CLEANCACHE have a branch in build; any other value,
            // HOR_TWO_BUTTON included, makes build return null.
            this.dialogStyle = dialogStyle;
            return this;
        }


        /**
         * Each call inflates a new layout and creates a new dialog, so one Builder can produce
         * several independent dialogs.
         */
        public SettingDialog build() {

            SettingDialog dialog = null;

            if (dialogStyle == TWOBUTTON) {
                LayoutInflater inflater;
                View layout;
                dialog = new SettingDialog(context, R.style.common_dialog_bg);
                inflater = LayoutInflater.from(context);
                layout = inflater.inflate(R.layout.setting_dialog, null);

                // The window is resized before setContentView; the padding on the decor view is
                // what keeps the MATCH_PARENT width 20 dp away from each screen edge.
                Window dialogWindow = dialog.getWindow();
                // 设置外部view横向填充
                dialogWindow.getDecorView().setPadding(dpToPixels(20), 0, dpToPixels(20), 0);

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);

                TextView tvMessage = layout.findViewById(R.id.alert_content);
                TextView rightButton = layout.findViewById(R.id.tv_confirm);
                TextView leftButton = layout.findViewById(R.id.tv_cancel);
                if (message != null) {
                    tvMessage.setText(message);
                }
                // If either the text or the listener is missing, the button keeps the text from
                // the layout and gets no click handler, so tapping it neither calls back nor
                // dismisses.
                if (leftButtonText != null && leftButtonClickListener != null) {
                    leftButton.setText(leftButtonText);

                    final SettingDialog finalDialog = dialog;
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs before dismiss, so it still sees the dialog
                            // showing.
                            leftButtonClickListener.OnClickListener(v);
                            finalDialog.dismiss();
                        }
                    });
                }

                if (rightButtonText != null && rightButtonClickListener != null) {
                    rightButton.setText(rightButtonText);

                    final SettingDialog finalDialog = dialog;
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rightButtonClickListener.OnClickListener(v);
                            finalDialog.dismiss();
                        }
                    });

                }

                dialog.setContentView(layout);
            } else if (dialogStyle == ONEBUTTON) {
                LayoutInflater inflater;
                View layout;
                dialog = new SettingDialog(context, R.style.common_dialog_bg);
                inflater = LayoutInflater.from(context);

                // Uses the same ids tv_cancel and tv_confirm as the other layouts, but the message
                // goes into tv_version_update instead.
                layout = inflater.inflate(R.layout.setting_dialog_version_update, null);

                Window dialogWindow = dialog.getWindow();
                // 设置外部view横向填充
                dialogWindow.getDecorView().setPadding(dpToPixels(20), 0, dpToPixels(20), 0);

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);

                TextView tvMessage = layout.findViewById(R.id.tv_version_update);
                TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
                TextView tv_confirm = layout.findViewById(R.id.tv_confirm);
                if (message != null) {
                    tvMessage.setText(message);
                }
                if (leftButtonText != null && leftButtonClickListener != null) {
                    tv_cancel.setText(leftButtonText);
                    final SettingDialog finalDialog = dialog;
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leftButtonClickListener.OnClickListener(v);
                            finalDialog.dismiss();
                        }
                    });
                }

                if (rightButtonText != null && rightButtonClickListener != null) {
                    tv_confirm.setText(rightButtonText);

                    final SettingDialog finalDialog = dialog;
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rightButtonClickListener.OnClickListener(v);
                            finalDialog.dismiss();

                        }
                    });

                }

                dialog.setContentView(layout);
            } else if (dialogStyle == CLEANCACHE) {
                LayoutInflater inflater;
                View layout;
                dialog = new SettingDialog(context, R.style.common_dialog_bg);
                inflater = LayoutInflater.from(context);

                // Apart from the layout and the message id tv_clean_cache_setting, this branch
                // repeats the window sizing and button wiring of the other two.
                layout = inflater.inflate(R.layout.setting_dialog_clean_cache, null);

                Window dialogWindow = dialog.getWindow();
                dialogWindow.getDecorView().setPadding(dpToPixels(20), 0, dpToPixels(20), 0);

                WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);

                TextView tvMessage = layout.findViewById(R.id.tv_clean_cache_setting);
                TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
                TextView tv_confirm = layout.findViewById(R.id.tv_confirm);
                if (message != null) {
                    tvMessage.setText(message);
                }
                if (leftButtonText != null && leftButtonClickListener != null) {
                    tv_cancel.setText(leftButtonText);
                    final SettingDialog finalDialog = dialog;
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leftButtonClickListener.OnClickListener(v);
                            finalDialog.dismiss();
                        }
                    });
                }

                if (rightButtonText != null && rightButtonClickListener != null) {
                    tv_confirm.setText(rightButtonText);

                    final SettingDialog finalDialog = dialog;
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rightButtonClickListener.OnClickListener(v);
                            finalDialog.dismiss();

                        }
                    });

                }

                dialog.setContentView(layout);
            }


            // Null when dialogStyle matched no branch; callers must check before calling show.
            return dialog;
        }

        /**
         * dp 转 px
         */
        public int dpToPixels(int dp) {
            // 获取显示对象
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The fraction is truncated, for example 20 dp at density 2.75 gives 55.0 and returns
            // 55, and at density 1.5 gives 30.
            float px = dp * metrics.density;
            return (int) px;
        }


    }

}

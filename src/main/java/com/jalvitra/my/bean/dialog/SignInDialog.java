/*
 * Wraps a sign-in Dialog whose close image dismisses it and whose title text forwards clicks to a
 * callback. buildDialog must be called first, since it creates the dialog and views that every
 * other method uses.
 */
package com.jalvitra.my.bean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.my.R;

/**
 * 自定义dialog
 */
public class SignInDialog implements View.OnClickListener{

    private Dialog clearBuilder;
    private View clearView;
    private ImageView ivCancle;
    private TextView tv_title;
    private OnClickLinster linster;


    /**
     * Does nothing before buildDialog; afterwards it replaces the title text and logs it under the
     * tag "text".
     */
    public void setBtnText(String textBtn) {
        if (clearBuilder != null) {
            tv_title.setText(textBtn);
            Log.e("text",textBtn);
        }
    }

    /**
     * Has no null check, so calling it before buildDialog throws NullPointerException.
     */
    public Boolean isShowIng(){
       return clearBuilder.isShowing();
    }

/*
 * 实现点击事件的接口
 */
    public interface OnClickLinster {
        void tvClickLinster(View v);
    }

    /**
     * 初始化一个签到的样式的弹出框
     * @param context  目标context
     * @param linster  点击回调
     */
    public void buildDialog(Context context, OnClickLinster linster) {
        // Each call makes a new Dialog and view and replaces the fields, so an earlier dialog is
        // no longer reachable through this object.
        clearView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in, null);
        clearBuilder = new Dialog(context, R.style.common_dialog_bg);
        ivCancle = (ImageView) clearView.findViewById(R.id.img_img_close);
        tv_title = (TextView) clearView.findViewById(R.id.tv_attain_qb);
        tv_title.setOnClickListener(this);
        ivCancle.setOnClickListener(this);
        this.linster = linster;

        clearBuilder.setContentView(clearView);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Only the close image dismisses the dialog. Clicks on tv_title call the listener.
        if (id == R.id.img_img_close && clearBuilder != null) {
            clearBuilder.dismiss();
        } else if (id == R.id.tv_attain_qb && linster != null) {
            linster.tvClickLinster(view);
        }
    }
    //显示签到弹出框
    public void showDialog() {
        //使用时加入判断 代批而打开很多个弹出框
        if (clearBuilder != null) {
            // Skipping show when the dialog is already visible keeps repeated calls from stacking
            // several windows.
            if (!clearBuilder.isShowing()) {
                clearBuilder.show();
            }
        }

    }
    //关闭弹出框
    public void dismissDialog() {
        // Safe to call before buildDialog or when the dialog is already closed.
        if (clearBuilder != null) {
            clearBuilder.dismiss();
        }
    }

}

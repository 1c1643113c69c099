/*
 * Wraps a plain Dialog that shows the sign-in layout, with a close icon and a text button, and
 * handles both clicks itself. buildDialog must run first: it inflates the view, creates the
 * dialog, wires the clicks and stores the caller's listener, and the other methods act on the
 * dialog it creates. showDialog shows the dialog only when it is not already showing, while
 * dismissDialog and the close icon hide it.
 */
package com.jalvitra.health.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.health.R;

/**
 * 赠送 qb 对话框
 */
public class SignInDialog implements View.OnClickListener{
    private TextView call,attain_qb;
    private ImageView ivCancle;
    /*定义Dialog*/
    private Dialog clearBuilder;
    /**定义Dilog的View*/
    private View clearView;
    private CallOnClickLinster linster;

    /**
     * Changes the button text only after buildDialog has created the dialog; before that, the call
     * does nothing.
     */
    public void setBtnText(String text){
        if(clearBuilder != null){
            attain_qb.setText(text);
            Log.e("text",text);
        }
    }

    /**
     * Requires buildDialog to have run first; before that, clearBuilder is null and this call
     * throws a NullPointerException.
     */
    public Boolean isShowIng(){
        return  clearBuilder.isShowing();
    }

    //初始化对话框
    public void buildDialog(Context context,CallOnClickLinster linster){
        clearView = LayoutInflater.from(context).inflate(R.layout.dialg_sign_in,null);
        clearBuilder = new Dialog(context,R.style.common_dialog_bg);
        ivCancle = (ImageView) clearView.findViewById(R.id.img_img_close);
        attain_qb = (TextView) clearView.findViewById(R.id.tv_attain_qb);
        attain_qb.setOnClickListener(this);
        ivCancle.setOnClickListener(this);
        this.linster = linster;

        clearBuilder.setContentView(clearView);
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            // The close icon dismisses the dialog without calling the listener; the reward button
            // calls the listener.
            case R.id.img_img_close:
                //关闭当前对话框
                if(clearBuilder != null){
                    clearBuilder.dismiss();
                }
                break;
            case R.id.tv_attain_qb:
                // Clicking the text button does not dismiss the dialog; the listener decides
                // whether to close it, for example through dismissDialog.
                if(linster != null){
                    linster.tvClickLinster(v);
                }
                break;
        }
    }

    public void showDialog(){
        //显示Dialog
        if(clearBuilder != null){
            if(!clearBuilder.isShowing()){
                clearBuilder.show();
            }
        }
    }

    public void dismissDialog(){
        //关闭Dialog
        if(clearBuilder != null){
            clearBuilder.dismiss();
        }
    }

    public interface CallOnClickLinster{
        public abstract void tvClickLinster(View view);
    }
}

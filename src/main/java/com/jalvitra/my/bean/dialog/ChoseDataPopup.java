/*
 * Shows a list as a scrolling wheel in a popup anchored to the bottom of the screen, with cancel
 * and confirm buttons; confirm passes the wheel's current index to the caller's listener. The
 * constructor must run initView before initData, because initData configures the wheel that
 * initView looks up. Showing the popup dims the host activity's window to alpha 0.4, and every
 * path through dismiss sets it back to 1.
 */
package com.jalvitra.my.bean.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.adapter.AbstractWheelTextAdapter;
import com.jalvitra.my.bean.view.OnWheelClickedListener;
import com.jalvitra.my.bean.view.WheelView;
import com.dalnotix.baselibrary.utils.GetScreenSize;

import java.util.List;

public class ChoseDataPopup<E> extends PopupWindow implements View.OnClickListener {

    /**
     * Number of wheel rows visible at once.
     */
    private static final int DEFAULT_ITEMS = 5;

    private View conentView;
    private WheelView wvDate;

    private LayoutInflater layoutInflater;
    private Activity activity;

    private TextView cancle;
    private TextView commit;

    AbstractWheelTextAdapter dataAdapter;
    /**
     * Backs the wheel adapter directly, so changes to this list show up in the item count and
     * texts.
     */
    private List<E> dataList;
    private PopClickListener popClickListener;

    public ChoseDataPopup(Activity activity, List<E> dataList, int type, PopClickListener popClickListener) {
        super(activity);
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.dataList = dataList;
        this.popClickListener = popClickListener;
        initView();
        initData();
    }

    private void initData() {

        dataAdapter = new AbstractWheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            protected CharSequence getItemText(int i) {
                // Each element must be a CharSequence, or this cast throws ClassCastException when
                // the wheel draws that row.
                return (CharSequence) dataList.get(i);
            }

            @Override
            public int getItemsCount() {
                return dataList.size();
            }
        };

        wvDate.setViewAdapter(dataAdapter);
        wvDate.setCyclic(false);
        wvDate.setVisibleItems(DEFAULT_ITEMS);

        // 点击条目时滚动到该项
        wvDate.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // A tap on the row already selected does nothing; any other row scrolls into place
                // over 500 ms.
                if (itemIndex != wheel.getCurrentItem()) {
                    wheel.setCurrentItem(itemIndex, true, 500);
                }

            }
        });

    }

    private void initView() {
        conentView = layoutInflater.inflate(R.layout.pop_chose_data, null);
        cancle = (TextView) conentView.findViewById(R.id.tv_cancle);
        commit = (TextView) conentView.findViewById(R.id.tv_ok);
        wvDate = (WheelView) conentView.findViewById(R.id.wv_data);

        cancle.setOnClickListener(this);
        commit.setOnClickListener(this);

        initNewApplyDialog();

    }

    private void initNewApplyDialog() {
        setContentView(conentView);

        // Each third is truncated separately, so a 1080 px wide screen gives 540 + 360 = 900 px,
        // about five sixths of the width.
        setWidth(GetScreenSize.getScreenWidth(activity) / 2
                + GetScreenSize.getScreenWidth(activity) / 3);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // Together with setFocusable, a touch outside the popup closes it through the overridden
        // dismiss, which restores the dimmed window.
        setOutsideTouchable(true);
        this.update();

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        setBackgroundDrawable(dw);
        // 设置动画
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 设置软键盘模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(null);
    }


    /**
     * 监听接口
     */
    public interface PopClickListener {
        void clickRight(int position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {// 取消
            dismiss();
        } else if (id == R.id.tv_ok) {// 确定
            if (popClickListener != null) {
                // Reports the index into dataList, not the text, so callers look up the value
                // themselves.
                popClickListener.clickRight(wvDate.getCurrentItem());
            }
            dismiss();
        }

    }


    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the popup is showing closes it instead of showing it
        // again.
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            darkenBackgroud(0.4f);
        } else {
            this.dismiss();
            darkenBackgroud(1f);
        }

    }

    /**
     * Changes the alpha of the whole activity window, not the popup's; 0.4 dims the screen behind
     * the popup and 1 returns it to full brightness.
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Restores the window alpha after every dismissal, including cancel, confirm and the
        // toggle in showPopupWindow.
        super.dismiss();
        darkenBackgroud(1f);
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        super.setOnDismissListener(l);
        darkenBackgroud(1f);
    }
}

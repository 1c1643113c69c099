/*
 * Shows a popup anchored to the bottom of the screen with a wheel picker over a list of strings,
 * and passes the chosen index to a PopClickListener when the confirm view is tapped. The
 * constructor inflates and configures the window first, then builds a text adapter over the list
 * and selects the starting position, so the wheel exists before the adapter or position is
 * applied. showPopupWindow toggles visibility and sets the host activity window to alpha 0.4.
 * Cancel, confirm and the toggle all go through dismiss, which sets the alpha back to 1.
 */
package com.jalvitra.health.scrollwheel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.dalnotix.baselibrary.utils.GetScreenSize;

import java.util.List;

public class ChoseDataPopup<T> extends PopupWindow implements View.OnClickListener{
	private static final int DEFAULT_ITEMS = 5;

	//滚动
	private WheelView wvDate;
	private View conentView;
	private TextView cancle,commit;
	private LayoutInflater layoutInflater;
	private Activity activity;

	/**
	 * Backs the wheel adapter; the starting position and the index reported on confirm are both
	 * indexes into this list.
	 */
	private List<String> dataList;
	public ChoseDataPopup(Activity activity, List<String> list, int position, final PopClickListener popClickListener) {
		super(activity);
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		this.dataList = list;
		this.popClickListener = popClickListener;
		// initView must run first because it looks up wvDate, which initData and the next line
		// both use.
		initView();
		initData();
		wvDate.setCurrentItem(position);
	}

	public void setWvCurrentItem(int i){
		wvDate.setCurrentItem(i);
	}

	private void initData() {

		// The adapter reads dataList on each call rather than copying it, so item count and texts
		// follow the list's current contents.
		dataAdapter = new AbstractWheelTextAdapter(activity, R.layout.wheel_text) {

			@Override
			protected CharSequence getItemText(int index) {
				return dataList.get(index);
			}

			@Override
			public int getItemsCount() {
				return dataList.size();
			}
		};
		wvDate.setViewAdapter(dataAdapter);
		// The wheel is not cyclic and shows DEFAULT_ITEMS rows, so five entries are visible at
		// once.
		wvDate.setCyclic(false);
		wvDate.setVisibleItems(DEFAULT_ITEMS);
		wvDate.addClickingListener(new OnWheelClickedListener() {
			@Override public void onItemClicked(WheelView wheel, int itemIndex) {
				// Only a tap on an item other than the current one moves the wheel; true and 500
				// are passed through to WheelView unchanged.
				if(itemIndex!=wheel.getCurrentItem()) {
					wheel.setCurrentItem(itemIndex, true, 500);
				}
			}
		});
	}


	private void initView() {
		conentView = layoutInflater.inflate(R.layout.pop_chose_data_pattern, null);
		cancle = (TextView) conentView.findViewById(R.id.tv_cancle);
		commit = (TextView) conentView.findViewById(R.id.tv_ok);
		wvDate = (WheelView) conentView.findViewById(R.id.scroll_wh_view);

		cancle.setOnClickListener(this);
		commit.setOnClickListener(this);
		initNewApplyDialog();
	}


	private void initNewApplyDialog() {

		// The width set next is half plus a third of the screen width, each part rounded down by
		// integer division, e.g. 1080 px gives 540 + 360 = 900 px.
		this.setContentView(conentView);
		// 窗体宽度
		this.setWidth(GetScreenSize.getScreenWidth(activity) / 2 + GetScreenSize.getScreenWidth(activity) / 3);
		// 窗口高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.choose_photos_animation);
		this.setBackgroundDrawable(null);
	}


	AbstractWheelTextAdapter dataAdapter;
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_cancle) {
			dismiss();

		} else if (id == R.id.tv_ok) {
			if (popClickListener != null) {
				// Reports the index the wheel rests on before dismissing; with no listener the
				// popup just closes.
				popClickListener.clickRight(wvDate.getCurrentItem());
			}
			dismiss();

		}
	}


	/**
	 * 点击事件回调
	 */
	public  interface PopClickListener {
		/**
		 * 点击右边按钮的回调
		 * @param position
		 */
		void clickRight(int position);
	}
	private PopClickListener popClickListener;

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 从底部弹出popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			darkenBackgroud(0.4f);
		} else {
			this.dismiss();
			darkenBackgroud(1f);
		}
	}

	private void darkenBackgroud(Float bgcolor) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Changes the alpha of the whole activity window, so 0.4 makes it 40% opaque behind the
		// popup and 1f returns it to normal.
		lp.alpha = bgcolor;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Putting the alpha reset here means every path that calls dismiss also undims the
		// activity.
		darkenBackgroud(1f);
	}

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
		darkenBackgroud(1f);
	}
}

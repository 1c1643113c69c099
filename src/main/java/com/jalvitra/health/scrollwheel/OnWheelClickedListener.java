package com.jalvitra.health.scrollwheel;

public interface OnWheelClickedListener {
	/**
	 * 当选项Item被点击的时候回调
	 * @param wheel 当前滚动选择器
	 * @param itemIndex 当前选中的Item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}

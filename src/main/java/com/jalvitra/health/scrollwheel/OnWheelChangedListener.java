package com.jalvitra.health.scrollwheel;

public interface OnWheelChangedListener {
	/**
	 * 当滚轮改变时候，回掉函数
	 * @param wheel 当前的wheelView
	 * @param oldValue 原来的位置
	 * @param newValue 新的位置
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.jalvitra.health.scrollwheel;

public interface OnWheelScrollListener {
	/**
	 * 当滚动开始回掉
	 * @param wheel 当前滚轮wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚动结束回掉
	 * @param wheel 当前滚轮wheel
	 */
	void onScrollingFinished(WheelView wheel);
}

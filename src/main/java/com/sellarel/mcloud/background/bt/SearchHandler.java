package com.sellarel.mcloud.background.bt;

import android.os.Handler;
import android.os.Message;

/**
 * The timed steps of a classic search: 8192 starts discovery (or defers it until the adapter is
 * on), 8193 ends a discovery that is still running.
 */
class SearchHandler extends Handler {
	private final Bluetooth2Helper helper;

	SearchHandler(Bluetooth2Helper helper) {
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8192:
			if (helper.adapter.isEnabled()) {
				helper.startSearch();
			} else {
				helper.resumeSearchPending = true;
			}
			break;
		case 8193:
			helper.resumeSearchPending = false;
			if (helper.discoveryState == 1) {
				helper.cancelSearch();
			}
			break;
		}
	}
}

/*
 * On message 0, posts a command-3 reply with status -1 and the detail "err time out" through the
 * worker's onNextOperation, so the UI gets it like any other weighing reply.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.abHelper.Reply;

class TimeoutHandler extends Handler {

	final BFWorker worker;

	TimeoutHandler(BFWorker worker) {
		this.worker = worker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Reply reply = new Reply();
			reply.command = 3;
			reply.status = -1;
			reply.detail = new String("err time out").getBytes();
			worker.onNextOperation(reply);
			return;
		default:
			return;
		}
	}

}

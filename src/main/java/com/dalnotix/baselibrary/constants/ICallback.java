/*
 * Listener for three outcomes: a received bean, a message, or an error.
 */
package com.dalnotix.baselibrary.constants;

import com.dalnotix.baselibrary.boodpressbean.IBean;
import com.dalnotix.baselibrary.boodpressbean.Msg;

public interface ICallback {
	void onReceive(IBean bean);
	void onMessage(Msg msg);
	void onError(Error error);
}

/*
 * Receives WeChat Pay results: the WeChat API object passes the launching intent to this
 * activity's handler methods, and only pay responses are acted on. A success opens the
 * payment-success screen, broadcasts the closePayActivity action and finishes; other results just
 * finish.
 */
package com.belsanor.yiguo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belsanor.shopping.activityOrder.PaymentSuccessActivity;
import com.belsanor.yiguo.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	private TextView wxpayresult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent current when this activity is reused, before the
		// API handles it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	// errCode 0: payment succeeded; any other (-2 cancelled by the user, -1 failed) closes this screen
	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(String.valueOf(resp.errCode).equals("0")){
				Intent intent = new Intent(this, PaymentSuccessActivity.class);
				startActivity(intent);
				Intent intent2 = new Intent();
				// The action name comes from a string resource, so the broadcast reaches only
				// receivers registered for that same action.
				intent2.setAction(getString(R.string.closePayActivity));
				sendBroadcast(intent2);
				finish();
			}else{
				finish();
			}
		}
	}
}

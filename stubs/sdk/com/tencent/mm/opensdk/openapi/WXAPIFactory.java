// Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi.WXAPIFactory). No WeChat
// app is reached: a sent request is answered "cancelled by the user" (errCode -2), delivered as
// WeChat delivers it, by an Intent to <package>.wxapi.WXPayEntryActivity, whose handleIntent
// turns it into onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {

    /** Set only by tests: requests are then answered done (errCode 0). */
    public static boolean paidInTests;

    private static final String COMMAND_TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                context.startActivity(new Intent()
                        .setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(COMMAND_TYPE, req.getType())
                        .putExtra(ERR_CODE, paidInTests ? 0 : -2));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(COMMAND_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(COMMAND_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

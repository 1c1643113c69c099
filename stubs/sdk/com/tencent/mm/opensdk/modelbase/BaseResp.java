// Stand-in for the WeChat OpenSDK response base (com.tencent.mm.opensdk.modelbase.BaseResp).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** 0: done, -2: cancelled by the user. */
    public int errCode;

    public abstract int getType();
}

// Stand-in for the Umeng Social SDK 6.x platform list (com.umeng.socialize.bean.SHARE_MEDIA),
// with the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}

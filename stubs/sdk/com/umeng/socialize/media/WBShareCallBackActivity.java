// Stand-in for the Umeng Social SDK 6.x Sina Weibo share callback screen
// (com.umeng.socialize.media.WBShareCallBackActivity), which the app's WBShareActivity extends.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}

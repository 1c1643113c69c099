package com.belsanor.yiguo;

import com.umeng.socialize.media.WBShareCallBackActivity;

//新浪微博
public class WBShareActivity extends WBShareCallBackActivity {

}

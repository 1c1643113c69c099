// Stand-in for the Umeng Social SDK 6.x entry point (com.umeng.socialize.UMShareAPI), used here
// for third-party sign-in. No platform app is reached: getPlatformInfo hands back an identity
// derived from the platform and this device's id.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Answers on the main thread, through onStart then onComplete, with the keys uid, name,
     * accessToken and iconurl: the same platform on the same device gives the same user.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String hash = Integer.toHexString(String.valueOf(deviceId).hashCode());
        String uid = platform.name().toLowerCase(Locale.ROOT) + "_" + hash;
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.name() + "用户" + hash.substring(0, Math.min(4, hash.length())));
        data.put("accessToken", Integer.toHexString((uid + "@" + platform).hashCode()));
        data.put("iconurl", "avatar/" + uid + ".png");
        answer(platform, 2, data, listener);
    }

    /** Forgets the sign-in: nothing is kept here, so it always succeeds. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 1, new HashMap<String, String>(), listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** No platform page is opened, so no result ever waits here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

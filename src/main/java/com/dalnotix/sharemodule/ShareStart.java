/*
 * Shares one web link to a platform the user picks. Builder collects the activity, link, title,
 * text and thumbnail, and build() wraps the builder itself. sharepop() shows a dialog of platform
 * names; a pick builds a UMWeb from the builder's current values and starts a Umeng ShareAction
 * for the matching platform. Its outcome comes back to the listener, which shows a toast on the
 * same activity.
 */
package com.dalnotix.sharemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享面板: sharepop() lists the share platforms; the one picked gets the link (title, text,
 * image) through Umeng, and the outcome is shown as a toast.
 */
public class ShareStart {
    /**
     * PLATFORMS and NAMES are parallel arrays: the tapped name's index selects the platform at the
     * same index, so a change to one needs the same change to the other. For example, tapping the
     * second name, QQ, gives which = 1 and SHARE_MEDIA.QQ.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private static final String[] NAMES = {"微信", "QQ", "新浪微博"};
    /**
     * This is the builder object itself, not a copy of its values, so setter calls made on it
     * after build() change what later shares send.
     */
    private final Builder data;

    private ShareStart(Builder data) {
        this.data = data;
    }

    public void sharepop() {
        new AlertDialog.Builder(data.activity).setTitle("分享到").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The link is rebuilt from the builder on every pick, and any value never set is
                // passed on as null.
                UMWeb web = new UMWeb(data.url);
                web.setTitle(data.title);
                web.setDescription(data.text);
                web.setThumb(data.image);
                new ShareAction(data.activity).setPlatform(PLATFORMS[which]).withMedia(web).setCallback(listener).share();
            }
        }).show();
    }

    /**
     * onStart shows nothing; only the success, error and cancel outcomes each show a toast.
     */
    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(data.activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(data.activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(data.activity, "分享已取消", Toast.LENGTH_SHORT).show();
        }
    };

    public static class Builder {
        private final Activity activity;
        private UMImage image;
        private String text, url, title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder imageurl(UMImage image) {
            this.image = image;
            return this;
        }

        public Builder textContent(String text) {
            this.text = text;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public ShareStart build() {
            return new ShareStart(this);
        }
    }
}

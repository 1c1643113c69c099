// Stand-in for the Umeng Social SDK 6.x share image (com.umeng.socialize.media.UMImage): an image
// given by address or by drawable resource, handed to the share panel.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}

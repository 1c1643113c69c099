// Stand-in for the Umeng Social SDK 6.x shared link (com.umeng.socialize.media.UMWeb): an address
// with title, description and thumbnail, handed to ShareAction.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}

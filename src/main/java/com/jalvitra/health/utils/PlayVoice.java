/*
 * Creates a MediaPlayer for the given resource id, starts it, and returns it for the caller to
 * release.
 */
package com.jalvitra.health.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayVoice {
    public static MediaPlayer playSound(Context context,int path) {
        MediaPlayer player = MediaPlayer.create(context,path);
        player.start();
        return player;
    }
}

// Stand-in for the youth5201314 banner library (com.youth.banner 1.4.x): the constants the app uses.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}

// Stand-in for the youth5201314 banner library (com.youth.banner 1.4.x): the old click listener,
// whose position counts the slides from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}

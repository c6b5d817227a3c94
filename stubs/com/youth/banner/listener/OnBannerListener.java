/*
 * Stand-in for the banner library's tap callback (not served here; see Banner).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

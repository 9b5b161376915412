/* Stand-in for the StartApp SDK (not served here): what a banner reports to. */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);
    void onFailedToReceiveAd(View view);
    void onClick(View view);
}

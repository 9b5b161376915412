/* Stand-in for the StartApp SDK (not served here): the standard banner, shown like Banner. */
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class BannerStandard extends Banner {

    public BannerStandard(Context context, BannerListener listener) {
        super(context, listener);
    }
}

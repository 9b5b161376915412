/* Stand-in for the StartApp SDK (not served here): a banner is a plain view labelled "StartApp". */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

    /**
     * The listener's onClick is never called in this stub, unlike StartApp's banner, which reports
     * clicks.
     */
    public Banner(Context context, final BannerListener listener) {
        super(context);
        setText("StartApp");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 167, 38));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        StartAppSDK.answer(context, new Runnable() {
            public void run() { listener.onReceiveAd(Banner.this); }
        }, new Runnable() {
            public void run() { listener.onFailedToReceiveAd(Banner.this); }
        });
    }
}

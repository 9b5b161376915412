/* Stand-in for Google Mobile Ads (not served here): a banner is a plain view labelled "AdMob". */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("AdMob");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(66, 133, 244));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * The size is ignored in this stub, unlike Google Mobile Ads, where it sets the banner's size.
     */
    public void setAdSize(AdSize size) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Load.answer(getContext(), adUnitId, new Runnable() {
            public void run() { if (listener != null) listener.onAdLoaded(); }
        }, new Runnable() {
            public void run() { if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR); }
        });
    }
}

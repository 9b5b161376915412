/*
 * Base activity for ordinary screens: onCreate asks ADpps for an interstitial through
 * interstitialWithCount, setBanner resolves a layout id or takes a LinearLayout and hands it to
 * ADpps.banner, and onDestroy dismisses any dialog ADpps still holds.
 */
package com.solvefen.adpps;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;

public class ActivityADpps extends Activity {

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADpps.interstitialWithCount(this);
    }
    public void setBanner( int bannerLoc) {
        try {
            // A view that is not a LinearLayout throws ClassCastException, which is only logged.
            LinearLayout banner = (LinearLayout) findViewById(bannerLoc);
            setBanner(banner);
        } catch (ClassCastException cast) {
            Logger.e(cast.getMessage());
        }

    }

    public void setBanner( LinearLayout banner) {
        ADpps.banner(this, banner);
    }

    @Override
    protected void onDestroy() {
        ADpps.destroy();
        super.onDestroy();
    }
}

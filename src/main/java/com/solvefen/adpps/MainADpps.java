/*
 * Base activity for the launch screen: onCreate runs ADpps.preLoad for the splash dialog and first
 * interstitial, setBanner works as in ActivityADpps, onDestroy dismisses the shared dialog, and
 * back opens the exit dialog instead of closing directly.
 */
package com.solvefen.adpps;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;

public class MainADpps extends Activity {



	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ADpps.preLoad(this);
	}

	//Metodo para asignar banner desde la misma actividad
	public void setBanner( int bannerLoc) {
		try {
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


	@Override
	public void onBackPressed() {
		ADpps.exitApp(this);
	}
}

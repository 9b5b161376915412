/*
 * Registers Claves as the key provider through @Register and starts the ad library when the app
 * launches.
 */
package com.velreria.durga.live.wallpaper;

import android.app.Application;

import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.event.Register;

@Register(clazz = Claves.class, logging = false)
public class Aplicacion extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ADpps.init(this);
	}
}

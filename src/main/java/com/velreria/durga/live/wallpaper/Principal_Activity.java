/*
 * Start screen that shows a banner and a tap-to-start image; tapping opens MenuPrincipal_Activity
 * without a transition animation and closes this screen.
 */
package com.velreria.durga.live.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvefen.adpps.MainADpps;

public class Principal_Activity extends MainADpps {
	ImageView taptostart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes before inflating its
		// layout instead of showing the start screen again.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {	finish();  return; }				
		setContentView(R.layout.principal);
		setBanner(R.id.hueco_banner);
		taptostart = (ImageView)findViewById(R.id.taptostart);
		taptostart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {pulsoStart();}
		});	
	}
	
	public void pulsoStart(){
		Intent i = new Intent(this, MenuPrincipal_Activity.class);
		startActivity(i);
		overridePendingTransition(0, 0);
	    // Finishing here means Back from the menu does not return to this screen.
	    finish();
	}
}

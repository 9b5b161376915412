/*
 * Shows a full-screen preview of one wallpaper, picked from either the favourites list or the
 * predefined list, with its frame animation layered on top, and lets the user toggle it as a
 * favourite or apply it as the live wallpaper. The "deFav" and "foto" intent extras decide which
 * static list (FondosFavoritos_Activity.ivs or FondosPredefinidos_Activity.ivs) is indexed, and
 * the handlers read them again on each tap. Favourite state is kept in default SharedPreferences
 * under "fav" plus an index. Applying the wallpaper writes "wallpaper", "wallpaperanterior" and
 * "entrar" and sends a REFRESH broadcast. onActivityResult then shows a confirmation and leaves
 * for the home screen.
 */
package com.velreria.durga.live.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velreria.durga.live.wallpaper.service.LiveWallpaperService;
import com.solvefen.adpps.ADpps;
import com.solvefen.adpps.ActivityADpps;

public class PreviewFondo_Activity extends ActivityADpps {
	ImageView img_foto, img_efecto_foto, addfav, mensaje, back_preview, set;
	Bitmap fotoBitmap;
	/**
	 * Mirrors the favourite button icon; only the predefined-list path of pulsoFav reads it to
	 * decide between adding and removing.
	 */
	boolean favorito;
	/**
	 * position is the "foto" extra, an index into whichever list "deFav" selects.
	 */
	int heightpantalla, widthpantalla, position;
	AnimationDrawable anim_wallpaper;
	SharedPreferences prefe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.preview_fondo);
		setBanner(R.id.hueco_banner);
		img_foto = (ImageView)findViewById(R.id.img_foto);
		img_efecto_foto = (ImageView)findViewById(R.id.img_efecto_foto);
		addfav = (ImageView)findViewById(R.id.addfav);
		mensaje = (ImageView)findViewById(R.id.mensaje);
		back_preview = (ImageView)findViewById(R.id.back_preview);
		set = (ImageView)findViewById(R.id.set);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    heightpantalla = display.getHeight(); widthpantalla = display.getWidth();		
	    // Hidden until pulsoFav or onActivityResult needs it for a short message.
	    mensaje.setVisibility(View.GONE);
	    prefe = PreferenceManager.getDefaultSharedPreferences(this);
	    // Must run after prefe and the views are assigned, because the predefined path reads the
	    // "fav" key and sets the button image.
	    cargoFoto(); 
	    back_preview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pulsoBack();
			}
		});
	    set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pulsoDown();
			}
		});
	    addfav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pulsoFav();
			}
		});
	}
	/**
	 * Sets the preview image and also decodes the same resource into fotoBitmap, then sets the
	 * favourite icon and starts one animation. In the favourites path the effect comes from the
	 * entry's getPos(); in the predefined path it comes from position itself. An index outside
	 * 0–11 starts no animation. For example, a favourite at list index 0 whose getPos() is 7 loads
	 * anim_wallpaper_8.
	 */
	private void cargoFoto() {
		position = getIntent().getIntExtra("foto", 0);
		if (getIntent().getBooleanExtra("deFav", false)==true) { 
			img_foto.setImageResource(FondosFavoritos_Activity.ivs.get(position).getFondo().getImage()); 
			fotoBitmap = BitmapFactory.decodeResource(getResources(),FondosFavoritos_Activity.ivs.get(position).getFondo().getImage());				
			// Entries opened from the favourites list are always shown as favourites, without
			// checking preferences.
			addfav.setImageResource(R.mipmap.boton_favorites_act); favorito = true;				
			switch (FondosFavoritos_Activity.ivs.get(position).getFondo().getPos()) {
				case 0: cargarEfecto_1(); break;
				case 1: cargarEfecto_2(); break;
				case 2: cargarEfecto_3(); break;
				case 3: cargarEfecto_4(); break;
				case 4: cargarEfecto_5(); break;
				case 5: cargarEfecto_6(); break;
				case 6: cargarEfecto_7(); break;
				case 7: cargarEfecto_8(); break;
				case 8: cargarEfecto_9(); break;
				case 9: cargarEfecto_10(); break;
				case 10: cargarEfecto_11(); break;
				case 11: cargarEfecto_12(); break;
			}
		} else {
			img_foto.setImageResource(FondosPredefinidos_Activity.ivs.get(position).getImage());
			fotoBitmap = BitmapFactory.decodeResource(getResources(),FondosPredefinidos_Activity.ivs.get(position).getImage()); 
			// The key is built from the list index; for example, position 3 reads "fav3".
			if (prefe.getBoolean("fav" + position, false)==true) { addfav.setImageResource(R.mipmap.boton_favorites_act); favorito = true; }
			else { addfav.setImageResource(R.mipmap.boton_favorites_rep); favorito = false; }
			switch (position) {
				case 0: cargarEfecto_1(); break;
				case 1: cargarEfecto_2(); break;
				case 2: cargarEfecto_3(); break;
				case 3: cargarEfecto_4(); break;
				case 4: cargarEfecto_5(); break;
				case 5: cargarEfecto_6(); break;
				case 6: cargarEfecto_7(); break;
				case 7: cargarEfecto_8(); break;
				case 8: cargarEfecto_9(); break;
				case 9: cargarEfecto_10(); break;
				case 10: cargarEfecto_11(); break;
				case 11: cargarEfecto_12(); break;
			}
		}
	}	
	
	public void pulsoBack() { onBackPressed(); }
		
	public void pulsoDown() {
		// "entrar" is reset to 1 before the chooser opens; onActivityResult treats a stored 2 as
		// one of its success signals.
		prefe.edit().putInt("entrar", 1).commit(); 
		final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(this, LiveWallpaperService.class));		
		// Request code 100 is the only code for which onActivityResult shows the confirmation.
		startActivityForResult(intent, 100);		
		// Favourite entries map back to their predefined index through getPosF(), so both paths
		// store the same kind of index; a favourite with getPosF() 5 and predefined position 5
		// both store 5.
		int wallpaper = getIntent().getBooleanExtra("deFav", false) ? FondosFavoritos_Activity.ivs.get(position).getPosF() : position;
		// Saves the current choice before overwriting it. If "wallpaper" was never written, the
		// new index is used as the default, so both keys end up equal.
		prefe.edit().putInt("wallpaperanterior", prefe.getInt("wallpaper", wallpaper)).commit();
		prefe.edit().putInt("wallpaper", wallpaper).commit();
		// Sent right after the chooser is launched, not after its result arrives.
		sendBroadcast(new Intent("com.velreria.durga.live.wallpaper.REFRESH"));
	}
	
	public void pulsoFav() { 
		// From the favourites list the button only removes. It clears "fav" plus getPosF() but
		// leaves favorito and the ivs entry unchanged.
		if (getIntent().getBooleanExtra("deFav", false)==true) { 
			addfav.setImageResource(R.mipmap.boton_favorites_rep);
			prefe.edit().putBoolean("fav" + FondosFavoritos_Activity.ivs.get(position).getPosF(), false).commit();
			mensaje.setVisibility(View.VISIBLE);
			mensaje.setImageResource(R.mipmap.deleted_from_favorites);
			// The handler is created on the UI thread, so the message is hidden on that thread
			// after 1500 ms.
			Handler myHandler = new Handler();
	        myHandler.postDelayed(new Runnable() {			            
	    		  public void run() {mensaje.setVisibility(View.GONE);}
	    	  	}, 1500);
		} else {
			// In the predefined path, each tap flips favorito and the matching "fav" plus position
			// key.
			if (!favorito) { 
				addfav.setImageResource(R.mipmap.boton_favorites_act);
				prefe.edit().putBoolean("fav" + position, true).commit();
				favorito = true;
				mensaje.setVisibility(View.VISIBLE);
				mensaje.setImageResource(R.mipmap.add_to_favorites);
				Handler myHandler = new Handler();
		        myHandler.postDelayed(new Runnable() {			            
		    		  public void run() {
		    			  mensaje.setVisibility(View.GONE);
		    		  }
		    	  	}, 1500);
			} else { 
				addfav.setImageResource(R.mipmap.boton_favorites_rep);
				prefe.edit().putBoolean("fav" + position, false).commit();
				favorito = false;
				mensaje.setVisibility(View.VISIBLE);
				mensaje.setImageResource(R.mipmap.deleted_from_favorites);
				Handler myHandler = new Handler();
		        myHandler.postDelayed(new Runnable() {			            
		    		  public void run() {mensaje.setVisibility(View.GONE);}
		    	  	}, 1500);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String fabricantemovil = android.os.Build.MANUFACTURER;
		// The result counts as applied when "entrar" is 2, when resultCode is non-zero
		// (RESULT_CANCELED is 0), or on any device whose manufacturer is xiaomi, whatever the
		// result. "entrar" is reset to 1 in each of these cases.
		if (prefe.getInt("entrar", 1) == 2 || resultCode!=0 || fabricantemovil.toLowerCase().equals("xiaomi") == true) {
			prefe.edit().putInt("entrar", 1).commit();
			// Other request codes reset "entrar" but show nothing.
			if (requestCode == 100) {
				mensaje.setVisibility(View.VISIBLE);
				mensaje.setImageResource(R.mipmap.wallpaper_changed);
				Handler myHandler = new Handler();
		        // After one second this opens the home screen and finishes, so the preview is not
		        // left on the back stack.
		        myHandler.postDelayed(new Runnable() {			            
		    		  public void run() {
		    			  mensaje.setVisibility(View.GONE);
		    			  Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		    		      homeIntent.addCategory( Intent.CATEGORY_HOME );
		    		      startActivity(homeIntent);
		    		      overridePendingTransition(0, 0);
		    		      finish();
		    		  }
		    	  	}, 1000);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back returns to the list that opened the preview, as chosen by the same "deFav" extra.
		if (getIntent().getBooleanExtra("deFav", false)==true) ADpps.onBackActivity(this, FondosFavoritos_Activity.class, null);
		else ADpps.onBackActivity(this, FondosPredefinidos_Activity.class, null);
	}
	
	/**
	 * Each cargarEfecto_N sets anim_wallpaper_N as the effect view's background and starts it. The
	 * cast needs that resource to inflate to an AnimationDrawable, or it throws
	 * ClassCastException.
	 */
	private void cargarEfecto_1() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_1);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_2() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_2);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_3() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_3);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_4() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_4);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_5() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_5);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_6() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_6);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_7() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_7);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_8() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_8);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_9() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_9);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_10() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_10);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_11() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_11);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
	private void cargarEfecto_12() {
		img_efecto_foto.setBackgroundResource(R.drawable.anim_wallpaper_12);
		anim_wallpaper = (AnimationDrawable) img_efecto_foto.getBackground();
		anim_wallpaper.start();
	}	
	
}

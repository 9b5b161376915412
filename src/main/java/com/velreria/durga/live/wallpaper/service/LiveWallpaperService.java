/*
 * The live wallpaper: draws the picture whose index the default preferences hold under
 * "wallpaper" and, over it, the frames of that picture's animated effect in turn while visible.
 * The broadcast com.velreria.durga.live.wallpaper.REFRESH, sent when a wallpaper is set, reloads
 * the choice.
 */
package com.velreria.durga.live.wallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.velreria.durga.live.wallpaper.R;

public class LiveWallpaperService extends WallpaperService {

	/**
	 * Pictures and effects pair by index: the stored choice n picks FONDOS[n] and EFECTOS[n], so
	 * both arrays must keep the same length and order.
	 */
	static final int[] FONDOS = { R.mipmap.wp_1, R.mipmap.wp_2, R.mipmap.wp_3, R.mipmap.wp_4,
			R.mipmap.wp_5, R.mipmap.wp_6, R.mipmap.wp_7, R.mipmap.wp_8, R.mipmap.wp_9,
			R.mipmap.wp_10, R.mipmap.wp_11, R.mipmap.wp_12 };
	static final int[] EFECTOS = { R.drawable.anim_wallpaper_1, R.drawable.anim_wallpaper_2,
			R.drawable.anim_wallpaper_3, R.drawable.anim_wallpaper_4, R.drawable.anim_wallpaper_5,
			R.drawable.anim_wallpaper_6, R.drawable.anim_wallpaper_7, R.drawable.anim_wallpaper_8,
			R.drawable.anim_wallpaper_9, R.drawable.anim_wallpaper_10, R.drawable.anim_wallpaper_11,
			R.drawable.anim_wallpaper_12 };

	@Override
	public Engine onCreateEngine() {
		return new FondoEngine();
	}

	class FondoEngine extends Engine {
		private final Handler handler = new Handler();
		/**
		 * A single Runnable instance, so removeCallbacks can cancel exactly the pending redraw.
		 */
		private final Runnable siguienteFrame = new Runnable() {
			public void run() { dibujarFrame(); }
		};
		private final BroadcastReceiver refresh = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) { cargarFondo(); }
		};
		private Bitmap fondo;
		private AnimationDrawable efecto;
		private int frame;
		private boolean visible;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			cargarFondo();
			registerReceiver(refresh, new IntentFilter("com.velreria.durga.live.wallpaper.REFRESH"));
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(siguienteFrame);
			// This must match the registration in onCreate; unregistering a receiver that is not
			// registered throws IllegalArgumentException.
			unregisterReceiver(refresh);
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			// Becoming visible draws at once and restarts the frame chain; hiding cancels the
			// pending frame, so nothing is drawn or scheduled while unseen.
			if (visible) dibujarFrame();
			else handler.removeCallbacks(siguienteFrame);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Clearing visible stops any later dibujarFrame call from scheduling another frame
			// after the surface is gone.
			visible = false;
			handler.removeCallbacks(siguienteFrame);
			super.onSurfaceDestroyed(holder);
		}

		void cargarFondo() {
			// The stored index must be 0-11 to fit both arrays; the default 0 picks the first
			// picture and effect.
			int n = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this).getInt("wallpaper", 0);
			fondo = BitmapFactory.decodeResource(getResources(), FONDOS[n]);
			// The cast needs each effect resource to be an animation-list. frame goes back to 0
			// because the new effect may have fewer frames than the old one.
			efecto = (AnimationDrawable) getResources().getDrawable(EFECTOS[n]);
			frame = 0;
		}

		private void dibujarFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas returns null while the surface is not ready; the frame is then skipped,
			// but the chain still schedules and advances.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try { dibujar(canvas); } finally { holder.unlockCanvasAndPost(canvas); }
			}
			// Removing first keeps at most one redraw pending, even when onVisibilityChanged calls
			// in while one is queued.
			handler.removeCallbacks(siguienteFrame);
			// The delay is the duration of the frame just drawn, read before frame advances. With
			// three frames of 100 ms each, frame goes 0, 1, 2, 0 and each stays 100 ms.
			if (visible) handler.postDelayed(siguienteFrame, efecto.getDuration(frame));
			frame = (frame + 1) % efecto.getNumberOfFrames();
		}

		void dibujar(Canvas canvas) {
			// The picture is stretched over the whole canvas (a null source rect means the whole
			// bitmap), and the effect frame is drawn on top with the same bounds.
			Rect area = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.drawBitmap(fondo, null, area, null);
			Drawable d = efecto.getFrame(frame);
			d.setBounds(area);
			d.draw(canvas);
		}
	}
}

/*
 * Creates the wallpaper service and its FondoEngine with index 4 stored. It then stores 9 and
 * sends the REFRESH broadcast, and draws one frame into a 90×160 bitmap. The frame must show the
 * picture for index 9, so the engine reloaded on the broadcast.
 */
package com.velreria.durga.live.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velreria.durga.live.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void engineDrawsTheChosenPictureWithItsEffectAndReloadsOnRefresh() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("wallpaper", 4).commit();
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.FondoEngine engine = (LiveWallpaperService.FondoEngine) service.onCreateEngine();
        // With no system to attach the engine, its onCreate has to be called by hand with its own
        // surface holder.
        engine.onCreate(engine.getSurfaceHolder());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("wallpaper", 9).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.velreria.durga.live.wallpaper.REFRESH"));
        // The broadcast reaches the engine's receiver through the main looper, so the looper must
        // idle before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        engine.dibujar(new Canvas(screen));
        // Index 9 maps to wp_10, one higher, as in the screens.
        int picture = BitmapFactory.decodeResource(service.getResources(), R.mipmap.wp_10).getPixel(0, 0);
        assertEquals(picture, screen.getPixel(0, 0));
        // The corner matches the picture while the centre, at (45, 80), differs, which the test
        // takes as the effect drawn over the picture.
        assertNotEquals(picture, screen.getPixel(45, 80));
    }
}

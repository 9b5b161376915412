/*
 * Drives the wallpaper screens: the predefined grid to the preview, adding and removing
 * favourites, the favourites grid, setting the live wallpaper, the three back paths and the exit
 * dialog. State lives in default SharedPreferences as "fav<N>" booleans, "wallpaper" and
 * "wallpaperanterior". Each test opens screens directly with explicit intents and follows started
 * intents with Screens.next. Pictures are compared by their top-left pixel against the decoded
 * mipmap.
 */
package com.velreria.durga.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreria.durga.live.wallpaper.service.LiveWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Native graphics make decoded bitmaps and getPixel give real colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    /**
     * This is the same default store the screens write to, and Robolectric gives each test a fresh
     * application, so every test starts with no keys.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Screens.launch runs the screen through create, start and resume before returning it.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void tapCard(Activity grid, int rv, int index) {
        // RecyclerView creates view holders only during layout; without it
        // findViewHolderForAdapterPosition returns null and the click throws.
        Screens.layout(grid);
        RecyclerView list = grid.findViewById(rv);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.iv_img).performClick();
    }

    private static int pixel(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int pixel(int resource) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resource).getPixel(0, 0);
    }

    @Test
    public void predefinedGridOpensPreviewWithItsPictureAndEffect() throws Exception {
        Activity menu = open(MenuPrincipal_Activity.class);
        menu.findViewById(R.id.predefinidos).performClick();
        Activity grid = Screens.next(menu);
        assertEquals(12, ((RecyclerView) grid.findViewById(R.id.rv)).getAdapter().getItemCount());

        // Positions count from 0 and picture resources from 1, so card 4 opens wp_5.
        tapCard(grid, R.id.rv, 4);
        Activity preview = Screens.next(grid);
        assertEquals(pixel(R.mipmap.wp_5), pixel((ImageView) preview.findViewById(R.id.img_foto)));
        // The effect is the view's background, an AnimationDrawable that must already be running
        // with its 2 frames.
        AnimationDrawable effect = (AnimationDrawable) preview.findViewById(R.id.img_efecto_foto).getBackground();
        assertTrue(effect.isRunning());
        assertEquals(2, effect.getNumberOfFrames());
    }

    @Test
    public void favouriteIsAddedThenRemovedWithItsMessage() throws Exception {
        // Extra foto 3 makes the preview use the key "fav3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewFondo_Activity.class).putExtra("foto", 3);
        open(FondosPredefinidos_Activity.class);
        Activity preview = Screens.launch(intent);
        ImageView mensaje = preview.findViewById(R.id.mensaje);
        assertEquals(View.GONE, mensaje.getVisibility());

        preview.findViewById(R.id.addfav).performClick();
        assertTrue(prefs.getBoolean("fav3", false));
        assertEquals(View.VISIBLE, mensaje.getVisibility());
        assertEquals(pixel(R.mipmap.add_to_favorites), pixel(mensaje));
        // Advancing the clock 1500 ms runs the delayed hide of the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, mensaje.getVisibility());

        // A second tap toggles the favourite off and swaps the message picture.
        preview.findViewById(R.id.addfav).performClick();
        assertFalse(prefs.getBoolean("fav3", true));
        assertEquals(pixel(R.mipmap.deleted_from_favorites), pixel(mensaje));
    }

    @Test
    public void favouritesGridListsTheFavouritesAndSetsTheChosenOne() throws Exception {
        // Two favourites, 2 and 7, so the grid lists exactly two cards.
        prefs.edit().putBoolean("fav2", true).putBoolean("fav7", true).commit();
        Activity grid = open(FondosFavoritos_Activity.class);
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.rv2)).getAdapter().getItemCount());

        // Card 1 is the second favourite, 7, which shows wp_8; set stores 7, and removing it
        // leaves fav2 untouched.
        tapCard(grid, R.id.rv2, 1);
        Activity preview = Screens.next(grid);
        assertEquals(pixel(R.mipmap.wp_8), pixel((ImageView) preview.findViewById(R.id.img_foto)));
        preview.findViewById(R.id.set).performClick();
        assertEquals(7, prefs.getInt("wallpaper", -1));

        preview.findViewById(R.id.addfav).performClick();
        assertFalse(prefs.getBoolean("fav7", true));
        assertTrue(prefs.getBoolean("fav2", false));
    }

    @Test
    public void setWallpaperAsksForTheServiceStoresTheChoiceAndGoesHome() throws Exception {
        // Stored as the previous choice, 2 must move to "wallpaperanterior" once 5 is set.
        prefs.edit().putInt("wallpaper", 2).commit();
        open(FondosPredefinidos_Activity.class);
        Activity preview = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), PreviewFondo_Activity.class).putExtra("foto", 5));

        preview.findViewById(R.id.set).performClick();
        // Set asks the system for the live-wallpaper chooser for result, naming
        // LiveWallpaperService, and broadcasts REFRESH to a running engine.
        Intent asked = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.getAction());
        assertEquals(new ComponentName(preview, LiveWallpaperService.class),
                asked.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(5, prefs.getInt("wallpaper", -1));
        assertEquals(2, prefs.getInt("wallpaperanterior", -1));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.velreria.durga.live.wallpaper.REFRESH".equals(i.getAction())));

        // Plays the system's RESULT_OK reply; after 1000 ms the preview opens the home screen and
        // finishes.
        shadowOf(preview).receiveResult(asked, Activity.RESULT_OK, null);
        ImageView mensaje = preview.findViewById(R.id.mensaje);
        assertEquals(View.VISIBLE, mensaje.getVisibility());
        assertEquals(pixel(R.mipmap.wallpaper_changed), pixel(mensaje));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(preview).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backGoesToThePreviousScreen() throws Exception {
        Activity grid = open(FondosPredefinidos_Activity.class);
        grid.findViewById(R.id.back).performClick();
        assertTrue(Screens.next(grid) instanceof MenuPrincipal_Activity);
        assertTrue(grid.isFinishing());

        Activity menu = open(MenuPrincipal_Activity.class);
        menu.onBackPressed();
        assertTrue(Screens.next(menu) instanceof Principal_Activity);

        // fav0 gives the favourites grid the one entry that the preview with foto 0 belongs to.
        prefs.edit().putBoolean("fav0", true).commit();
        open(FondosFavoritos_Activity.class);
        Activity preview = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), PreviewFondo_Activity.class)
                .putExtra("foto", 0).putExtra("deFav", true));
        preview.findViewById(R.id.back_preview).performClick();
        assertTrue(Screens.next(preview) instanceof FondosFavoritos_Activity);
    }

    @Test
    public void backOnStartScreenAsksToExit() throws Exception {
        Activity start = open(Principal_Activity.class);
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to Exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());

        ((android.support.v7.app.AlertDialog) exit).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the negative click posted; the dialog closes and the start screen
        // stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());
    }
}

package com.velreria.durga.live.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvefen.adpps.ad.InterstitialManager;
import com.solvefen.adpps.ad.task.InterstitialView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helper: opens screens as the system does and runs the main thread until a condition holds. */
public class Screens {

    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen started");
        return launch(intent);
    }

    /** Lays the screen out as the device would. */
    public static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        return root;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        if (!reached(condition)) throw new AssertionError("condition not reached");
    }

    private static boolean reached(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    public static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Prints the screen's views and writes a PNG of it. */
    public static void show(Activity activity, String png) throws Exception {
        show(activity.getWindow().getDecorView(), png);
    }

    public static void show(View root, String png) throws Exception {
        layout(root);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private static void print(View view, String indent) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id
                + (text(view) != null ? " \"" + text(view) + "\"" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    /** Starts the ad backend's stand-in on a free port with the given data file and points the app at it. */
    public static Process backend(String data) throws Exception {
        Process server = new ProcessBuilder("python3", "stubs/parse-server/server.py", data, "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        System.setProperty("adpps.server", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
        return server;
    }

    /** The page that the app's promo loads, once it has asked for one. */
    private static WebView promoPage() {
        try {
            Field page = InterstitialManager.class.getDeclaredField("webView");
            page.setAccessible(true);
            WebView view = InterstitialManager.getCurrent() == null ? null : (WebView) page.get(InterstitialManager.getCurrent());
            return view != null && shadowOf(view).getLastLoadedUrl() != null ? view : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays the WebView's part, which Robolectric's WebView leaves out, by finishing the promo page
     * that the app loads, then opens the promo screen that the app starts from the given one; null
     * when the app loads no promo.
     */
    public static ActivityController<InterstitialView> promo(Activity start) throws Exception {
        if (!reached(() -> promoPage() != null)) return null;
        WebView page = promoPage();
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Intent intent = shadowOf(start).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no promo screen started");
        return Robolectric.buildActivity(InterstitialView.class, intent).setup();
    }

    /** The dialog that the app shows, or null when it shows none. */
    public static AlertDialog dialog() throws InterruptedException {
        return reached(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog) ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }
}

/*
 * Runs one Robolectric pass. It starts the local NotificationServer, optionally switches the
 * application mode, resolves the launch or VIEW intent to an activity class, binds SinchService,
 * builds and sets up that activity, fires a connectivity broadcast and idles the main looper. It
 * then prints what loaded, follows the last started activity that names a component, builds that
 * activity too and draws its window into a PNG. The server stops in finally, so it is freed even
 * when a step throws.
 */
package com.fennodor.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennodor.app.android.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.NotificationServer;

/**
 * Starts the app as Android does, under Robolectric: App from the manifest, then the launcher
 * activity, or the activity the manifest resolves for -Dapp.uri; -Dapp.mode sets the environment.
 * Prints what shows and writes target/screen.png. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        NotificationServer server = NotificationServer.start(NotificationServer.DEFAULT_PORT);
        try {
            App app = App.getInstance();
            String mode = System.getProperty("app.mode");
            if (mode != null) {
                // valueOf throws on a name that is not an ApplicationMode constant, so a mistyped
                // mode fails the run.
                TestHost.useMode(AppPreferences.ApplicationMode.valueOf(mode));
            }
            String uri = System.getProperty("app.uri");
            PackageManager pm = app.getPackageManager();
            Intent intent = uri == null ? pm.getLaunchIntentForPackage(app.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // If no activity matches, resolveActivity returns null and this line throws before any
            // activity is built.
            String name = pm.resolveActivity(intent, 0).activityInfo.name;
            TestHost.bindSinchService();
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            // Android hands the sticky connectivity broadcast to each receiver that registers for it.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs posted tasks and delayed ones due within two seconds: a post with a one-second
            // delay runs, one with three seconds does not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            System.out.println("Launched: " + activity.getClass().getName());
            WebView webView = findWebView(activity.getWindow().getDecorView());
            if (webView != null) {
                System.out.println("Web view loaded: " + shadowOf(webView).getLastLoadedUrl());
            }
            Intent next = null;
            // Drains every queued start; intents with no component are printed but not followed,
            // so the last explicit one wins.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("Started: " + started);
                next = started.getComponent() != null ? started : next;
            }
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // Runs only tasks due now, without advancing the clock.
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Showing: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            // Sized from the decor view laid out by setup; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

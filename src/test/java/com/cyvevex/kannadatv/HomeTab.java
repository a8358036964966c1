package com.cyvevex.kannadatv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

/**
 * Runs the app as the launcher starts it, against the stand-in news server.
 */
public class HomeTab {

    public static NewsServer startServer() throws Exception {
        NewsServer server = new NewsServer("stubs/news-data.tsv", "stubs/placeholder.png");
        APIs.BASE_URL = server.getBaseURL() + "tmapi/";
        return server;
    }

    /** Starts the launcher activity, with the stored language unless null. */
    public static ActivityController<Activity> launch(String language) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (language != null) {
            context.getSharedPreferences("SharedPrefrencesKey", 0).edit().putString("LanguageSelectedKey", language).commit();
        }
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity that the intent names and waits for its screen. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> start(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        waitForScreen(controller.get());
        return controller;
    }

    /** Waits until the requests are over (no spinner shows) and the images have loaded. */
    public static void waitForScreen(Activity activity) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> {
            View spinner = screen.findViewById(R.id.progressBar);
            return (spinner == null || spinner.getVisibility() == View.GONE) && imagesLoaded(screen);
        });
    }

    /** Lets background threads finish and the main looper's clock run, for at most 20 s. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static boolean imagesLoaded(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}

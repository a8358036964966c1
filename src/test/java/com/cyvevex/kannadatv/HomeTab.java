package com.cyvevex.kannadatv;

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

    /**
     * Starts the launcher activity, with the stored language unless null, and waits until the requests are over
     * (the spinner is gone) and the images have loaded.
     */
    public static ActivityController<MainActivity> launch(String language) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (language != null) {
            context.getSharedPreferences("SharedPrefrencesKey", 0).edit().putString("LanguageSelectedKey", language).commit();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        View page = controller.get().getWindow().getDecorView();
        waitUntil(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE && imagesLoaded(page));
        return controller;
    }

    /** Lets background threads finish and the main looper's clock run, for at most 20 s. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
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

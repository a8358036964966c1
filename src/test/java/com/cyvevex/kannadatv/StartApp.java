/*
 * Runs one launch as a JUnit method: starts the server, opens the home screen with the default
 * language, prints every shown non-empty text depth-first, then draws the whole window into a
 * bitmap and saves it as PNG. Native graphics mode and a tall 400x2800 dp screen let the drawing
 * give real pixels for the whole page.
 */
package com.cyvevex.kannadatv;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app under Robolectric against the stand-in news server, prints
 * the texts on the screen and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeTab.startServer();
        View screen = HomeTab.launch(null).get().getWindow().getDecorView();
        printTexts(screen);
        // Sized to the laid-out window, so the image covers everything launch waited for.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so texts inside hidden parents are skipped; a text
        // view is a leaf and is printed without descending.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

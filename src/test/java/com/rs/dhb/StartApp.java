/*
 * Launches the app the same way StartTest does and opens whichever screen the launcher starts. It
 * prints the visible text of that screen and writes a PNG of its decor view under target/start.
 * Native graphics mode makes drawing into the bitmap produce real pixels.
 */
package com.rs.dhb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the backend stand-in, launches the manifest's launcher
 * against it, prints what the first screen shows and saves its picture. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppRule.pointAppAtServer();
        // Only the intent the launcher starts is opened; the launcher activity itself is not
        // captured.
        Intent first = AppRule.nextStarted(StartTest.startApp());
        // The class is loaded from the started intent's name, which is why the cast is unchecked.
        Activity screen = AppRule.open((Class<? extends Activity>) Class.forName(first.getComponent().getClassName()), first);
        System.out.println("first screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start/first-screen.png");
        // The result of mkdirs is ignored, so a directory that could not be created shows up as
        // the output stream failing to open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints each TextView that has text. Because isShown also
     * depends on the ancestors, a view that is not shown ends the walk for its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

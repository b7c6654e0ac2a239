package com.mibevio.ahu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program (README): the replacement server, then the app's launcher activity; saves a PNG
 * of the screen it shows (-Dlaunch.png, default target/launch.png). Run with -Dtest=LaunchApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    @Override
    public void startServer() throws Exception {
        try {
            super.startServer();
        } catch (RuntimeException e) {
            System.out.println("Using the replacement server that already listens: " + e.getMessage());
        }
    }

    @Test
    public void launch() throws Exception {
        Activity screen = startApp();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("launch.png", "target/launch.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Launched " + screen.getClass().getSimpleName() + "; screen saved to " + file);
    }
}

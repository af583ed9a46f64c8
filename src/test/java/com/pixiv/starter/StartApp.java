/*
 * Runs a full activity setup with native graphics, so the window is laid out at a real size and
 * can be drawn. It writes console lines and an image instead of asserting anything. It fails only
 * if setup, resource lookup, drawing or file writing throws.
 */
package com.pixiv.starter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.webview.ui.MainViewHolder;

/**
 * Starts the app in its host, Robolectric: prints what the screen holds and draws the window to
 * target/screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewHolder views = activity.mViewBinding;
        System.out.println("URL loaded: " + shadowOf(views.webView).getLastLoadedUrl());
        System.out.println("title: " + views.titleView.getText());
        for (View view : new View[] {views.webView, views.imageView, views.titleView, views.container}) {
            // getResourceEntryName turns each view id into its layout name, giving lines such as
            // webView: shows; a view without an id would make it throw.
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": "
                    + (view.isShown() ? "shows" : "hidden"));
        }
        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup having laid the
        // window out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window drawn to target/screen.png");
    }
}

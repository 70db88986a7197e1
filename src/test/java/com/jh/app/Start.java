/*
 * Launches one activity under Robolectric with an intent built from system properties. It lets the
 * main looper run for a simulated second, then writes the window's visible texts and a PNG of it.
 * The sign-in from -Duser is saved before the activity is built, so the screen already sees it
 * when created.
 */
package com.jh.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.common.login.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app under Robolectric, as the README says: -Dactivity picks the screen (the launcher
 * by default), -Dextra.NAME=value gives it extras (true or false a boolean, digits an int,
 * a|b|c a String[]), -Duser=ID
 * signs that user in first. What the screen shows goes to target/start/screen.txt and screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String user = System.getProperty("user");
        if (user != null) {
            SharedPreferencesUtil.getInstance().saveLoginUserId(user);
            SharedPreferencesUtil.getInstance().saveLoginTag(true);
        }
        Intent intent = new Intent();
        for (String name : System.getProperties().stringPropertyNames()) {
            // name.substring(6) drops the six characters of the prefix, so
            // -Dextra.photograph_type=4 puts the int 4 under photograph_type.
            if (name.startsWith("extra.")) {
                String value = System.getProperty(name);
                // The checks run in this order. A value such as 12|3 is not all digits, so it
                // becomes the array of 12 and 3.
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(name.substring(6), Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    // Digits beyond the int range make parseInt throw, and the test fails.
                    intent.putExtra(name.substring(6), Integer.parseInt(value));
                } else if (value.contains("|")) {
                    // The limit -1 keeps empty entries: a||b gives three strings, the middle one
                    // empty.
                    intent.putExtra(name.substring(6), value.split("\\|", -1));
                } else {
                    intent.putExtra(name.substring(6), value);
                }
            }
        }
        // A class that is not an Activity fails here with a ClassCastException.
        Class<? extends Activity> screen = Class.forName(System.getProperty("activity", LauncherActivity.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs main-thread tasks posted with delays of up to one second, so screens that change
        // after a delay are captured.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        File out = new File("target/start");
        out.mkdirs();
        try (PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            texts.println(activity.getClass().getName());
            writeTexts(root, texts);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("wrote " + out.getAbsolutePath() + "/screen.txt and screen.png");
    }

    /**
     * Walks depth-first and skips any view that is not VISIBLE, together with its children.
     * Buttons are TextViews, so their labels are listed too.
     */
    private void writeTexts(View view, PrintWriter texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.jd.dh.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start: opens one screen the way the host app does, an Intent to the Activity with its extras,
 * with the backend stand-in running and the seeded doctor signed in,
 * and leaves what it shows under target/start/ (visible texts, and a PNG drawn by Robolectric's native graphics).
 * mvn -q test -Dtest=StartScreen -Dscreen=register.PeopleCheckActivity -Dextras=key_is_from_home=true
 * Extras: name=value pairs split by ','; true/false give a boolean, digits an int, digits with L a long.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "register.PeopleCheckActivity");
        Class<? extends Activity> type = Class.forName(screen.startsWith("com.")
                ? screen : "com.jd.dh.personal." + screen).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.jd.dh.personal", type.getName());
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.isEmpty()) continue;
            String name = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (value.equals("true") || value.equals("false")) intent.putExtra(name, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+")) intent.putExtra(name, Integer.parseInt(value));
            else if (value.matches("-?\\d+L")) intent.putExtra(name, Long.parseLong(value.substring(0, value.length() - 1)));
            else intent.putExtra(name, value);
        }
        System.out.println("Backend stand-in at " + Screens.backend() + ", pin " + Screens.PIN);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.waitFor(() -> false); // let the screen's calls come back
        View root = activity.getWindow().getDecorView();
        File out = new File("target/start");
        out.mkdirs();
        String texts = Screens.texts(root);
        String name = type.getSimpleName();
        Files.write(new File(out, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen " + name + " shows:\n" + texts + "Left in " + out.getAbsolutePath());
    }
}

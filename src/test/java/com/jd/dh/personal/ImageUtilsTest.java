package com.jd.dh.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.robolectric.RuntimeEnvironment;

import com.jd.dh.personal.utils.ImageUtils;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @After
    public void stop() {
        // Only the upload test starts the backend; stopping after each test keeps it from carrying
        // into the next one.
        StubBackend.stop();
    }

    /** A w x h JPEG at full quality, as a camera leaves it. */
    static File photo(String name, int w, int h) throws Exception {
        // The gradient plus 20000 scattered white pixels give the JPEG detail that resists
        // compression, so a 3000x2250 photo at quality 100 is large on disk.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, w, h, Color.RED, Color.BLUE, Shader.TileMode.MIRROR));
        new Canvas(bitmap).drawPaint(paint);
        for (int i = 0; i < 20000; i++) bitmap.setPixel((i * 7919) % w, (i * 104729) % h, Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** What the observable ends with on the main looper: its value, or the error's message. */
    private static <T> Object outcome(rx.Observable<T> observable) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Errors become "error: " plus the message, so both outcomes compare as plain values.
        observable.subscribe(outcome::set, e -> outcome.set("error: " + e.getMessage()));
        // The wait's result is ignored; if nothing arrives, null is returned and the caller's
        // assertion fails.
        Screens.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void compressShrinksALargeImageIntoASmallerCacheFileAndFailsOnANonImage() throws Exception {
        File big = photo("big.jpg", 3000, 2250);
        List<String> list = new ArrayList<>(Arrays.asList("file://" + big.getPath(), "https://img30.cdn.example/yiyaoapp/kept.jpg"));
        // The list is edited in place, so the emitted value still equals it and its first entry
        // now names the compressed file.
        assertEquals(list, outcome(ImageUtils.compressImg(list)));
        File small = new File(list.get(0).substring("file://".length()));
        assertTrue(small.getPath(), small.getPath().startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(small.getPath(), bounds);
        // 3000x2250 comes out as 1200x900, keeping the 4:3 ratio.
        assertEquals(1200, bounds.outWidth);
        assertEquals(900, bounds.outHeight);
        // The cap checked is 200 KB, and the output must also be smaller than the source.
        assertTrue(small.length() + " of " + big.length(), small.length() <= 200 * 1024 && small.length() < big.length());
        assertEquals("https://img30.cdn.example/yiyaoapp/kept.jpg", list.get(1));

        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // The failure message ends with the bad file's name, here notes.jpg.
        assertEquals("error: 图片压缩失败:notes.jpg", outcome(ImageUtils.compressImg(new ArrayList<>(Arrays.asList("file://" + text.getPath())))));
    }

    @Test
    public void uploadOfTwoFilesGivesTheKeptAndNewReferencesJoinedByCommas() throws Exception {
        // Upload posts to the stub backend, so it must be running.
        Screens.backend();
        File a = photo("a.jpg", 40, 30), b = photo("b.jpg", 30, 40);
        Object refs = outcome(ImageUtils.upload(Arrays.asList("file://" + a.getPath(),
                "https://img30.cdn.example/yiyaoapp/seed/kept.png", "file://" + b.getPath())));
        String[] parts = ((String) refs).split(",");
        assertEquals(refs.toString(), 3, parts.length);
        // The remote URL becomes its path after the host prefix ("seed/kept.png") and comes first,
        // ahead of both new uploads, though it sat second in the input.
        assertEquals("seed/kept.png", parts[0]);
        assertTrue(refs.toString(), parts[1].matches("upload/\\d+\\.jpg") && parts[2].matches("upload/\\d+\\.jpg") && !parts[1].equals(parts[2]));
        // An empty list uploads nothing and yields the empty string.
        assertEquals("", outcome(ImageUtils.upload(new ArrayList<>())));
    }
}

package com.jd.dh.personal;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.stub.server.StubBackend;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the backend stand-in with a signed-in pin, waiting for replies, a screen's texts. */
public final class Screens {

    public static final String PIN = "doctor_pin_1";

    private Screens() {
    }

    /** Starts the backend stand-in on a free port of this machine and signs in the seeded doctor. */
    public static String backend() throws Exception {
        System.setProperty("personal.pin", PIN);
        return StubBackend.start();
    }

    /** Runs the main looper until the condition holds (replies come on other threads), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the shown TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

package com.mineLia.app.MLM_ADS;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend). TLS stays with the
 * JDK's own provider, which serves the stand-in's https side in this same JVM.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {
    /** The stand-in's seeded, verified user (stubs/backend/seed.json). */
    public static final String MOBILE = "9876543210";
    public static final String PASSWORD = "secret123";

    @BeforeClass
    public static void startBackend() {
        BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    /** Runs the main looper (50 ms of clock at a time) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            // 400 rounds of a 50 ms sleep give the 20 s limit. Each round also moves the paused
            // main looper clock 50 ms, so delayed app timers come due, and the real sleep gives
            // network threads time to deliver.
            for (int i = 0; i < 400; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                if (condition.call()) return;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, fails the test with the wait's
            // name attached.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for: " + what);
    }

    /** Starts an activity the way the app does, through an intent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so the activity's views are attached
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks for null first, so a missing start fails with the message rather than a
        // NullPointerException.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        return start(type, intent);
    }

    /** Saves the seeded user the way LoginActivity does after a successful login. */
    public static void logIn() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        QuickStartPreferences.setString(c, "uid", "MLM1001");
        QuickStartPreferences.setString(c, "mobile", MOBILE);
        QuickStartPreferences.setString(c, "username", "Ravi Kumar");
        QuickStartPreferences.setString(c, "useremail", "ravi@mail.example");
        // set_Int takes key, value, context, unlike setString's context, key, value.
        QuickStartPreferences.set_Int("userid", 1, c);
        QuickStartPreferences.set_Boolean(c, "state", true);
    }

    /** All texts shown in a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden subtrees add nothing and empty texts add no blank line, so the result holds only
        // what shows on screen.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                out.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}

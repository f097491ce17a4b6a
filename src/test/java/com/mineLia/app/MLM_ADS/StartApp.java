/*
 * Launches the activity that the manifest marks as launcher, under Robolectric on a 411x891 dp
 * xxhdpi screen. It waits until the home screen's update line and BTC value are filled from the
 * backend, then prints every text on the screen and saves it to target/home.png.
 */
package com.mineLia.app.MLM_ADS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (README): runs the manifest's launcher under Robolectric against the backend
 * stand-in, prints the texts on its screen and saves a screenshot to target/home.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Finding the launcher through the package manager means the test follows whichever
        // activity the manifest marks as main.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().visible().get();
        TextView line = activity.findViewById(R.id.tv_homeActivity_updateLine);
        TextView usd = activity.findViewById(R.id.tv_crypto_currency_btcValue);
        // The BTC field must be only digits and dots, so any placeholder or error text keeps the
        // wait going.
        waitFor("Home filled", () -> line.getText().length() > 0 && usd.getText().toString().matches("[0-9.]+"));

        View screen = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----\n" + texts(screen));
        // The decor view is drawn into a bitmap of its own size, which relies on the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}

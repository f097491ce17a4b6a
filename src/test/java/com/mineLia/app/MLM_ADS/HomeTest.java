/*
 * Checks the home dashboard under Robolectric: the manifest's launcher activity and its drawer,
 * the sliders and lists that fill from BackendStandIn, and the BTC rate texts set by a timer. One
 * test drives the lifecycle through an ActivityController to show that destroying Home stops its
 * rate and slider timers. Another stops the backend and checks the error toast, restarting it in a
 * finally block so later tests still have it.
 */
package com.mineLia.app.MLM_ADS;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    /** The manifest's launcher is Home, with its drawer; Login shows while not logged in. */
    @Test
    public void launcherShowsHomeWithDrawer() throws Exception {
        // The launch intent comes from the package manager, so the test follows the manifest's
        // launcher entry rather than a class named in the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded from the intent's component, so the test fails if the launcher is
        // anything other than HomeActivity.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertTrue(home instanceof HomeActivity);

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without an animation; the wait still lets the looper
        // settle its state.
        drawer.openDrawer(GravityCompat.START, false);
        waitFor("drawer open", () -> drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // No logIn() runs in this test, so the login item must be visible in the drawer.
        assertTrue(nav.getMenu().findItem(R.id.nav_login).isVisible());
    }

    /** The dashboard fills sliders, news line and the lists. */
    @Test
    public void homeShowsDashboard() {
        HomeActivity home = start(HomeActivity.class);
        TextView line = home.findViewById(R.id.tv_homeActivity_updateLine);
        // The update line stays empty until the dashboard reply arrives.
        waitFor("dashboard", () -> line.getText().length() > 0);
        assertTrue(line.getText().toString().length() > 5);
        assertTrue(((ViewPager) home.findViewById(R.id.vp_homeActivity_mainPager)).getAdapter().getCount() > 0);
        assertTrue(((ViewPager) home.findViewById(R.id.vp_homeActivity_smallPager)).getAdapter().getCount() > 0);
        for (int id : new int[]{R.id.recyclerView_latest_ads_home, R.id.recyclerView_english_news_home,
                R.id.recyclerView_hindi_news_home, R.id.recyclerView_classified_post_home})
            assertTrue(((RecyclerView) home.findViewById(id)).getAdapter().getItemCount() > 0);
    }

    /** The BTC rate texts show the stand-in's rates after the first timer tick. */
    @Test
    public void homeShowsBtcRates() {
        HomeActivity home = start(HomeActivity.class);
        TextView usd = home.findViewById(R.id.tv_crypto_currency_btcValue);
        TextView cny = home.findViewById(R.id.tv_crypto_currency_cnyValue);
        // The regex accepts only digits and dots, so the "-" placeholder does not match and the
        // wait lasts until a real rate is shown.
        waitFor("rates", () -> usd.getText().toString().matches("[0-9.]+"));
        assertEquals("43250.5 311420.1", usd.getText() + " " + cny.getText());
    }

    /** Once Home is destroyed its timers stop: no more rate updates, no more slide swipes. */
    @Test
    public void homeStopsRatesAndSwipesWhenDestroyed() {
        // The controller is kept so that this test can pause, stop and destroy Home itself.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView usd = c.get().findViewById(R.id.tv_crypto_currency_btcValue);
        ViewPager pager = c.get().findViewById(R.id.vp_homeActivity_mainPager);
        // The pager needs an adapter and a first rate tick before the test can check that later
        // ones stop.
        waitFor("slides, rates", () -> pager.getAdapter() != null && usd.getText().toString().matches("[0-9.]+"));
        List<Integer> swipes = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int page) { swipes.add(page); }
        });
        c.pause().stop().destroy();
        // "-" would be overwritten by any rate tick that still ran after destroy.
        usd.setText("-");
        // Eleven seconds of wall clock; waitFor also runs the looper in 50 ms steps, so both the
        // real and the looper clocks pass the timers' periods.
        long end = System.currentTimeMillis() + 11000; // past the next rate tick and several swipes
        waitFor("11 s", () -> System.currentTimeMillis() > end);
        // The text is still "-" and no page was selected, so neither timer fired after destroy.
        assertEquals("- []", usd.getText() + " " + swipes);
    }

    /** With the stand-in down, Home shows its error toast. */
    @Test
    public void homeShowsErrorWhenServerIsDown() {
        // With no server running, the dashboard request fails and Home shows "Server Error".
        BackendStandIn.stop();
        try {
            start(HomeActivity.class);
            waitFor("error toast", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendStandIn.start();
        }
    }
}

/*
 * Provides the navigation drawer shared by the app's screens. setup wires the toolbar, a drawer
 * toggle and this class as the menu listener, and hides the Login item when the saved "state" flag
 * is true. Back closes an open drawer before it leaves the screen. Picking a menu item starts the
 * matching activity and then closes the drawer. Both of these depend on drawer, which only setup
 * assigns.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.R;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Null until setup runs; onBackPressed and onNavigationItemSelected both dereference it.
     */
    DrawerLayout drawer;

    //Toolbar, drawer and its menu; each drawer screen calls it after setContentView
    public void setup() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // 0: no string resource for the toggle's description, the toolbar keeps its own
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        // The toggle listens to drawer slides to animate its icon, and syncState matches the icon
        // to whether the drawer is open right now.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Login shows only while the user is not logged in
        navigationView.getMenu().findItem(R.id.nav_login).setVisible(!QuickStartPreferences.get_Boolean(this, "state"));
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press instead of the screen being left.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case only starts an activity with no extras and leaves the current one on the back
        // stack; an id not listed here starts nothing.
        switch (item.getItemId()) {
            case R.id.nav_home:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.nav_english_news:
                startActivity(new Intent(this, EnglishNewsActivity.class));
                break;
            case R.id.nav_hindi_news:
                startActivity(new Intent(this, HindiNewsActivity.class));
                break;
            case R.id.nav_latest_news:
                startActivity(new Intent(this, LatestNewsActivity.class));
                break;
            case R.id.nav_mlm_ads:
                startActivity(new Intent(this, MLMAdsActivity.class));
                break;
            case R.id.nav_mlm_classified:
                startActivity(new Intent(this, MLMClassifiedActivity.class));
                break;
            case R.id.nav_video_ads:
                startActivity(new Intent(this, VideoAdsActivity.class));
                break;
            case R.id.nav_launch_company:
                startActivity(new Intent(this, NewLaunchCompanyActivity.class));
                break;
            case R.id.nav_currency_rate:
                startActivity(new Intent(this, CryptoCurrencyRateActivity.class));
                break;
            case R.id.nav_rate_chart:
                startActivity(new Intent(this, RateChartActivity.class));
                break;
            case R.id.nav_post_classified_ads:
                startActivity(new Intent(this, PostClassifiedAdsActivity.class));
                break;
            case R.id.nav_recharge:
                startActivity(new Intent(this, RechargeHomeActivity.class));
                break;
            case R.id.nav_add_money:
                startActivity(new Intent(this, AddMoneyActivity.class));
                break;
            case R.id.nav_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.nav_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.nav_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
        // Runs for every item, listed or not, and returning true marks the item as handled so the
        // menu shows it as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

/*
 * Builds a two-tab screen from a ViewPager and a TabLayout. onCreate fills the nested
 * ViewPagerAdapter with the two fragments and their titles and sets the adapter on the pager. It
 * then links the tabs, which take their labels from getPageTitle.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.mineLia.app.MLM_ADS.Fragments.RechargeDetailsFragment;
import com.mineLia.app.MLM_ADS.Fragments.RechargeFragment;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

/**
 * Recharge home: the wallet and recharge tiles in one tab, the recharge history in the other.
 */
public class RechargeHomeActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Recharge");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The order of the addFragment calls sets the tab order: Recharge is position 0 and
        // History is position 1.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new RechargeFragment(), "Recharge");
        viewPagerAdapter.addFragment(new RechargeDetailsFragment(), "History");
        viewPager.setAdapter(viewPagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's two titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and tabTitle as parallel lists, so index i of one always matches index i of
     * the other.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tabTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            tabTitle.add(title);
        }

        /**
         * Returns the stored instance; FragmentPagerAdapter asks for it only when it has no
         * fragment for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle.get(position);
        }
    }
}

/*
 * Shows four tabs (image and video posts plus their reports) and loads the user's classified posts
 * for the report tabs. onCreate first starts getClassifiedPostNetCall, then builds the pager, tabs
 * and titles. The request runs through Retrofit and RxJava. handleResponse fills the two static
 * lists and notifies the static adapters held by PostImageReportFragment and
 * PostVideoReportFragment, so those fragments read the data through this class instead of
 * receiving it. Action bar titles come from the app_post_classified string array, indexed by tab
 * position.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Fragments.PostImageFragment;
import com.mineLia.app.MLM_ADS.Fragments.PostImageReportFragment;
import com.mineLia.app.MLM_ADS.Fragments.PostVideoFragment;
import com.mineLia.app.MLM_ADS.Fragments.PostVideoReportFragment;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.PostClassifiedDataModel;
import com.mineLia.app.MLM_ADS.Model.PostClassifiedModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostClassifiedAdsActivity extends AppCompatActivity {

    /**
     * Static so fragments can read them without a reference to the activity; their contents
     * outlive this activity and are replaced only by the next successful load.
     */
    public static ArrayList<PostClassifiedDataModel> imageClassifiedPostArrayList = new ArrayList<>();
    public static ArrayList<PostClassifiedDataModel> videoClassifiedPostArrayList = new ArrayList<>();
    String[] app_tab;
    TabLayout tabLayout;
    public int position;
    ViewPager viewPager;
    CustomProgressDialog progressDialog;
    Context mContext;
    private CompositeDisposable mCompositeDisposable;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_classified_ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called before the views exist; the reply is delivered on the main thread, so
        // handleResponse runs only after this onCreate returns.
        getClassifiedPostNetCall(PostClassifiedAdsActivity.this);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setCurrentItem(0);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // With four pages, a limit of 3 keeps all of them alive: from page 0, pages 1 to 3 are all
        // within reach, so no page is torn down while swiping between them.
        viewPager.setOffscreenPageLimit(3);
        viewPagerAdapter.addFragment(new PostImageFragment(), "Image");
        viewPagerAdapter.addFragment(new PostVideoFragment(), "Video");
        viewPagerAdapter.addFragment(new PostImageReportFragment(), "Image Report");
        viewPagerAdapter.addFragment(new PostVideoReportFragment(), "Video Report");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        app_tab = PostClassifiedAdsActivity.this.getResources().getStringArray(R.array.app_post_classified);
        // The array needs at least four entries, since the tab listener reads indexes 0 to 3.
        getSupportActionBar().setTitle(app_tab[0]);
        equalTabWidth();
        setupTabIcons();
    }

    private void equalTabWidth() {
        // Child 0 of the TabLayout is the strip holding one view per tab; giving each a
        // LinearLayout weight of 1 splits the width equally, a quarter each for four tabs.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = vg.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.weight = 1;
            tab.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load so its handlers don't run after the activity is gone.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    private void setupTabIcons() {


        // Keeps the pager and the action bar title in step with the tab the user picks; positions
        // outside 0 to 3 leave the title unchanged.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                switch (tab.getPosition()) {
                    case 0:
                        getSupportActionBar().setTitle(app_tab[0]);
                        break;
                    case 1:
                        getSupportActionBar().setTitle(app_tab[1]);
                        break;
                    case 2:
                        getSupportActionBar().setTitle(app_tab[2]);
                        break;
                    case 3:
                        getSupportActionBar().setTitle(app_tab[3]);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Sets the title to the tab being left; the shown title matches the new tab only
                // when onTabSelected for it runs after this.
                switch (tab.getPosition()) {
                    case 0:

                        getSupportActionBar().setTitle(app_tab[0]);
                        break;
                    case 1:
                        getSupportActionBar().setTitle(app_tab[1]);
                        break;
                    case 2:
                        getSupportActionBar().setTitle(app_tab[2]);
                        break;
                    case 3:
                        getSupportActionBar().setTitle(app_tab[3]);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    //Get Classified Post Report
    public void getClassifiedPostNetCall(Context context) {
        mContext = context;
        // Created before the connectivity check so onDestroy has a container to dispose even when
        // the load is skipped offline.
        this.mCompositeDisposable = new CompositeDisposable();
        // Offline, no dialog or message appears and both lists keep their previous contents.
        if (Constant.isNetworkAvailable(mContext)) {
            progressDialog = new CustomProgressDialog(mContext, R.drawable.custom_progress_layout);
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://classifieds-backend.example/api/user/").
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    addConverterFactory(GsonConverterFactory.create()).build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The stored mobile and uid preferences identify the user to getClassifiedPost; the
            // request runs on an IO thread and both handlers run on the main thread.
            mCompositeDisposable.add(requestInterface.getClassifiedPost(QuickStartPreferences.getString(mContext, "mobile"),
                    QuickStartPreferences.getString(mContext, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(PostClassifiedModel data) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (data.isStatus()) {
            // Both lists are cleared and refilled so a reload replaces rather than appends; the
            // report fragments' adapters are then told to redraw.
            imageClassifiedPostArrayList.clear();
            videoClassifiedPostArrayList.clear();
            imageClassifiedPostArrayList.addAll(data.getImage());
            videoClassifiedPostArrayList.addAll(data.getVideo());

            PostImageReportFragment.postImageReportAdapter.notifyDataSetChanged();
            PostVideoReportFragment.postVideoReportAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(mContext, data.getMessage());
        }
    }

    private void handleError(Throwable error) {

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // Every failure gives the same toast, and the lists keep their old contents.
        Constant.toast(mContext, "Network Connection Error");
    }


    /**
     * Pairs each fragment with its tab title by insertion order, so the second addFragment call
     * makes page 1 show that fragment under "Video"; getPageTitle supplies the labels that
     * setupWithViewPager puts on the tabs.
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

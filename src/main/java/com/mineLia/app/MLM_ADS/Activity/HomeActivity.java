/*
 * Builds the home dashboard screen. onCreate gives four horizontal lists adapters constructed with
 * the activity's ArrayLists, wires click navigation and pull-to-refresh, requests the dashboard
 * once, and starts a timer that fetches Bitcoin rates every ten seconds. A successful dashboard
 * response clears and refills those same lists and notifies the adapters. It then restarts the two
 * auto-advancing image sliders and shows the banner image along with a pop-up dialog. Every
 * network subscription goes into one CompositeDisposable, and onDestroy cancels all the timers and
 * disposes that container.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.mineLia.app.MLM_ADS.Adapter.EnglishNewsHomeAdapter;
import com.mineLia.app.MLM_ADS.Adapter.HindiNewsHomeAdapter;
import com.mineLia.app.MLM_ADS.Adapter.HomeSliderAdapter;
import com.mineLia.app.MLM_ADS.Adapter.MLMClassifiedHomeAdapter;
import com.mineLia.app.MLM_ADS.Adapter.MiniSliderAdapter;
import com.mineLia.app.MLM_ADS.Adapter.MlmAdsHomeAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.CryptoCurrencyRateModel;
import com.mineLia.app.MLM_ADS.Model.CryptoModel;
import com.mineLia.app.MLM_ADS.Model.HindiDataModel;
import com.mineLia.app.MLM_ADS.Model.HomeModel;
import com.mineLia.app.MLM_ADS.Model.HomeSliderModel;
import com.mineLia.app.MLM_ADS.Model.MLMAdsDataModel;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.Model.MiniSliderModel;
import com.mineLia.app.MLM_ADS.Model.NewsModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Extends MainActivity, whose setup() runs right after setContentView. It implements
 * OnClickListener so that one onClick handles every navigation view registered in onCreate.
 */
public class HomeActivity extends MainActivity implements View.OnClickListener {
    private ViewPager mainPager;
    CircleIndicator mainIndicator;
    private ViewPager smallPager;
    CircleIndicator smallIndicator;
    /**
     * Holds the index of the next page the main slider will show. homeSlider resets it to 0 each
     * time it runs, and the ticker wraps it to 0 once it reaches the list size.
     */
    private int mainCurrentPage = 0;
    private int smallCurrentPage = 0;
    /**
     * Each slider timer is replaced on every successful dashboard response, so the old one is
     * cancelled first and each pager keeps only one ticker.
     */
    private Timer mainSwipeTimer;
    private Timer smallSwipeTimer;

    /**
     * These lists are created once and never reassigned. handleResponse clears and refills them in
     * place rather than replacing them, then notifies the adapters that were constructed with
     * them.
     */
    public ArrayList<HomeSliderModel> homeSliderArrayList = new ArrayList<>();
    public ArrayList<MiniSliderModel> miniSliderArrayList = new ArrayList<>();
    /**
     * Cleared on each successful dashboard response; setBreakingNewsLine joins its entries into
     * the update line.
     */
    public ArrayList<NewsModel> breakingNewsArrayList = new ArrayList<>();
    public ArrayList<HindiDataModel> englishNewsArrayList = new ArrayList<>();
    public ArrayList<HindiDataModel> hindiNewsArrayList = new ArrayList<>();
    public ArrayList<MLMAdsDataModel> mlmAdsArrayList = new ArrayList<>();
    public ArrayList<MLMClassifiedDataModel> mlmClassifiedPostArrayList = new ArrayList<>();

    TextView _tvSeeAllEnglish, _tvSeeAllHindi, _tvSeeAllLatesAds, _tvUpdateLine, _tvSeeAllClassifiedImagePost, _tvCurrencyRate;
    RelativeLayout _rlLauncherCompany, _rlCurrencyRate;
    ImageView _ivPaidImage;
    TextView _tvUSD, _tvEUR, _tvGBP, _tvCNY;
    SwipeRefreshLayout sw_refresh;
    ScrollView scrollView;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    CardView _cvCurrencyRate;

    //RecyclerView
    private RecyclerView recyclerViewMlmAds, recyclerViewEnglishNews, recyclerViewHindiNews, recyclerViewClassifiedPost, recyclerViewBtcValue;
    MlmAdsHomeAdapter mlmAdsHomeAdapter;
    EnglishNewsHomeAdapter englishNewsHomeAdapter;
    HindiNewsHomeAdapter hindiNewsHomeAdapter;
    MLMClassifiedHomeAdapter mlmClassifiedHomeAdapter;
    /**
     * Drives the ten-second Bitcoin rate refresh. A java.util.Timer thread keeps running until
     * cancelled, so onDestroy must cancel it.
     */
    Timer timer;
    MyTimerTask myTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_home);
        setup();

        // Created before any network call, because getDashboardNetCall and
        // getCryptoCurrencyRateNetCall add their subscriptions to it.
        mCompositeDisposable = new CompositeDisposable();

        //Banner Ads
        AdView adView = findViewById(R.id.adView);
        // The banner starts hidden; what happens to its visibility after loading is left to
        // Constant.bannerAdsListener.
        adView.setVisibility(View.GONE);
        Constant.loadBannerAds(adView);
        Constant.bannerAdsListener(this, adView);


        _tvUpdateLine = findViewById(R.id.tv_homeActivity_updateLine);
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        //RecyclerView
        recyclerViewMlmAds = findViewById(R.id.recyclerView_latest_ads_home);
        mlmAdsHomeAdapter = new MlmAdsHomeAdapter(this, mlmAdsArrayList);
        // Two rows laid out horizontally, so items fill column by column: with six ads, items 0
        // and 1 stack in the first column, 2 and 3 in the second, and 4 and 5 in the third.
        recyclerViewMlmAds.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        recyclerViewMlmAds.setAdapter(mlmAdsHomeAdapter);
        // Keeps this list out of nested scrolling with the enclosing ScrollView, which the scroll
        // listener below relies on for pull-to-refresh.
        recyclerViewMlmAds.setNestedScrollingEnabled(false);

        recyclerViewEnglishNews = findViewById(R.id.recyclerView_english_news_home);
        englishNewsHomeAdapter = new EnglishNewsHomeAdapter(this, englishNewsArrayList);
        recyclerViewEnglishNews.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewEnglishNews.setAdapter(englishNewsHomeAdapter);
        recyclerViewEnglishNews.setNestedScrollingEnabled(false);

        recyclerViewHindiNews = findViewById(R.id.recyclerView_hindi_news_home);
        hindiNewsHomeAdapter = new HindiNewsHomeAdapter(this, hindiNewsArrayList);
        recyclerViewHindiNews.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewHindiNews.setAdapter(hindiNewsHomeAdapter);
        recyclerViewHindiNews.setNestedScrollingEnabled(false);

        recyclerViewClassifiedPost = findViewById(R.id.recyclerView_classified_post_home);
        mlmClassifiedHomeAdapter = new MLMClassifiedHomeAdapter(this, mlmClassifiedPostArrayList);
        recyclerViewClassifiedPost.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewClassifiedPost.setAdapter(mlmClassifiedHomeAdapter);
        recyclerViewClassifiedPost.setNestedScrollingEnabled(false);

        //TextView
        _tvSeeAllEnglish = findViewById(R.id.tv_english_news_home_see_all);
        _tvSeeAllHindi = findViewById(R.id.tv_hindi_news_home_see_all);
        _tvSeeAllLatesAds = findViewById(R.id.tv_latest_ads_home_see_all);
        _tvSeeAllClassifiedImagePost = findViewById(R.id.tv_classified_post_home_see_all);

        //RelativeLayout
        _rlLauncherCompany = findViewById(R.id.rl_home_launcherCompany);
        _rlCurrencyRate = findViewById(R.id.rl_home_currency_rate);
        _tvCurrencyRate = findViewById(R.id.tv_home_currency_rate);

        //ImageView
        _ivPaidImage = findViewById(R.id.iv_homeActivity_paidImage);

        //TextView CurrencyRate
        _tvUSD = findViewById(R.id.tv_crypto_currency_btcValue);
        _tvEUR = findViewById(R.id.tv_crypto_currency_eurValue);
        _tvGBP = findViewById(R.id.tv_crypto_currency_gbpValue);
        _tvCNY = findViewById(R.id.tv_crypto_currency_cnyValue);


        //Click Listener
        _tvSeeAllEnglish.setOnClickListener(this);
        _tvSeeAllHindi.setOnClickListener(this);
        _tvSeeAllLatesAds.setOnClickListener(this);
        _tvSeeAllClassifiedImagePost.setOnClickListener(this);
        _rlCurrencyRate.setOnClickListener(this);
        _rlLauncherCompany.setOnClickListener(this);
        _tvCurrencyRate.setOnClickListener(this);


        //Dashboard Api
        getDashboardNetCall();

        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // The first rate fetch happens after 1 second and then every 10 seconds. The task itself
        // hops to the UI thread before calling the network method.
        timer.schedule(myTimerTask, 1 * 1000, 10 * 1000);


        //Disable nested scrolling, set up pull to refresh
        recyclerViewMlmAds.setNestedScrollingEnabled(false);
        recyclerViewEnglishNews.setNestedScrollingEnabled(false);
        recyclerViewHindiNews.setNestedScrollingEnabled(false);
        scrollView = findViewById(R.id.scrollView);
        sw_refresh = findViewById(R.id.sw_refresh_home);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDashboardNetCall();
                // The spinner stops at once instead of waiting for the response. The
                // non-cancelable progress dialog shown by getDashboardNetCall covers the wait, and
                // both response handlers stop refreshing again.
                sw_refresh.setRefreshing(false);
            }
        });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only while the scroll view is at its very top. A
                // downward drag mid-page therefore scrolls content instead of triggering a reload.
                if (scrollView.getScrollY() == 0)
                    sw_refresh.setEnabled(true);
                else
                    sw_refresh.setEnabled(false);
            }
        });

    }


    /**
     * Rebinds the main pager to a fresh adapter over homeSliderArrayList and restarts
     * auto-advance. It runs after each successful dashboard response, so the slides always match
     * the latest list.
     */
    private void homeSlider() {
        // Auto start of viewpager
        mainPager = findViewById(R.id.vp_homeActivity_mainPager);
        HomeSliderAdapter homeSliderAdapter = new HomeSliderAdapter(this, homeSliderArrayList);
        mainPager.setAdapter(homeSliderAdapter);
        mainIndicator = findViewById(R.id.ci_homeActivity_mainIndicator);
        mainIndicator.setViewPager(mainPager);
        // This Handler is created on the main thread, since handleResponse is observed on
        // AndroidSchedulers.mainThread(). The runnables the Timer posts therefore change the
        // ViewPager on the main thread, not on the Timer's own thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before showing a page. With three slides the ticks show pages 0, 1 and 2;
                // then the counter reaches 3, resets to 0 and page 0 is shown again.
                if (mainCurrentPage == homeSliderArrayList.size()) {
                    mainCurrentPage = 0;
                }
                mainPager.setCurrentItem(mainCurrentPage++, true);
            }
        };
        // Cancels the previous timer so repeated refreshes do not stack tickers that would advance
        // the pager several times per interval.
        if (mainSwipeTimer != null) {
            mainSwipeTimer.cancel();
        }
        mainCurrentPage = 0;
        mainSwipeTimer = new Timer();
        // The first advance comes after 2.5 seconds, then one follows every 2.5 seconds.
        mainSwipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 2500, 2500);
    }

    /**
     * Uses the same scheme as homeSlider for the small pager, with its own counter, handler and
     * timer, so the two sliders advance independently.
     */
    private void miniSlider() {
        // Auto start of viewpager
        smallPager = findViewById(R.id.vp_homeActivity_smallPager);
        MiniSliderAdapter miniSliderAdapter = new MiniSliderAdapter(this, miniSliderArrayList);
        smallPager.setAdapter(miniSliderAdapter);
        smallIndicator = findViewById(R.id.ci_homeActivity_smallIndicator);
        smallIndicator.setViewPager(smallPager);
        final Handler handler2 = new Handler();
        final Runnable Update2 = new Runnable() {
            public void run() {
                if (smallCurrentPage == miniSliderArrayList.size()) {
                    smallCurrentPage = 0;
                }
                smallPager.setCurrentItem(smallCurrentPage++, true);
            }
        };
        if (smallSwipeTimer != null) {
            smallSwipeTimer.cancel();
        }
        smallCurrentPage = 0;
        smallSwipeTimer = new Timer();
        smallSwipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler2.post(Update2);
            }
        }, 2500, 2500);
    }

    //Click Listener
    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Both the currency-rate layout and its text open the rate
        // screen, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_english_news_home_see_all:
                startActivity(new Intent(this, EnglishNewsActivity.class));
                break;

            case R.id.tv_hindi_news_home_see_all:
                startActivity(new Intent(this, HindiNewsActivity.class));
                break;

            case R.id.tv_latest_ads_home_see_all:
                startActivity(new Intent(this, MLMAdsActivity.class));
                break;

            case R.id.rl_home_launcherCompany:
                startActivity(new Intent(this, NewLaunchCompanyActivity.class));
                break;

            case R.id.rl_home_currency_rate:
                startActivity(new Intent(this, CryptoCurrencyRateActivity.class));
                break;

            case R.id.tv_home_currency_rate:
                startActivity(new Intent(this, CryptoCurrencyRateActivity.class));
                break;

            case R.id.tv_classified_post_home_see_all:
                startActivity(new Intent(this, MLMClassifiedActivity.class));
                break;
        }

    }

    //DailogBox
    public void Alertdialog(String image, String extension) {
        // Shows a modal image dialog. image is a URL or the empty string, and extension only
        // chooses between GIF and still-image decoding. The layout is inflated with a null parent
        // because the dialog supplies its own window.
        View alertLayout = getLayoutInflater().inflate(R.layout.home_dailogbox, null);
        Button bt_okay = alertLayout.findViewById(R.id.btn_alertokay);
        Button btn_cancel = alertLayout.findViewById(R.id.btn_alertcancel);
        ImageView iv_dailogImage = alertLayout.findViewById(R.id.iv_homeDailogBox_image);
        ImageView iv_dailogCancel = alertLayout.findViewById(R.id.iv_homeDailogBox_cancelImage);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);

        // An empty URL shows the no_image drawable with no network load. Any extension other than
        // gif, compared case-insensitively, is loaded with asBitmap as a still image.
        if (image.equals(""))
            iv_dailogImage.setImageResource(R.drawable.no_image);
        else {

            if (extension.toLowerCase().equals("gif")) {
                Glide.with(this)
                        .load(image)
                        .asGif()
                        .placeholder(R.drawable.contact_ads)
                        .error(R.drawable.no_image)
                        .into(iv_dailogImage);

            } else {
                Glide.with(this)
                        .load(image)
                        .asBitmap()
                        .placeholder(R.drawable.contact_ads)
                        .error(R.drawable.no_image)
                        .into(iv_dailogImage);

            }
        }


        final AlertDialog dialog = alert.create();
        // setLayout takes raw pixels, so the window is 250 by 500 pixels whatever the screen
        // density.
        dialog.getWindow().setLayout(250, 500);

        // All three controls only dismiss the dialog; none of them triggers any other action.
        iv_dailogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Returns true only when date, in yyyy-MM-dd form, is the device's current day. Both sides are
     * reformatted to dd/MM/yyyy, so any time of day drops out. DateFormat.parse ignores trailing
     * text such as a time after the date. A string that fails to parse is logged and yields false.
     */
    public boolean checkCurrentDate(String date) {

        try {
            Calendar calender = Calendar.getInstance();
            SimpleDateFormat calenderDate = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat newDate = new SimpleDateFormat("dd/MM/yyyy");

            String givenDay = newDate.format(calenderDate.parse(date));
            String today = newDate.format(calender.getTime());

            if (givenDay.equals(today))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Builds a new Retrofit client on every call. The request runs on an io thread, and both
     * handlers run on the main thread. With no network it returns silently, showing no dialog or
     * message. The dialog is non-cancelable, so the user waits until handleResponse or handleError
     * dismisses it.
     */
    private void getDashboardNetCall() {
        if (Constant.isNetworkAvailable(HomeActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://adsportal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Registering the subscription in mCompositeDisposable lets onDestroy dispose it,
            // which stops callbacks into a destroyed activity.
            mCompositeDisposable.add(requestInterface.getDashboard()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(HomeModel homeModel) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        // A false status leaves the lists and sliders untouched and only shows the server's
        // message.
        if (homeModel.isStatus()) {
            // Clearing before addAll replaces the content instead of appending to it, so a
            // pull-to-refresh does not duplicate items.
            homeSliderArrayList.clear();
            miniSliderArrayList.clear();
            breakingNewsArrayList.clear();
            englishNewsArrayList.clear();
            hindiNewsArrayList.clear();
            mlmAdsArrayList.clear();
            mlmClassifiedPostArrayList.clear();

            homeSliderArrayList.addAll(homeModel.getHomeSlider());
            miniSliderArrayList.addAll(homeModel.getMiniSlider());
            englishNewsArrayList.addAll(homeModel.getEngNews());
            hindiNewsArrayList.addAll(homeModel.getHinNews());
            mlmAdsArrayList.addAll(homeModel.getLatestAds());
            mlmClassifiedPostArrayList.addAll(homeModel.getClassifiedAds());

            NewsModel newsModel = homeModel.getNews();
            HomeSliderModel popUpModel = homeModel.getPopup();
            HomeSliderModel bannerModel = homeModel.getBanner();

            // Expects news, popup and banner objects in every successful response, because their
            // text and image fields are read directly.
            _tvUpdateLine.setText(newsModel.getNews());

            //Notify data to Adapter
            englishNewsHomeAdapter.notifyDataSetChanged();
            hindiNewsHomeAdapter.notifyDataSetChanged();
            mlmAdsHomeAdapter.notifyDataSetChanged();
            mlmClassifiedHomeAdapter.notifyDataSetChanged();

            //Method Call
            miniSlider();
            homeSlider();
            // setPopUp also opens the pop-up dialog, so every successful load, pull-to-refresh
            // included, shows it again.
            setPopUp(popUpModel.getImage(), bannerModel.getImage());

        } else {
            Constant.toast(HomeActivity.this, homeModel.getMessage());
        }

    }

    /**
     * Any failure, whether network or parsing, ends both progress indicators and shows a fixed
     * message. The lists keep their previous contents.
     */
    private void handleError(Throwable e) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null)
            progressDialog.dismiss();
        Constant.toast(HomeActivity.this, "Server Error");
    }

    /**
     * Appends three spaces after every entry, so two items A and B give "A   B   ". An empty list
     * sets an empty line.
     */
    public void setBreakingNewsLine() {
        String breakingNews = "";
        for (int i = 0; i < breakingNewsArrayList.size(); i++) {
            breakingNews = breakingNews + breakingNewsArrayList.get(i).getNews() + "   ";
        }
        _tvUpdateLine.setText(breakingNews);
    }


    /**
     * The extension is the text after the last dot: a URL ending in banner.GIF yields GIF, which
     * the lowercase check treats as a GIF. A URL with no dot gives lastIndexOf of -1, so
     * substring(0) returns the whole URL; that is not gif, so it loads as a bitmap.
     */
    public void setPopUp(String popUpImage, String bannerImage) {
        String bannerExtension = "";
        String popUpExtension = "";
        if (!bannerImage.equals(""))
            bannerExtension = bannerImage.substring(bannerImage.lastIndexOf(".") + 1);
        if (!popUpImage.equals(""))
            popUpExtension = popUpImage.substring(popUpImage.lastIndexOf(".") + 1);
        if (bannerImage.equals("")) {
            _ivPaidImage.setImageResource(R.drawable.no_image);
        } else {

            if (bannerExtension.toLowerCase().equals("gif")) {
                Glide.with(this)
                        .load(bannerImage)
                        .asGif()
                        .placeholder(R.drawable.contact_ads)
                        .error(R.drawable.no_image)
                        .into(_ivPaidImage);

            } else {
                Glide.with(this)
                        .load(bannerImage)
                        .asBitmap()
                        .placeholder(R.drawable.contact_ads)
                        .error(R.drawable.no_image)
                        .into(_ivPaidImage);

            }

        }

        // The pop-up dialog opens whether or not a banner image exists. An empty pop-up URL shows
        // the no_image drawable inside it.
        Alertdialog(popUpImage, popUpExtension);
    }

    //Periodically refreshes the currency rates on the UI thread
    class MyTimerTask extends TimerTask {

        /**
         * Timer calls this on its own background thread; runOnUiThread moves the rate request onto
         * the main thread, where the text views it later updates live.
         */
        @Override
        public void run() {

            HomeActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getCryptoCurrencyRateNetCall();
                }
            });
        }
    }

    /**
     * Unlike the dashboard call, this shows no progress dialog while it repeats every ten seconds.
     * Each tick builds a new Retrofit client and adds a new subscription to the shared container.
     */
    public void getCryptoCurrencyRateNetCall() {
        if (Constant.isNetworkAvailable(HomeActivity.this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://min-api.cryptocompare.com/data/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getCurrencyRate()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseCurrencyRate, this::handleErrorCurrencyRate));
        }
    }

    private void handleResponseCurrencyRate(CryptoModel cryptoModel) {
        // Reads only the BTC entry and writes its four quotes into the text views. _tvUSD is bound
        // to the view with id tv_crypto_currency_btcValue and shows the BTC price in USD.
        CryptoCurrencyRateModel btc = cryptoModel.getBTC();

        _tvUSD.setText(btc.getUSD());
        _tvEUR.setText(btc.getEUR());
        _tvGBP.setText(btc.getGBP());
        _tvCNY.setText(btc.getCNY());


    }

    private void handleErrorCurrencyRate(Throwable e) {
        // Errors are ignored; the next timer tick retries
    }

    @Override
    protected void onDestroy() {
        // onCreate always creates timer, so it is non-null here. The slider timers exist only
        // after a successful dashboard response, hence the null checks.
        timer.cancel();
        if (mainSwipeTimer != null) {
            mainSwipeTimer.cancel();
        }
        if (smallSwipeTimer != null) {
            smallSwipeTimer.cancel();
        }
        // Disposing stops pending dashboard and rate callbacks from touching views once the
        // activity is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

}

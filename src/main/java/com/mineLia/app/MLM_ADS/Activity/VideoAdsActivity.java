/*
 * Lists video ads. Records fetched from the GetVideoAds endpoint fill videoAdsArrayList, which is
 * given to a VideoAdsAdapter on a vertical RecyclerView, and pull-to-refresh fetches them again.
 * It also starts a banner ad and an interstitial ad through the Constant helpers. The refresh
 * field decides whether a fetch shows the blocking progress dialog (the first load) or only the
 * swipe spinner (after a swipe). videoAdsNetCall uses Retrofit with RxJava, while videoAdsNetCall1
 * reaches the same endpoint through Network and parses the JSON by hand; both empty the list and
 * refill it in place before notifying the adapter.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mineLia.app.MLM_ADS.Adapter.VideoAdsAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedModel;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * setup() comes from MainActivity and is called right after this class sets its own layout.
 */
public class VideoAdsActivity extends MainActivity {

    CustomProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * The same list object is passed to the adapter; the handlers change its contents with clear
     * and add rather than replacing the field.
     */
    public ArrayList<MLMClassifiedDataModel> videoAdsArrayList = new ArrayList<>();
    VideoAdsAdapter videoAdsAdapter;
    private CompositeDisposable mCompositeDisposable;
    SwipeRefreshLayout sw_refresh;
    /**
     * Starts at 0 and is set to 1 by the first swipe and never reset, so from then on no fetch
     * shows the progress dialog.
     */
    int refresh = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_video_ads);

        setup();

        mCompositeDisposable = new CompositeDisposable();

        AdView mAdView = findViewById(R.id.adView);
        // The banner view is hidden before its load request and listener are attached.
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(this, mAdView);

        // The interstitial is held only in a local variable; the Constant helpers receive it for
        // loading and listening.
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_unit_id));
        Constant.loadInterstitialAds(mInterstitialAd);
        Constant.InterstitialListenerAds(this, mInterstitialAd);

        getSupportActionBar().setTitle("Video Ads");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        recyclerView = findViewById(R.id.recyclerView);
        videoAdsAdapter = new VideoAdsAdapter(this, videoAdsArrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdsAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // The first fetch runs before sw_refresh is looked up, so sw_refresh is still null at this
        // point. The success and error handlers run later on the main thread, after onCreate has
        // assigned it.
        videoAdsNetCall();


        sw_refresh = findViewById(R.id.sw_refresh_videoads);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the call so that this fetch skips the progress dialog and relies on
                // the spinner.
                refresh = 1;
                sw_refresh.setRefreshing(true);
                videoAdsNetCall();
            }
        });

    }


    /**
     * Alternative fetch through Network: it reads "Status" and "data" from the raw JSON and builds
     * each MLMClassifiedDataModel by hand.
     */
    private void videoAdsNetCall1() {
        if (Constant.isNetworkAvailable(this)) {
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            final String url = "http://api-host.example/api/user/GetVideoAds";

            // Parsing and rebuilding without changes yields the same URL string.
            Uri uri = Uri.parse(url).buildUpon().build();

            Network.networkCommunicate(this, "", uri.toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    progressDialog.dismiss();
                    sw_refresh.setRefreshing(false);
                    try {
                        // getBoolean throws if "Status" is missing; the catch below only prints
                        // the trace, so the list is left as it was.
                        boolean status = response.getBoolean("Status");
                        if (status) {
                            // A true status without a "data" key leaves the current list
                            // unchanged.
                            if (response.has("data")) {
                                // The list is cleared before parsing, so entries read before a
                                // failing getString stay in it, but notifyDataSetChanged is
                                // skipped.
                                videoAdsArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("data");
                                // Each entry must carry every listed key with the matching type;
                                // "Video" is read with a capital V.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    MLMClassifiedDataModel videoAdsModel = new MLMClassifiedDataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    videoAdsModel.setClassify_id(jsonObject.getInt("classify_id"));
                                    videoAdsModel.setName(jsonObject.getString("name"));
                                    videoAdsModel.setTitle(jsonObject.getString("title"));
                                    videoAdsModel.setDate(jsonObject.getString("date"));
                                    videoAdsModel.setVideo(jsonObject.getString("Video"));
                                    videoAdsModel.setContact_no(jsonObject.getString("contact_no"));
                                    videoAdsModel.setMobile_no(jsonObject.getString("mobile_no"));
                                    videoAdsModel.setDescription(jsonObject.getString("description"));
                                    videoAdsModel.setEmail_id(jsonObject.getString("email_id"));
                                    videoAdsModel.setAddress(jsonObject.getString("address"));
                                    videoAdsArrayList.add(videoAdsModel);
                                }
                                videoAdsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Constant.toast(VideoAdsActivity.this, response.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {
                }

                @Override
                public void listenError(String error) {
                    progressDialog.dismiss();
                    Constant.toast(VideoAdsActivity.this, error.toString());
                }
            });
        }
    }


    /**
     * Main fetch. With a network it issues getMlmVideoAds on the io thread and handles the result
     * on the main thread. Without one it only stops the spinner, and the null check covers the
     * first call from onCreate, before sw_refresh is assigned.
     */
    public void videoAdsNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            // A new Retrofit instance is built on each fetch, with the RxJava2 adapter and a Gson
            // converter into MLMClassifiedModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://api-host.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface mApiService = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(mApiService.getMlmVideoAds()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else if (sw_refresh != null) {
            sw_refresh.setRefreshing(false);
        }
    }

    private void handleResponse(MLMClassifiedModel mlmClassifiedModel) {
        // Stops the swipe spinner for both kinds of fetch; stopping a spinner that is not running
        // has no effect.
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing())
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        if (mlmClassifiedModel.isStatus()) {
            videoAdsArrayList.clear();
            // The server's list replaces the current contents in full; it is not merged with them.
            videoAdsArrayList.addAll(mlmClassifiedModel.getData());
            videoAdsAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(this, mlmClassifiedModel.getMessage());
        }
    }

    private void handleError(Throwable throwable) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing())
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        Constant.toast(this, "Network Connection Error");
    }

    @Override
    protected void onDestroy() {
        // Cancels a fetch still in flight so its handlers do not touch views after destruction.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

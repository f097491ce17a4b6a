/*
 * Shows a two-column grid of MLM ads fetched from the server, with a banner ad and an interstitial
 * ad set up through Constant helpers. onCreate prepares the ads and the grid and starts
 * mlmAdsNetCall, which fetches the ads with Retrofit and RxJava; handleResponse or handleError
 * then clear the indicators and update the shared list. mlmAdsNetCall1 is another loader that
 * reads the same kind of data with the Network helper and parses the JSON fields by hand. Swiping
 * down sets refresh to 1, and from then on loads show only the swipe spinner instead of the
 * progress dialog.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mineLia.app.MLM_ADS.Adapter.MLMAdsAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.MLMAdsDataModel;
import com.mineLia.app.MLM_ADS.Model.MLMAdsModel;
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

public class MLMAdsActivity extends MainActivity{
    private CompositeDisposable mCompositeDisposable;
    public ArrayList<MLMAdsDataModel> mlmAdsArrayList = new ArrayList<>();
    MLMAdsAdapter mlmAdsAdapter;
    private RecyclerView recyclerView;
    int refresh = 0;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_mlm_ads);
        setup();

        mCompositeDisposable = new CompositeDisposable();
        AdView mAdView = findViewById(R.id.adView);
        // The banner starts hidden while Constant loads it and attaches its listener.
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(MLMAdsActivity.this, mAdView);

        final InterstitialAd interstitialAd = new InterstitialAd(this);
        // The ad unit id is set before the interstitial is loaded, as the ads SDK requires.
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_unit_id));
        Constant.loadInterstitialAds(interstitialAd);
        Constant.InterstitialListenerAds(MLMAdsActivity.this, interstitialAd);

        getSupportActionBar().setTitle("MLM Ads");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        recyclerView = findViewById(R.id.recyclerView);
        mlmAdsAdapter = new MLMAdsAdapter(MLMAdsActivity.this,mlmAdsArrayList);
        // With two columns, five ads fill three rows and the last row has a single cell.
        recyclerView.setLayoutManager(new GridLayoutManager(MLMAdsActivity.this, 2));
        recyclerView.setAdapter(mlmAdsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The first fetch runs before sw_refresh is assigned below; the no-network branch of
        // mlmAdsNetCall checks for null because of this.
        mlmAdsNetCall();

        sw_refresh = findViewById(R.id.sw_refresh_mlmAds);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh stays at 1 from here on, so every later load skips the progress dialog.
                refresh=1;
                sw_refresh.setRefreshing(true);
                mlmAdsNetCall();
            }
        });
    }

    /**
     * Parses each element of data by key, so a missing field throws JSONException and stops the
     * loop. On success the list is cleared and refilled in place, and then the adapter is
     * notified.
     */
    private void mlmAdsNetCall1()
    {
        if (Constant.isNetworkAvailable(MLMAdsActivity.this))
        {
            if(refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Uri.Builder builder = Uri.parse("http://classifieds.example/api/user/GetLetestAds").buildUpon();
            String url = builder.build().toString();
            Network.networkCommunicate(MLMAdsActivity.this, "", url, new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {

                    sw_refresh.setRefreshing(false);
                    progressDialog.dismiss();
                    try {
                        if(response.getBoolean("Status"))
                        {
                            if(response.has("data"))
                            {
                                mlmAdsArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("data");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    MLMAdsDataModel dataModel = new MLMAdsDataModel();
                                    JSONObject data = jsonArray.getJSONObject(i);

                                    dataModel.setPost_id(data.getInt("post_id"));
                                    dataModel.setName(data.getString("name"));
                                    dataModel.setTitle(data.getString("title"));
                                    dataModel.setUpload_file(data.getString("upload_file"));
                                    dataModel.setDescription(data.getString("description"));
                                    dataModel.setStartDate(data.getString("StartDate"));
                                    dataModel.setMobile_no(data.getString("mobile_no"));
                                    dataModel.setEmail_id(data.getString("email_id"));

                                    mlmAdsArrayList.add(dataModel);
                                }
                                mlmAdsAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                            {
                            Constant.toast(MLMAdsActivity.this, response.getString("Message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {

                }

                @Override
                public void listenError(String message) {

                    progressDialog.dismiss();
                    Constant.toast(MLMAdsActivity.this,message.toString());
                }
            });

        }

    }

    public void mlmAdsNetCall(){
        if (Constant.isNetworkAvailable(MLMAdsActivity.this))
        {
            if(refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            // The base URL ends in a slash because Retrofit resolves the service's relative paths
            // against it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://classifieds.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The request runs on the io scheduler and its result is delivered on the main thread.
            // The Disposable is kept so onDestroy can cancel the request.
            mCompositeDisposable.add(requestInterface.getMlmAds()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this :: handleResponse, this :: handleError));
        } else if (sw_refresh != null) {
            // With no network nothing is sent, so the spinner that onRefresh turned on is stopped
            // here; on the first load from onCreate sw_refresh is still null.
            sw_refresh.setRefreshing(false);
        }
    }

    /**
     * observeOn(mainThread) delivers results in a later main-thread message, after onCreate has
     * returned, so sw_refresh is already assigned when this runs. On success the list is replaced
     * with clear then addAll, so three old ads and five new ones leave exactly five.
     */
    private void handleResponse(MLMAdsModel mlmAdsModel) {

            sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null){
            progressDialog.dismiss();
        }
        if (mlmAdsModel.isStatus())
        {
            mlmAdsArrayList.clear();
            mlmAdsArrayList.addAll(mlmAdsModel.getData());
            mlmAdsAdapter.notifyDataSetChanged();
        }else
        {
            Constant.toast(MLMAdsActivity.this,mlmAdsModel.getMessage());
        }

    }

    /**
     * Stops both indicators and shows one fixed message for any failure, whatever the Throwable
     * was.
     */
    private void handleError(Throwable error) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null){
            progressDialog.dismiss();
        }
        Constant.toast(MLMAdsActivity.this,"Network Connection Error");
    }

    @Override
    protected void onDestroy() {
        // Disposing here cancels a request that is still running, so handleResponse cannot touch
        // the views after this activity is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

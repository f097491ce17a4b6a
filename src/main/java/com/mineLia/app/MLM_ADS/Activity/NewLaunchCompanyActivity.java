/*
 * Shows a two-column grid of companies fetched from the backend and lets the user pull down to
 * reload it. onCreate builds the list, adapter and ad banner, then calls launchCompanyNetCall.
 * That method sends the request through Retrofit and RxJava on an IO thread and delivers the
 * result to handleResponse or handleError on the main thread. Both handlers stop the swipe spinner
 * and the progress dialog, and handleResponse refills companyArrayList in place, which is the same
 * list the adapter was given. Pending requests are held in mCompositeDisposable, which onDestroy
 * disposes, while launchCompanyNetCall1 performs the same load by parsing raw JSON through
 * Network.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.mineLia.app.MLM_ADS.Adapter.NewLaunchCompanyAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.CompanyDataModel;
import com.mineLia.app.MLM_ADS.Model.CompayModel;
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

public class NewLaunchCompanyActivity extends MainActivity {
    /**
     * Shared with NewLaunchCompanyAdapter by reference, so it must be cleared and refilled rather
     * than replaced, or the adapter would keep showing the old list.
     */
    public ArrayList<CompanyDataModel> companyArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    NewLaunchCompanyAdapter newLaunchCompanyAdapter;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    /**
     * 0 means the load was started from onCreate and shows the blocking progress dialog; the swipe
     * listener sets it to 1 so later loads rely on the swipe spinner instead, and nothing sets it
     * back to 0.
     */
    int refresh = 0;

    /**
     * Holds each request's subscription so onDestroy can cancel them together; it is created in
     * onCreate before the first request is added to it.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_new_launch_company);
        setup();

        // initialize the CompositeDisposable
        this.mCompositeDisposable = new CompositeDisposable();

        AdView mAdView = findViewById(R.id.adView);

        // The banner starts hidden; Constant.loadBannerAds loads it and bannerAdsListener attaches
        // a listener bound to this activity.
        mAdView.setVisibility(View.GONE);

        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(NewLaunchCompanyActivity.this, mAdView);

        getSupportActionBar().setTitle("Launch Company");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        recyclerView = findViewById(R.id.recyclerView);
        newLaunchCompanyAdapter = new NewLaunchCompanyAdapter(this, companyArrayList);
        // Two columns: items fill left then right, so five companies take three rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(NewLaunchCompanyActivity.this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(newLaunchCompanyAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Runs before sw_refresh is looked up, which is why launchCompanyNetCall guards sw_refresh
        // against null in its offline branch.
        launchCompanyNetCall();
        sw_refresh = findViewById(R.id.sw_refresh_launcherCompany);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Switches to spinner-only mode before the call so launchCompanyNetCall skips the
                // progress dialog.
                refresh = 1;
                sw_refresh.setRefreshing(true);
                launchCompanyNetCall();
            }
        });


    }

    private void launchCompanyNetCall1() {
        // Offline, nothing is shown and no request is sent.
        if (Constant.isNetworkAvailable(this)) {
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            String netURL = "http://classifieds-backend.example/api/user/GetCompany";
            Uri buildURI = Uri.parse(netURL).buildUpon().build();
            String url = buildURI.toString();
            Network.networkCommunicate(NewLaunchCompanyActivity.this, "", url, new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    progressDialog.dismiss();
                    sw_refresh.setRefreshing(false);
                    try {
                        // Status decides the branch: true with a data array replaces the list,
                        // true without data leaves it unchanged, and false toasts the server's
                        // Message. Any missing key throws JSONException, which is printed and ends
                        // parsing at that item.
                        boolean flag = response.getBoolean("Status");
                        if (flag) {
                            if (response.has("data")) {
                                companyArrayList.clear();
                                JSONArray responseJSON = response.getJSONArray("data");
                                for (int i = 0; i < responseJSON.length(); i++) {
                                    CompanyDataModel companyDataModel = new CompanyDataModel();
                                    JSONObject jsonObject = responseJSON.getJSONObject(i);
                                    companyDataModel.setId(jsonObject.getInt("Id"));
                                    companyDataModel.setName(jsonObject.getString("Name"));
                                    companyDataModel.setMobile(jsonObject.getString("Mobile"));
                                    companyDataModel.setEmail(jsonObject.getString("Email"));
                                    companyDataModel.setImage(jsonObject.getString("Image"));
                                    companyDataModel.setCompanyName(jsonObject.getString("CompanyName"));
                                    companyDataModel.setDescription(jsonObject.getString("Description"));
                                    companyDataModel.setUrl(jsonObject.getString("Url"));
                                    companyArrayList.add(companyDataModel);
                                }
                                newLaunchCompanyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Constant.toast(NewLaunchCompanyActivity.this, response.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void listenResponse(JSONArray datas) throws JSONException {

                }

                @Override
                public void listenError(String error) {
                    progressDialog.dismiss();
                    Constant.toast(NewLaunchCompanyActivity.this, error.toString());
                }
            });
        }
    }

    public void launchCompanyNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            // Shows the non-cancellable dialog only for loads not started by a swipe.
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            // A new Retrofit instance is built per call; Gson maps the reply to CompayModel and
            // the RxJava2 adapter turns the call into an observable.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("http://classifieds-backend.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn(io) moves the request off the main thread, and observeOn(mainThread)
            // makes both handlers run on the UI thread, where touching views and the adapter is
            // allowed.
            mCompositeDisposable.add(requestInterface.getCompany()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        } else if (sw_refresh != null) {
            // Offline after a swipe, the spinner is stopped here because no request will run to
            // end it.
            sw_refresh.setRefreshing(false);
        }
    }


    private void handleResponse(CompayModel data) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (data.isStatus()) {
            companyArrayList.clear();
            // Clear then addAll so a reload replaces the items instead of appending; with 6 shown
            // and 4 returned, 4 remain.
            companyArrayList.addAll(data.getData());
            newLaunchCompanyAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(NewLaunchCompanyActivity.this, data.getMessage());
        }
    }

    /**
     * The Throwable is not inspected; every failure, from a timeout to a parse error, shows the
     * same toast.
     */
    private void handleError(Throwable error) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(NewLaunchCompanyActivity.this, "Network Connection Error");
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so its handler never touches this destroyed
        // activity's views.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

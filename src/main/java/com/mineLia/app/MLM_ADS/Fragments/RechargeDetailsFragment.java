/*
 * Lists the user's recharge history, which is fetched for the mobile and uid stored in
 * preferences. onCreateView sets up the banner ad, the list and the swipe-to-refresh, then starts
 * the first fetch. Each fetch runs the request on an io thread and delivers the result on the main
 * thread, either to handleResponseRechargeReport, which refills the adapter's list, or to
 * handleError. Subscriptions are collected in a CompositeDisposable that is disposed in
 * onDestroyView, so no result reaches a view that no longer exists.
 */
package com.mineLia.app.MLM_ADS.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mineLia.app.MLM_ADS.Adapter.RechargeDetailsAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.RechargeReportDataModel;
import com.mineLia.app.MLM_ADS.Model.RechargeReportModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeDetailsFragment extends Fragment {

    RecyclerView recyclerView;
    TextView _walletBalance;
    ProgressBar _progressBar;
    RechargeDetailsAdapter rechargeDetailsAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    ArrayList<RechargeReportDataModel> rechargeReportArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    /**
     * Created anew in each onCreateView and disposed in onDestroyView, so each view lifetime has
     * its own set of subscriptions.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recharge_details, container, false);

         /* Code to initialize the AdView
         * Class: Constant
         * */
        AdView adView = view.findViewById(R.id.adView);
        // The ad view starts hidden and is then handed to Constant to load the banner and attach a
        // listener.
        adView.setVisibility(View.GONE);
        Constant.loadBannerAds(adView);
        Constant.bannerAdsListener(getActivity(), adView);

        mCompositeDisposable = new CompositeDisposable();

        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        /*
         * Code to initialize the recyclerview
         * */
        recyclerView = view.findViewById(R.id.rv_rechargeDetails_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rechargeDetailsAdapter = new RechargeDetailsAdapter(getActivity(), rechargeReportArrayList);
        recyclerView.setAdapter(rechargeDetailsAdapter);

        /*
         * Code to initialize the swipe to refresh
         * */
        sw_refresh = view.findViewById(R.id.sw_refresh_rechargeDetails);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRechangeHistoryCall();
                // The swipe spinner stops immediately, and the progress dialog shows the loading
                // state instead.
                sw_refresh.setRefreshing(false);
            }
        });

        getRechangeHistoryCall();

        return view;
    }

    /*
     * Code to fetch all recharge service call
     * */
    private void getRechangeHistoryCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // The check stops a refresh during a running fetch from showing the dialog twice. Both
            // fetches still run, and the first reply dismisses the dialog.
            if (!progressDialog.isShowing()){
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://classified-api.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface request = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(request.rechargeReport(
                    QuickStartPreferences.getString(getActivity(), "mobile"),
                    QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRechargeReport, this::handleError));
        }
    }

    private void handleResponseRechargeReport(RechargeReportModel model) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Cleared before the status check, so on a failed status the old rows go.
        rechargeReportArrayList.clear();

        if (model.isStatus()){
            rechargeReportArrayList.addAll(model.getData());
            rechargeDetailsAdapter.notifyDataSetChanged();
        }else {
            // The list was already emptied above, so a false status leaves an empty list on screen
            // along with the toast.
            rechargeDetailsAdapter.notifyDataSetChanged();
            Constant.toast(getActivity(), "Failed to fetch data");
        }
    }

    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // On a network or parsing error the existing rows are left untouched and only a toast is
        // shown.
        Constant.toast(getActivity(), "Network Connection Problem");
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels any fetch still running, so its handlers never reach the dismissed
        // dialog or the detached adapter.
        mCompositeDisposable.dispose();
        super.onDestroyView();
    }
}

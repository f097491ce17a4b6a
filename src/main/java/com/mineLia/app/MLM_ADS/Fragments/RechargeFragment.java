/*
 * Shows the user's wallet balance above a two-column grid of recharge options. onCreateView builds
 * the grid and the swipe-to-refresh, then fetches the balance for the mobile and uid stored in
 * preferences. The request runs on an io thread, and the result is handled on the main thread: the
 * returned data becomes the balance text, or the server message is shown as a toast. The
 * CompositeDisposable holding the subscription is disposed in onDestroyView.
 */
package com.mineLia.app.MLM_ADS.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Adapter.RechargeAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.HomeGridItemModel;
import com.mineLia.app.MLM_ADS.Model.WalletModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeFragment extends Fragment {

    RecyclerView recyclerView;
    RechargeAdapter rechargeAdapter;
    /**
     * Grid items bound to the adapter. Nothing in this fragment adds to them, so the grid shows
     * whatever this list holds.
     */
    ArrayList<HomeGridItemModel> rechargeArrayList = new ArrayList<>();
    TextView _tvWalletBalance;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recharge, container, false);

        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);

        mCompositeDisposable = new CompositeDisposable();

        /*
         * Code to initialize the recyclerview
         * */
        recyclerView = view.findViewById(R.id.rv_rechargeActivity_recyclerview);
        // The grid has two columns, so items fill row by row: items 0 and 1 form the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rechargeAdapter = new RechargeAdapter(getActivity(), rechargeArrayList);
        recyclerView.setAdapter(rechargeAdapter);

        _tvWalletBalance = view.findViewById(R.id.txtWalletBalance);

        /*
         * Code to initialize the swipe to refresh
         * */
        sw_refresh = view.findViewById(R.id.sw_refresh_recharge);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                walletBalanceNetCall();
                // The spinner is turned off at once; the non-cancelable progress dialog covers the
                // fetch instead.
                sw_refresh.setRefreshing(false);
            }
        });

        walletBalanceNetCall();

        return view;
    }

   /*
     * Code to fetch the wallet amount service call
     * */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            // Unlike the recharge details screen, this shows the dialog without checking whether
            // it is already showing.
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://classified-api.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface request = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(request.walletAmount(
                    QuickStartPreferences.getString(getActivity(), "mobile"),
                    QuickStartPreferences.getString(getActivity(), "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance, this::handleErrorBalance));
        }
    }

    private void handleResponseBalance(WalletModel model) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (model.isStatus()) {
            // The data field is set as the text directly, so the balance appears exactly as the
            // server formats it.
            _tvWalletBalance.setText(model.getData());
        }else {
            // On a false status the previous balance text stays and only the server's message is
            // shown.
            Constant.toast(getActivity(),model.getMessage());
        }
    }

    private void handleErrorBalance(Throwable throwable) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        Constant.toast(getActivity(), "Network Connection Error");
    }

    static {
        // Runs once when the class is loaded, before any view of this fragment is inflated. It
        // turns on vector drawables from resources for the whole app, not just for this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // Cancels a balance fetch still in flight so its handler never updates the destroyed
        // TextView.
        mCompositeDisposable.dispose();
        super.onDestroyView();
    }
}

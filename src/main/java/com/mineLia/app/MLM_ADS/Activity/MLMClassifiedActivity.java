/*
 * Shows a pull-to-refresh list of MLM classified posts fetched from the server. onCreate binds the
 * adapter to mlmClassifiedArrayList and starts the first fetch, and each swipe starts another.
 * mlmClassifiedNetCall builds a Retrofit client with Gson and RxJava2 and runs the request on the
 * io scheduler. The result goes to handleResponse or handleError on the main thread, and both of
 * them stop the refresh spinner and the progress dialog. The activity owns the list and shares it
 * with the adapter, so the list is changed in place and the adapter is then notified.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.mineLia.app.MLM_ADS.Adapter.MlmClassifiedAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MLMClassifiedActivity extends AppCompatActivity {

    CustomProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * Passed by reference to the adapter, so it is cleared and refilled rather than replaced.
     */
    public ArrayList<MLMClassifiedDataModel> mlmClassifiedArrayList = new ArrayList<>();
    MlmClassifiedAdapter mlmClassifiedAdapter;
    /**
     * Holds each request subscription made by mlmClassifiedNetCall.
     */
    private CompositeDisposable mCompositeDisposable;
    SwipeRefreshLayout sw_refresh;
    /**
     * 0 until the first swipe, then 1 for the rest of the activity's life; while it is 1 the
     * blocking progress dialog is not shown, since the swipe spinner already shows progress.
     */
    int refresh = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlm_classified);

        mCompositeDisposable = new CompositeDisposable();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MLM Classified");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        recyclerView = findViewById(R.id.recyclerView_mlmClassified);
        mlmClassifiedAdapter = new MlmClassifiedAdapter(this, mlmClassifiedArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mlmClassifiedAdapter);

        // Runs before sw_refresh is assigned below, which works because the result is posted to
        // the main thread and so is handled only after onCreate returns.
        mlmClassifiedNetCall();

        sw_refresh = findViewById(R.id.sw_refresh_mlmClassified);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = 1;
                mlmClassifiedNetCall();
                sw_refresh.setRefreshing(true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void mlmClassifiedNetCall() {
        // Without a network nothing is requested and no dialog is shown.
        if (Constant.isNetworkAvailable(this)) {
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://api-host.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface mApiService = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(mApiService.getMlmClassifiedPost()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * A true status replaces every row with the returned data; a false status keeps the current
     * rows and shows the server's message.
     */
    private void handleResponse(MLMClassifiedModel mlmClassifiedModel) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing())
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        if (mlmClassifiedModel.isStatus()) {
            mlmClassifiedArrayList.clear();
            mlmClassifiedArrayList.addAll(mlmClassifiedModel.getData());
            mlmClassifiedAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(this, mlmClassifiedModel.getMessage());
        }
    }

    /**
     * Any failure, including a response Gson cannot convert, keeps the current rows and shows a
     * fixed toast.
     */
    private void handleError(Throwable throwable) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing())
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        Constant.toast(this, "Network Connection Error");
    }

}

/*
 * Shows a paged list of Hindi news with pull-to-refresh and load-more. Page 1 loads on create
 * through Retrofit and RxJava, and handleResponse replaces the list. When the adapter asks for
 * more, onLoadMore appends a null entry, advances indexValue and calls hindiNewsNetCallLoadMore,
 * whose handlers remove that entry and append the new page. A swipe clears pending subscriptions,
 * drops any pending null entry and restarts at page 1. The methods ending in 1 do the same full
 * and load-more work through Network.networkCommunicate with hand-parsed JSON. All subscriptions
 * live in mCompositeDisposable, which is disposed in onDestroy.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.mineLia.app.MLM_ADS.Adapter.HindiNewsAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.HindiDataModel;
import com.mineLia.app.MLM_ADS.Model.HindiModel;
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

public class HindiNewsActivity extends MainActivity {

    CustomProgressDialog progressDialog;
    RecyclerView _recyclerView;
    /**
     * Besides news items, the list may hold one trailing null entry while a load-more request is
     * pending.
     */
    public ArrayList<HindiDataModel> hindiNewsArrayList = new ArrayList<>();
    /**
     * Page number sent as the index parameter, starting at 1. It goes up by one before each
     * load-more, and loadMoreFailed lowers it again.
     */
    int indexValue = 1;
    SwipeRefreshLayout sw_refresh;
    /**
     * Stays 0 until the first swipe and is never reset, so every later full load skips the
     * progress dialog.
     */
    int refresh = 0;

    private CompositeDisposable mCompositeDisposable;
    HindiNewsAdapter hindiNewsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_hindi_news);
        setup();
        // Must exist before hindiNewsNetCall runs, because that call adds its subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(this, mAdView);

        getSupportActionBar().setTitle("Hindi News");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _recyclerView = (RecyclerView) findViewById(R.id.recyclerView_buyVouchersActivity);

        // List
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));

        hindiNewsAdapter = new HindiNewsAdapter(_recyclerView, HindiNewsActivity.this, hindiNewsArrayList);
        _recyclerView.setAdapter(hindiNewsAdapter);

        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs before sw_refresh is assigned, which is why hindiNewsNetCall null-checks it on its
        // offline branch. The Rx callbacks arrive later on the main thread, after onCreate has
        // assigned the field.
        hindiNewsNetCall(indexValue);

        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_hindiNews);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clear() disposes pending requests, including an in-flight load-more, but keeps
                // the container usable; dispose() would not.
                mCompositeDisposable.clear();
                // remove(null) drops the pending entry only if present. Notifying at the new size
                // targets its former index: with 10 items plus the null entry, the size becomes 10
                // and position 10 is reported.
                if (hindiNewsArrayList.remove(null)) hindiNewsAdapter.notifyItemRemoved(hindiNewsArrayList.size());
                hindiNewsAdapter.setLoaded();
                refresh = 1;
                indexValue = 1;
                sw_refresh.setRefreshing(true);
                hindiNewsNetCall(indexValue);
            }
        });

        hindiNewsAdapter.setOnLoadMoreListener(new HindiNewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry marks the pending page at the end of the list. Every load-more
                // outcome removes the last entry again.
                hindiNewsArrayList.add(null);
                hindiNewsAdapter.notifyItemInserted(hindiNewsArrayList.size() - 1);
                // After page 1 the next request sends index=2.
                indexValue = indexValue + 1;
                hindiNewsNetCallLoadMore(indexValue);
            }
        });
    }

    /**
     * Full-load variant over Network.networkCommunicate. The list is cleared only when the reply
     * carries data, so a true Status without data keeps the current items.
     */
    private void hindiNewsNetCall1(int indexValue) {
        if (Constant.isNetworkAvailable(this)) {
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Uri.Builder builder = Uri.parse("http://classifieds-portal.example/api/user/GetHnNews").buildUpon();
            builder.appendQueryParameter("index", String.valueOf(indexValue));

            Network.networkCommunicate(HindiNewsActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    progressDialog.dismiss();
                    sw_refresh.setRefreshing(false);
                    try {
                        if (response.getBoolean("Status")) {
                            if (response.has("data")) {
                                hindiNewsArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HindiDataModel hindiModel = new HindiDataModel();
                                    JSONObject hindiObject = jsonArray.getJSONObject(i);

                                    hindiModel.setHind_id(hindiObject.getInt("hind_id"));
                                    hindiModel.setName(hindiObject.getString("name"));
                                    hindiModel.setTitle(hindiObject.getString("title"));
                                    hindiModel.setDate(hindiObject.getString("date"));
                                    hindiModel.setUpload_file(hindiObject.getString("upload_file"));
                                    hindiModel.setDescription(hindiObject.getString("description"));

                                    hindiNewsArrayList.add(hindiModel);
                                }
                                hindiNewsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Constant.toast(HindiNewsActivity.this, response.getString("Message"));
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
                    sw_refresh.setRefreshing(false);
                    Constant.toast(HindiNewsActivity.this, message.toString());
                }
            });
        }
    }

    /**
     * Load-more variant over Network.networkCommunicate. Both Status branches remove the trailing
     * entry, but the error callback only shows a toast.
     */
    private void hindiNewsNetCallLoadMore1(int indexValue) {
        if (Constant.isNetworkAvailable(this)) {
            Uri.Builder builder = Uri.parse("http://classifieds-portal.example/api/user/GetHnNews").buildUpon();
            builder.appendQueryParameter("index", String.valueOf(indexValue));

            Network.networkCommunicate(HindiNewsActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("Status")) {
                            // The pending entry is removed before the new page is appended, so it
                            // never ends up mid-list.
                            hindiNewsArrayList.remove(hindiNewsArrayList.size() - 1);
                            hindiNewsAdapter.notifyItemRemoved(hindiNewsArrayList.size());
                            if (response.has("data")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HindiDataModel hindiModel = new HindiDataModel();
                                    JSONObject hindiObject = jsonArray.getJSONObject(i);

                                    hindiModel.setHind_id(hindiObject.getInt("hind_id"));
                                    hindiModel.setName(hindiObject.getString("name"));
                                    hindiModel.setTitle(hindiObject.getString("title"));
                                    hindiModel.setDate(hindiObject.getString("date"));
                                    hindiModel.setUpload_file(hindiObject.getString("upload_file"));
                                    hindiModel.setDescription(hindiObject.getString("description"));

                                    hindiNewsArrayList.add(hindiModel);
                                }
                                hindiNewsAdapter.notifyDataSetChanged();
                                hindiNewsAdapter.setLoaded();
                            }
                        } else {
                            hindiNewsArrayList.remove(hindiNewsArrayList.size() - 1);
                            hindiNewsAdapter.notifyItemRemoved(hindiNewsArrayList.size());
                            Constant.toast(HindiNewsActivity.this, response.getString("Message"));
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
                    Constant.toast(HindiNewsActivity.this, message.toString());
                }
            });
        }
    }

    /**
     * Builds a fresh Retrofit client on each call. subscribeOn(io) runs the request off the main
     * thread wherever it sits in the chain, and observeOn(mainThread) delivers handleResponse and
     * handleError where they can update views.
     */
    public void hindiNewsNetCall(int indexValue) {
        if (Constant.isNetworkAvailable(HindiNewsActivity.this)) {
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://classifieds-portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.getHindiNews(indexValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        } else if (sw_refresh != null) {
            sw_refresh.setRefreshing(false);
        }
    }

    private void handleResponse(HindiModel hindiModel) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Replacing the whole list also discards any null entry left in it.
        if (hindiModel.isStatus()) {
            hindiNewsArrayList.clear();
            hindiNewsArrayList.addAll(hindiModel.getData());
            hindiNewsAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(HindiNewsActivity.this, hindiModel.getMessage());
        }

    }

    /**
     * Offline, loadMoreFailed immediately undoes the entry and the page increment added by
     * onLoadMore.
     */
    public void hindiNewsNetCallLoadMore(int indexValue) {
        if (Constant.isNetworkAvailable(HindiNewsActivity.this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://classifieds-portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.getHindiNews(indexValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseLoadMore, this::handleErrorLoadMore));
        } else {
            loadMoreFailed();
        }
    }

    /**
     * A false Status removes the pending entry but keeps the advanced indexValue and skips
     * setLoaded, whereas a network error goes through loadMoreFailed.
     */
    private void handleResponseLoadMore(HindiModel hindiModel) {

        if (hindiModel.isStatus()) {
            hindiNewsArrayList.remove(hindiNewsArrayList.size() - 1);
            hindiNewsAdapter.notifyItemRemoved(hindiNewsArrayList.size());
            // With 10 items plus the null entry, the removal leaves 10 and appending a 10-item
            // page gives 20.
            hindiNewsArrayList.addAll(hindiModel.getData());
            hindiNewsAdapter.notifyDataSetChanged();
            hindiNewsAdapter.setLoaded();
        } else {
            hindiNewsArrayList.remove(hindiNewsArrayList.size() - 1);
            hindiNewsAdapter.notifyItemRemoved(hindiNewsArrayList.size());
            Constant.toast(HindiNewsActivity.this, hindiModel.getMessage());
        }
    }

    private void handleError(Throwable error) {
        sw_refresh.setRefreshing(false);
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        // The throwable is not shown; the user always sees the same fixed text.
        Constant.toast(this, "Network Connection Error");
    }

    private void handleErrorLoadMore(Throwable error) {
        loadMoreFailed();
        Constant.toast(this, "Network Connection Error");
    }

    /**
     * Undoes onLoadMore by dropping the last entry, re-enabling loading and stepping indexValue
     * back, so a failed page 3 is requested as 3 again next time.
     */
    private void loadMoreFailed() {
        hindiNewsArrayList.remove(hindiNewsArrayList.size() - 1);
        hindiNewsAdapter.notifyItemRemoved(hindiNewsArrayList.size());
        hindiNewsAdapter.setLoaded();
        indexValue = indexValue - 1;
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request so that no callback reaches the views after destruction;
        // the container cannot take new subscriptions afterwards.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

/*
 * Lists English news in a paged RecyclerView inside the drawer screen from MainActivity. Page 1 is
 * fetched through Retrofit and RxJava on open and on swipe-to-refresh, and replaces the list. When
 * the adapter asks for more, a null placeholder row is appended, indexValue is advanced and the
 * next page is appended after the placeholder is removed. Every subscription goes into one
 * CompositeDisposable, which is cleared on refresh and disposed in onDestroy. The methods ending
 * in 1 parse the same endpoint's JSON by hand through Network.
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
import com.mineLia.app.MLM_ADS.Adapter.EnglishNewsAdapter;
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

public class EnglishNewsActivity extends MainActivity {

    RecyclerView _recyclerView;
    /**
     * Shared by reference with the adapter. It may end with a null entry acting as the loading
     * row.
     */
    public ArrayList<HindiDataModel> englishNewsArrayList =new ArrayList<>();
    EnglishNewsAdapter englishNewsAdapter;
    /**
     * Starts at 0 and is set to 1 on the first swipe and never reset, so from then on full loads
     * rely on the swipe indicator instead of the progress dialog.
     */
    int refresh=0;
    /**
     * One-based page number. It goes up on each load-more, goes back down in loadMoreFailed and is
     * reset to 1 on refresh.
     */
    int indexValue=1;
    SwipeRefreshLayout sw_refresh;
    private CompositeDisposable mCompositeDisposable;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_english_news);
        // setup comes from MainActivity and runs after setContentView, so this screen's layout is
        // already inflated when it executes.
        setup();


        // Must exist before englishNewsNetCall below, which adds its subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner starts GONE before the ad request is made.
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(EnglishNewsActivity.this, mAdView);

        getSupportActionBar().setTitle("English News");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _recyclerView=(RecyclerView)findViewById(R.id.recyclerView_englishNewsActivity);
        _recyclerView.setLayoutManager(new LinearLayoutManager(EnglishNewsActivity.this));
        englishNewsAdapter=new EnglishNewsAdapter(_recyclerView,EnglishNewsActivity.this, englishNewsArrayList);
        _recyclerView.setAdapter(englishNewsAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs before sw_refresh is assigned. Without network the else-if sees null and does
        // nothing. With network, the response arrives on the main thread after onCreate has
        // returned, so sw_refresh is set by the time handleResponse uses it.
        englishNewsNetCall(indexValue);
        sw_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_EnglishNews);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing cancels any in-flight page request so a stale page cannot land after
                // the reload. remove(null) drops the trailing placeholder if one exists. Because
                // the placeholder was last, the new size equals its old position: with ten items
                // plus the placeholder, position 10 is notified.
                mCompositeDisposable.clear();
                if (englishNewsArrayList.remove(null)) englishNewsAdapter.notifyItemRemoved(englishNewsArrayList.size());
                englishNewsAdapter.setLoaded();
                refresh=1;
                indexValue=1;
                sw_refresh.setRefreshing(true);
                englishNewsNetCall(indexValue);
            }
        });
        englishNewsAdapter.setOnLoadMoreListener(new EnglishNewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // null entry shows the loading row until the next page arrives
                englishNewsArrayList.add(null);
                // After the add, size minus one is the placeholder's position: with ten items the
                // null lands at index 10.
                englishNewsAdapter.notifyItemInserted(englishNewsArrayList.size() - 1);
                indexValue++;
                englishNewsNetCallLoadMore(indexValue);
            }
        });
    }
    /**
     * Shows the dialog only before the first refresh. On a true Status with data, it replaces the
     * whole list with the parsed page; a false Status toasts the server message. A JSONException
     * is printed after the dialog and the swipe indicator have already been stopped.
     */
    private void englishNewsNetCall1(int indexValue){
        if(Constant.isNetworkAvailable(EnglishNewsActivity.this)){
            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Uri.Builder builder= Uri.parse("http://news-api.example/api/user/GetEnNews").buildUpon();
            builder.appendQueryParameter("index", String.valueOf(indexValue));
            Network.networkCommunicate(EnglishNewsActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    progressDialog.dismiss();
                    sw_refresh.setRefreshing(false);
                    try {
                        if(response.getBoolean("Status")){
                            if(response.has("data")){
                                englishNewsArrayList.clear();
                                JSONArray jsonArray=response.getJSONArray("data");
                                for(int i=0;i<jsonArray.length();i++){
                                    HindiDataModel model=new HindiDataModel();
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    model.setEng_id(jsonObject.getInt("eng_id"));
                                    model.setName(jsonObject.getString("name"));
                                    model.setTitle(jsonObject.getString("title"));
                                    model.setDate(jsonObject.getString("date"));
                                    model.setUpload_file(jsonObject.getString("upload_file"));
                                    model.setDescription(jsonObject.getString("description"));
                                    englishNewsArrayList.add(model);
                                }
                                englishNewsAdapter.notifyDataSetChanged();
                            }
                        }else{
                            Constant.toast(EnglishNewsActivity.this,response.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenError(String volleyError) {
                    progressDialog.dismiss();
                    sw_refresh.setRefreshing(false);
                    Constant.toast(EnglishNewsActivity.this,volleyError.toString());
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {

                }
            });

        }
    }
    /**
     * On either Status value, it first removes the last element, which is expected to be the
     * placeholder, before appending the parsed items or toasting the message.
     */
    private void englishNewsNetCallLoadMore1(int indexValue) {
        if(Constant.isNetworkAvailable(EnglishNewsActivity.this)){

            Uri.Builder builder= Uri.parse("http://news-api.example/api/user/GetEnNews").buildUpon();
            builder.appendQueryParameter("index", String.valueOf(indexValue));

            Network.networkCommunicate(EnglishNewsActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {

                    try {
                        if (response.getBoolean("Status")) {
                            englishNewsArrayList.remove(englishNewsArrayList.size() - 1);
                            // Notifying at the post-removal size targets the index the placeholder
                            // occupied.
                            englishNewsAdapter.notifyItemRemoved(englishNewsArrayList.size());
                            if (response.has("data")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HindiDataModel model = new HindiDataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    model.setEng_id(jsonObject.getInt("eng_id"));
                                    model.setName(jsonObject.getString("name"));
                                    model.setTitle(jsonObject.getString("title"));
                                    model.setDate(jsonObject.getString("date"));
                                    model.setUpload_file(jsonObject.getString("upload_file"));
                                    model.setDescription(jsonObject.getString("description"));
                                    englishNewsArrayList.add(model);
                                }
                                 englishNewsAdapter.notifyDataSetChanged();
                                 englishNewsAdapter.setLoaded();

                            }
                        } else {
                            englishNewsArrayList.remove(englishNewsArrayList.size() - 1);
                            englishNewsAdapter.notifyItemRemoved(englishNewsArrayList.size());
                            Constant.toast(EnglishNewsActivity.this, response.getString("Message"));
                        }
                    } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void listenError (String volleyError){
                        Constant.toast(EnglishNewsActivity.this, volleyError.toString());
                    }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {

                }
            });
        }
    }

    /**
     * Builds a Retrofit instance on each call, with a Gson converter and an RxJava2 adapter.
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) lets the
     * handlers touch views. Without network no request is made and only the swipe indicator is
     * stopped.
     */
    public void englishNewsNetCall(int indexValue) {

        if (Constant.isNetworkAvailable(EnglishNewsActivity.this)) {

            if (refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://news-api.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getEnglishNews(indexValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));

        } else if (sw_refresh != null) {
            sw_refresh.setRefreshing(false);
        }
    }
    private void handleResponse (HindiModel responseBody){
            sw_refresh.setRefreshing(false);

        if (progressDialog.isShowing() && progressDialog != null) {
             progressDialog.dismiss();
        }
            // A true Status replaces the whole list, so a refresh to page 1 drops every page
            // loaded earlier along with any placeholder. A false Status leaves the list unchanged
            // and toasts the server message.
            if (responseBody.isStatus()) {
                englishNewsArrayList.clear();
                englishNewsArrayList.addAll(responseBody.getData());
                englishNewsAdapter.notifyDataSetChanged();
            }
            else {
                Constant.toast(EnglishNewsActivity.this, responseBody.getMessage());
            }
        }
    /**
     * Without network, loadMoreFailed runs at once, undoing both the placeholder and the page
     * increment made in onLoadMore.
     */
    public void englishNewsNetCallLoadMore(int indexValue) {
        if (Constant.isNetworkAvailable(EnglishNewsActivity.this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://news-api.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getEnglishNews(indexValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseLoadMore, this::handleErrorLoadMore));
    } else {
            loadMoreFailed();
        }}

    /**
     * Removes the trailing placeholder before appending. For example, ten items plus the
     * placeholder become ten, and a ten-item page then brings the list to twenty.
     */
    private void handleResponseLoadMore (HindiModel responseBody){

            if (responseBody.isStatus()) {

                englishNewsArrayList.remove(englishNewsArrayList.size() - 1);
                englishNewsAdapter.notifyItemRemoved(englishNewsArrayList.size());
                englishNewsArrayList.addAll(responseBody.getData());
                englishNewsAdapter.notifyDataSetChanged();
                englishNewsAdapter.setLoaded();

            }
            else {
                englishNewsArrayList.remove(englishNewsArrayList.size() - 1);
                englishNewsAdapter.notifyItemRemoved(englishNewsArrayList.size());
                Constant.toast(EnglishNewsActivity.this, responseBody.getMessage());
            }
        }
    /**
     * A failed full load stops both progress indicators and shows a generic toast, keeping
     * whatever the list already held.
     */
    private void handleError (Throwable error){

            sw_refresh.setRefreshing(false);

        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
            Constant.toast(EnglishNewsActivity.this, "Network Connection Error");
    }

    private void handleErrorLoadMore(Throwable error) {
        loadMoreFailed();
        Constant.toast(EnglishNewsActivity.this, "Network Connection Error");
    }

    /**
     * Reverses onLoadMore: it drops the trailing null, notifies the adapter, calls setLoaded and
     * steps indexValue back. For example, if page 3 fails, indexValue returns to 2, and the next
     * load-more asks for page 3 again.
     */
    private void loadMoreFailed() {
        englishNewsArrayList.remove(englishNewsArrayList.size() - 1);
        englishNewsAdapter.notifyItemRemoved(englishNewsArrayList.size());
        englishNewsAdapter.setLoaded();
        indexValue--;
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending requests from delivering to handlers that
        // would touch this activity's views and list after destruction.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }




}

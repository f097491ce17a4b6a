/*
 * Shows live Bitcoin prices in four currencies above a paged list of menu posts loaded from a
 * server. onCreate wires up pull-to-refresh and load-more on the post list, starts a Timer that
 * requests rates every 10 s, and loads page 1. Each rate response updates four TextViews and
 * refills btcRateArrayList. A horizontal ticker, rebuilt in every onResume, scrolls through that
 * list on a Handler loop. Requests go through Retrofit with RxJava, run on an io thread and answer
 * on the main thread, and each subscription is added to one CompositeDisposable that onDestroy
 * disposes along with the timer and handler.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mineLia.app.MLM_ADS.Adapter.HindiNewsAdapter;
import com.mineLia.app.MLM_ADS.Adapter.MenuAdapter;
import com.mineLia.app.MLM_ADS.Adapter.ScrollCustomAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.BTCModel;
import com.mineLia.app.MLM_ADS.Model.MenuDataModel;
import com.mineLia.app.MLM_ADS.Model.MenuModel;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CryptoCurrencyRateActivity extends AppCompatActivity {

    /**
     * Drives the rate polling: created in onCreate, cancelled in onDestroy.
     */
    Timer timer;
    MyTimerTask myTimerTask;
    RecyclerView _recyclerView,rec_scroll_stock;
    MenuAdapter menuAdapter;
    TextView _tvUSD, _tvEUR, _tvGBP, _tvCNY;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    /**
     * Next ticker position for autoScrollAnother. Both autoScrollAnother and every successful rate
     * response reset it to 0.
     */
    int scrollCount = 0;
    /**
     * Set to 1 by the first pull-to-refresh and never cleared, so from then on getMenuNetCall
     * skips the blocking progress dialog and shows only the swipe spinner.
     */
    int refresh = 0;
    /**
     * Current menu page, starting at 1. Load-more raises it before requesting, loadMoreFailed
     * lowers it again, and pull-to-refresh sets it back to 1.
     */
    int indexValue = 1;
    /**
     * While a next page is loading, its last element is a null that stands for the loading row.
     */
    public ArrayList<MenuDataModel> menuArrayList = new ArrayList<>();
    public ArrayList<BTCModel> btcRateArrayList = new ArrayList<>();
    private CompositeDisposable mCompositeDisposable;
    private ScrollCustomAdapter scrollStockAdapter;
    /**
     * Shared by autoScrollAnother and onDestroy, so clearing its callbacks stops the ticker loop.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crypto_currency_rate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Currency Rate");

        // Must exist before the getMenuNetCall at the end of onCreate and before the first timer
        // tick, since both add their subscriptions to it.
        mCompositeDisposable = new CompositeDisposable();

        //Ads Block
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(this, mAdView);

        progressDialog = new CustomProgressDialog(this,R.drawable.custom_progress_layout);

        //Variable Initialise
        _recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView_crypto_currency);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound to menuArrayList itself, so each handler below changes this list
        // and then notifies the adapter.
        menuAdapter = new MenuAdapter(_recyclerView,CryptoCurrencyRateActivity.this,menuArrayList);
        _recyclerView.setAdapter(menuAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        rec_scroll_stock = (RecyclerView)findViewById(R.id.rec_scroll_stock);
        rec_scroll_stock.setNestedScrollingEnabled(false);

        //Pull Refresh Block
        sw_refresh = (SwipeRefreshLayout) this.findViewById(R.id.sw_refresh_crypto_currency);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = 1;
                // Going back to page 1 means the next load-more after the refresh asks for page 2
                // again.
                indexValue = 1;
                sw_refresh.setRefreshing(true);
                getMenuNetCall(indexValue);
            }
        });

        menuAdapter.setOnLoadMoreListener(new HindiNewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The null is the loading row and must be added before the request, because
                // handleResponseLoadMore and loadMoreFailed both remove the last element. With 10
                // posts the null lands at index 10, the size becomes 11, and position 10 is
                // reported as inserted.
                menuArrayList.add(null);
                menuAdapter.notifyItemInserted(menuArrayList.size() - 1);
                // This raises the field, not a local, e.g. from 1 to 2 on the first load-more.
                indexValue = indexValue+1;
                getMenuNetCallLoadMore(indexValue);
            }
        });

        //TextView Initialise
        _tvUSD = (TextView) findViewById(R.id.tv_crypto_currency_btcValue);
        _tvEUR = (TextView) findViewById(R.id.tv_crypto_currency_eurValue);
        _tvGBP = (TextView) findViewById(R.id.tv_crypto_currency_gbpValue);
        _tvCNY = (TextView) findViewById(R.id.tv_crypto_currency_cnyValue);

        // Cancels any earlier timer so that only one polling schedule runs.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // handleResponseCurrencyRate notifies scrollStockAdapter, which onResume builds after
        // onCreate returns.
        myTimerTask = new MyTimerTask();
        //delay 1000ms, repeat every 10000ms
        timer.schedule(myTimerTask, 1000, 10000);

        // The field is still 1 and refresh is 0 here, so page 1 loads behind the progress dialog.
        getMenuNetCall(indexValue);
    }
    /**
     * Timer runs this task on its own background thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // Moves the request onto the main thread, where the activity's other network calls and
            // list updates also run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getbtcRateNetCall();
                }
            });
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After handling Up by going back, the item still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a GET URL with menuID 1 and the page index and sends it through the Network helper.
     * On Status true it clears the list and refills it by reading each data item into a
     * MenuDataModel, one field at a time.
     */
    private void getMenuNetCall1(int indexValue) {
        if (Constant.isNetworkAvailable(CryptoCurrencyRateActivity.this)) {
            sw_refresh.setRefreshing(true);
            Uri.Builder builder = Uri.parse("http://mlm-ads.example/api/user/GetMenuPost?").buildUpon();
            builder.appendQueryParameter("menuID", "1");
            builder.appendQueryParameter("index", String.valueOf(indexValue));
            Network.networkCommunicate(CryptoCurrencyRateActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    sw_refresh.setRefreshing(false);
                    try {
                        if (response.getBoolean("Status")) {
                            if (response.has("data")) {
                                menuArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MenuDataModel model = new MenuDataModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    model.setNew_id(object.getInt("new_id"));
                                    model.setMenuId(object.getInt("MenuId"));
                                    model.setTitle(object.getString("title"));
                                    model.setDate(object.getString("date"));
                                    model.setUpload_file(object.getString("upload_file"));
                                    model.setDescription(object.getString("description"));
                                    menuArrayList.add(model);
                                }
                                menuAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Status false leaves the list as it was and shows the server's
                            // Message.
                            Constant.toast(CryptoCurrencyRateActivity.this, response.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenError(String error) {
                    sw_refresh.setRefreshing(false);
                    Constant.toast(CryptoCurrencyRateActivity.this, error.toString());
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {

                }
            });
        }

    }
    /**
     * Same request as getMenuNetCall1, but it appends instead of replacing. The loading null is
     * removed first, then the parsed posts are added, and setLoaded lets the adapter ask for more.
     */
    private void getMenuNetCallLoadMore1(int indexValue) {
        if (Constant.isNetworkAvailable(CryptoCurrencyRateActivity.this)) {
            Uri.Builder builder = Uri.parse("http://mlm-ads.example/api/user/GetMenuPost?").buildUpon();
            builder.appendQueryParameter("menuID", "1");
            builder.appendQueryParameter("index", String.valueOf(indexValue));
            Network.networkCommunicate(CryptoCurrencyRateActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("Status")) {
                            if (response.has("data")) {
                                // After the removal the list size equals the removed index: 11
                                // entries with the null at 10 become 10, and position 10 is
                                // reported.
                                menuArrayList.remove(menuArrayList.size() - 1);
                                menuAdapter.notifyItemRemoved(menuArrayList.size());
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MenuDataModel model = new MenuDataModel();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    model.setNew_id(object.getInt("new_id"));
                                    model.setMenuId(object.getInt("MenuId"));
                                    model.setTitle(object.getString("title"));
                                    model.setDate(object.getString("date"));
                                    model.setUpload_file(object.getString("upload_file"));
                                    model.setDescription(object.getString("description"));
                                    menuArrayList.add(model);
                                }
                                menuAdapter.notifyDataSetChanged();
                                menuAdapter.setLoaded();
                            }
                        } else {
                            menuArrayList.remove(menuArrayList.size() - 1);
                            menuAdapter.notifyItemRemoved(menuArrayList.size());
                            Constant.toast(CryptoCurrencyRateActivity.this, response.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenError(String error) {
                    Constant.toast(CryptoCurrencyRateActivity.this, error.toString());
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {

                }
            });
        }
    }
    /**
     * Reads the BTC object and writes its four currency values as text. A response without BTC
     * leaves the views unchanged.
     */
    private void getbtcRateNetCall1() {
        if (Constant.isNetworkAvailable(CryptoCurrencyRateActivity.this)) {
            Uri.Builder builder = Uri.parse("https://min-api.cryptocompare.com/data/pricemulti?fsyms=BTC&tsyms=USD,EUR,GBP,CNY").buildUpon();
            Network.networkCommunicate(CryptoCurrencyRateActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {

                    try {
                        if (response.has("BTC")) {
                            JSONObject object = response.getJSONObject("BTC");
                            _tvUSD.setText(object.getString("USD"));
                            _tvEUR.setText(object.getString("EUR"));
                            _tvGBP.setText(object.getString("GBP"));
                            _tvCNY.setText(object.getString("CNY"));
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
                    Constant.toast(CryptoCurrencyRateActivity.this, error.toString());
                }
            });
        }
    }
    //Network Request for BTC Rate RxJava
    public void getbtcRateNetCall(){
        // Offline ticks do nothing, and the timer tries again 10 s later.
        if(Constant.isNetworkAvailable(this)){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://min-api.cryptocompare.com/data/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn puts the request on an io thread and observeOn delivers the result on
            // the main thread, so the handlers can touch views and adapters. Keeping the
            // disposable lets onDestroy cancel a request that is still in flight.
            mCompositeDisposable.add(requestInterface.getCurrencyRateJsonObject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseCurrencyRate,this::handleErrorCurrencyRate));
        }
    }

    /**
     * A failure leaves the last shown rates in place until the next tick succeeds.
     */
    private void handleErrorCurrencyRate(Throwable throwable) {

    }

    private void handleResponseCurrencyRate(JsonObject jsonObject) {

        if (jsonObject.has("BTC")) {
            JsonObject jsonObjectNew = jsonObject.getAsJsonObject("BTC");
            _tvUSD.setText(jsonObjectNew.get("USD").getAsString());
            _tvEUR.setText(jsonObjectNew.get("EUR").getAsString());
            _tvGBP.setText(jsonObjectNew.get("GBP").getAsString());
            _tvCNY.setText(jsonObjectNew.get("CNY").getAsString());

            // Serialises the BTC object and parses it back to walk its members. Gson keeps the
            // members in response order, e.g. USD, EUR, GBP, CNY.
            String json = jsonObjectNew.toString();
            Set<Map.Entry<String, JsonElement>> entries = new JsonParser().parse(json).getAsJsonObject().entrySet();//will return members of your object
            // Each response replaces the previous rates, and the ticker starts again from the first.
            btcRateArrayList.clear();
            scrollCount = 0;
            for (Map.Entry<String, JsonElement> entry: entries) {
                BTCModel model = new BTCModel();
                model.setKey(entry.getKey());
                // String.valueOf gives the element's JSON text, so a numeric rate such as 6500.5
                // stays 6500.5, while a string value would keep its quotes.
                model.setValue(String.valueOf(entry.getValue()));
                // One BTCModel per currency key (4 for USD, EUR, GBP, CNY).
                btcRateArrayList.add(model);
            }
            // Notifies the ticker adapter that onResume built around btcRateArrayList.
            scrollStockAdapter.notifyDataSetChanged();
        }

    }
    //Network Request for Menu Section RxJava
    public void getMenuNetCall(int indexValue){
        if(Constant.isNetworkAvailable(this)){
            // refresh is 1 only after a pull-to-refresh, when the swipe spinner already shows
            // progress.
            if (refresh != 1) {
                //set loading as first page if pull refresh not done
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://mlm-ads.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Uses the parameter, which shadows the field of the same name.
            mCompositeDisposable.add(requestInterface.getMenuAds(indexValue,1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse,this::handleError));
        }
        else{
            // Stops the spinner that onRefresh turned on, since no response will arrive to stop
            // it.
            sw_refresh.setRefreshing(false);
        }
    }

    /**
     * Replaces the whole list with the returned page, as needed for the first load and for
     * pull-to-refresh. Appending is handled by handleResponseLoadMore.
     */
    private void handleResponse(MenuModel menuModel) {
        //hiding refresh whenever server is callback is received
        sw_refresh.setRefreshing(false);
        if(progressDialog.isShowing()){
            if(progressDialog != null){
                //Dismiss progress dialog
                progressDialog.dismiss();
            }
        }
        // On a false status the current posts stay and the server message is shown.
        if(menuModel.isStatus()){
            menuArrayList.clear();
            menuArrayList.addAll(menuModel.getData());
            menuAdapter.notifyDataSetChanged();
        }
        else{
            Constant.toast(this,menuModel.getMessage());
        }
    }

    //Network Request for Menu Section Load more RxJava
    public void getMenuNetCallLoadMore(int indexValue){
        if(Constant.isNetworkAvailable(this)){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://mlm-ads.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getMenuAds(indexValue,1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseLoadMore,this::handleErrorLoadMore));
        }
        else{
            // Offline: onLoadMore has already added the loading null and raised the page, so both
            // are undone here.
            loadMoreFailed();
        }
    }

    private void handleResponseLoadMore(MenuModel menuModel) {
        if(menuModel.isStatus()){
            // The last element is the null that onLoadMore added, so removing it before addAll
            // keeps the new posts in order after the existing ones.
            menuArrayList.remove(menuArrayList.size() - 1);
            menuAdapter.notifyItemRemoved(menuArrayList.size());
            menuArrayList.addAll(menuModel.getData());
            menuAdapter.notifyDataSetChanged();
            menuAdapter.setLoaded();
        }
        else{
            // A false status drops the loading row and shows the server message.
            menuArrayList.remove(menuArrayList.size() - 1);
            menuAdapter.notifyItemRemoved(menuArrayList.size());
            Constant.toast(this,menuModel.getMessage());
        }
    }

    //Handle Error Response
    private void handleError(Throwable throwable) {
        //hiding refresh whenever server is callback is received
        sw_refresh.setRefreshing(false);
        if(progressDialog.isShowing()){
            if(progressDialog != null){
                //Dismiss progress dialog
                progressDialog.dismiss();
            }
        }
        // Shows a fixed message whatever the throwable was, after clearing both progress
        // indicators.
        Constant.toast(this,"Server Error");
    }

    //Handle Error Response of Load more
    private void handleErrorLoadMore(Throwable throwable) {
        loadMoreFailed();
        Constant.toast(this,"Server Error");
    }

    // A load-more that failed or could not start drops its loading row and steps the page index
    // back, so the next scroll to the end asks for the same page again.
    private void loadMoreFailed() {
        // Relies on the last element being the loading null added by onLoadMore.
        menuArrayList.remove(menuArrayList.size() - 1);
        menuAdapter.notifyItemRemoved(menuArrayList.size());
        menuAdapter.setLoaded();
        indexValue = indexValue - 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the ticker on every resume, and the rebuild restarts the scroll loop.
        refreshAdapter();
    }
    public void refreshAdapter(){

        // The load override appends the list's current entries to itself, doubling 4 rates to 8,
        // so the ticker can keep scrolling forward past what was the end.
        scrollStockAdapter = new ScrollCustomAdapter(CryptoCurrencyRateActivity.this, btcRateArrayList){
            @Override
            public void load() {
                btcRateArrayList.addAll(btcRateArrayList);
            }
        };
        // A layout manager whose smooth scrolls move more slowly, so the ticker glides between
        // positions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CryptoCurrencyRateActivity.this){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(CryptoCurrencyRateActivity.this) {

                    private static final float SPEED = 2000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics
                                                                   displayMetrics) {
                        // Returns milliseconds per pixel. At 480 dpi this gives about 4.17 ms per
                        // pixel, so 100 px takes about 417 ms, 80 times slower than
                        // LinearSmoothScroller's default of 25 per inch.
                        return SPEED / displayMetrics.densityDpi;
                    }

                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        // This runs on every onResume, because refreshAdapter is called from there. Each call
        // resets scrollCount to 0 and replaces the repeating runnable with a new one.
        autoScrollAnother();
        // Horizontal, so the rates run side by side as a ticker.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_scroll_stock.setLayoutManager(layoutManager);
        rec_scroll_stock.setHasFixedSize(true);
        rec_scroll_stock.setItemViewCacheSize(10);
        rec_scroll_stock.setDrawingCacheEnabled(true);
        rec_scroll_stock.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The new adapter wraps the same btcRateArrayList, so rates fetched before the resume are
        // kept.
        rec_scroll_stock.setAdapter(scrollStockAdapter);



    }
    /**
     * A looping scroll with its own local Handler and counter. It pre-increments, so with 4 items
     * it targets 1, 2, 3, 4; at 4 it resets to 0 and targets 1 again.
     */
    public void autoScroll() {
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            int count = 0;
            @Override
            public void run() {
                if(count == scrollStockAdapter.getItemCount()){
                    count = 0;
                }

                // With an item count of 0 the counter resets to 0, this check fails, and the loop
                // stops without reposting.
                if(count < scrollStockAdapter.getItemCount()){
                    rec_scroll_stock.smoothScrollToPosition(++count);
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
    public void autoScrollAnother() {
        // Starts again from position 0 and removes any loop left by an earlier call before posting
        // the new one.
        scrollCount = 0;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With 4 rates the ticks scroll to 0, 1, 2, 3. At scrollCount 4, load doubles the
                // list to 8 so ticks 4 to 7 have targets. A rate response about every 10 s clears
                // the list and resets scrollCount to 0.
                if (scrollCount == scrollStockAdapter.getItemCount()) {
                    scrollStockAdapter.load();
                    scrollStockAdapter.notifyDataSetChanged();
                }
                rec_scroll_stock.smoothScrollToPosition(scrollCount++);
                // The loop reposts itself every 1800 ms until the activity is destroyed. A later
                // call to autoScrollAnother removes it before starting its own.
                handler.postDelayed(this, 1800);
            }
        }, 1800);
    }

    @Override
    protected void onDestroy() {
        // Stops the rate polling and the ticker loop, then disposes pending Rx requests, so
        // nothing updates views after destruction.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

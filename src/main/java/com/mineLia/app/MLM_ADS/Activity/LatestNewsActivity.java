/*
 * Loads the latest classified posts from the server into a vertical list and reloads them when the
 * user swipes down. Every load goes through latestNewsNetCall, which checks the network, shows a
 * progress indicator, sends the request and parses each JSON entry into an MLMClassifiedDataModel.
 * The response handler refills the same list the adapter was built with and then notifies the
 * adapter. The refresh field picks the indicator: the blocking progress dialog for the first load,
 * or the swipe spinner once the user has pulled to refresh.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mineLia.app.MLM_ADS.Adapter.MlmClassifiedAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestNewsActivity extends MainActivity{
    public ArrayList<MLMClassifiedDataModel> latestNewsArrayList = new ArrayList<>();
    MlmClassifiedAdapter mlmClassifiedAdapter;
    RecyclerView _recyclerView;
    int refresh = 0;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_mlm_latest);
        setup();

        getSupportActionBar().setTitle("Latest News");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        // The adapter is handed latestNewsArrayList, the list that the response handler later
        // clears and refills before calling notifyDataSetChanged.
        mlmClassifiedAdapter = new MlmClassifiedAdapter(LatestNewsActivity.this,latestNewsArrayList);
        _recyclerView = findViewById(R.id.recyclerView_latestNewsActivity);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _recyclerView.setAdapter(mlmClassifiedAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first load runs before sw_refresh is assigned below, so sw_refresh is still null
        // during this call; the no-network branch at the end of latestNewsNetCall checks for that.
        latestNewsNetCall();

        sw_refresh = findViewById(R.id.sw_refresh_latestNews);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once set to 1, refresh is never set back to 0 in this class, so every later
                // load, not just this one, skips the progress dialog and shows only the swipe
                // spinner.
                refresh=1;
                latestNewsNetCall();
            }
        });

    }

    private void latestNewsNetCall()
    {
        if (Constant.isNetworkAvailable(LatestNewsActivity.this))
        {
            // Skipped on a swipe refresh, where SwipeRefreshLayout already shows its own spinner.
            if(refresh != 1) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Uri.Builder builder = Uri.parse("http://classifieds.example/api/user/GetLetestAds").buildUpon();
            String url = builder.build().toString();
            Network.networkCommunicate(LatestNewsActivity.this, "", url, new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {

                    // Both indicators are cleared first, so neither stays on screen whether the
                    // body reports success, failure or fails to parse.
                    progressDialog.dismiss();
                    sw_refresh.setRefreshing(false);

                    try {
                        if(response.getBoolean("Status"))
                        {
                            // If Status is true but there is no data key, the current list is kept
                            // unchanged.
                            if(response.has("data"))
                            {
                                // Clearing first makes a reload replace the entries rather than
                                // add to them.
                                latestNewsArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("data");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    MLMClassifiedDataModel dataModel = new MLMClassifiedDataModel();
                                    JSONObject data = jsonArray.getJSONObject(i);

                                    // Each getInt or getString throws JSONException when its key
                                    // is missing, which ends the loop and lands in the catch
                                    // below.
                                    dataModel.setClassify_id(data.getInt("post_id"));
                                    dataModel.setName(data.getString("name"));
                                    dataModel.setTitle(data.getString("title"));
                                    dataModel.setDate(data.getString("StartDate"));
                                    dataModel.setUpload_file(data.getString("upload_file"));
                                    dataModel.setDescription(data.getString("description"));

                                    latestNewsArrayList.add(dataModel);
                                }
                                mlmClassifiedAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                            {
                            // A false Status shows the server's Message text to the user.
                            Constant.toast(LatestNewsActivity.this, response.getString("Message"));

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
                    Constant.toast(LatestNewsActivity.this,message.toString());

                }
            });
        } else if (sw_refresh != null) {
            // Without a network no request is sent, so only the swipe spinner is stopped; the null
            // check covers the first load from onCreate, which runs before sw_refresh is assigned.
            sw_refresh.setRefreshing(false);
        }
    }
}

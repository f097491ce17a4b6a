/*
 * Shows the user's image classified posts in a list backed by the static
 * imageClassifiedPostArrayList on PostClassifiedAdsActivity, with pull-to-refresh that asks that
 * activity to fetch the posts again. A long press starts a contextual action mode and turns on
 * multi-selection. After that, taps toggle items, the action mode title shows how many are
 * selected, and the adapter is pointed at the current selection list after each change. Choosing
 * delete posts the selected ids as JSON to the server; on a success status the action mode ends
 * and the list is fetched again. All selection state (isMultiSelect, mActionMode and the selection
 * list) is reset whenever the action mode is destroyed.
 */
package com.mineLia.app.MLM_ADS.Fragments;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mineLia.app.MLM_ADS.Activity.PostClassifiedAdsActivity;
import com.mineLia.app.MLM_ADS.Adapter.PostImageReportAdapter;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Listener.RecyclerItemClickListener;
import com.mineLia.app.MLM_ADS.Model.CheckStatusModel;
import com.mineLia.app.MLM_ADS.Model.PostClassifiedDataModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostImageReportFragment extends Fragment {

    /**
     * Static, so each new fragment view replaces the recycler view and adapter stored by any
     * earlier instance.
     */
    public static RecyclerView _recyclerView;
    CustomProgressDialog progressDialog;
    SwipeRefreshLayout sw_refresh;
    public static PostImageReportAdapter postImageReportAdapter;

    /*
    *
    * MultiSelect*/
    ActionMode mActionMode;
    Menu context_menu;
    boolean isMultiSelect = false;
    /**
     * This list is replaced with a new object in several places rather than cleared, so
     * refreshAdapter must copy the new reference into the adapter each time.
     */
    public ArrayList<PostClassifiedDataModel> multiplePostSelectArrayList = new ArrayList<PostClassifiedDataModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_image_report, container, false);
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_postImageReportFragment);

        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        postImageReportAdapter = new PostImageReportAdapter(getActivity(), PostClassifiedAdsActivity.imageClassifiedPostArrayList, multiplePostSelectArrayList);
        _recyclerView.setAdapter(postImageReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        sw_refresh = (SwipeRefreshLayout) view.findViewById(R.id.sw_refresh_postImageReportFragment);
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch runs on a freshly constructed PostClassifiedAdsActivity object, with
                // this fragment's activity passed as context. The spinner is stopped straight
                // away, not when the fetch finishes.
                new PostClassifiedAdsActivity().getClassifiedPostNetCall(getActivity());
                sw_refresh.setRefreshing(false);
            }
        });

        // Relaxes StrictMode on the thread running onCreateView, so no thread-policy violations
        // are detected there from now on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        /*
        * MultiSelect*/
        _recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), _recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                if (isMultiSelect)
                    //while multiple selection is enabled, a single click toggles the item's selection
                    multi_select(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only the first long press enters multi-select, with a fresh selection list, and
                // starts the action mode once. Later long presses just toggle the item, the same
                // as a tap.
                if (!isMultiSelect) {
                    multiplePostSelectArrayList = new ArrayList<PostClassifiedDataModel>();
                    isMultiSelect = true;
                    if (mActionMode == null) {
                        // The cast requires the hosting activity to be an AppCompatActivity.
                        mActionMode = ((AppCompatActivity) getActivity()).startActionMode(mActionModeCallback);
                    }
                }
                multi_select(position);
            }

        }));

        return view;
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater menuInflater = actionMode.getMenuInflater();
            menuInflater.inflate(R.menu.delete_post, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the delete item
            // inflated in onCreateActionMode stays as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {


            switch (item.getItemId()) {
                case R.id.action_delete:
                    deleteClassifiedPostNetCall();
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Runs when finish() is called from multi_select or the delete success path, and when
            // the user dismisses the mode. It clears all selection state, so the next long press
            // starts a new selection.
            mActionMode = null;
            isMultiSelect = false;
            multiplePostSelectArrayList = new ArrayList<PostClassifiedDataModel>();
            refreshAdapter();
        }
    };


    /**
     * Toggles the item at the tapped position in the shared list; contains and remove match items
     * through the model's equals. It does nothing unless the action mode is active. Example: with
     * two items selected the title reads "2"; tapping both again brings the size to 0, the title
     * is cleared, and finish() triggers onDestroyActionMode.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (multiplePostSelectArrayList.contains(PostClassifiedAdsActivity.imageClassifiedPostArrayList.get(position)))
                multiplePostSelectArrayList.remove(PostClassifiedAdsActivity.imageClassifiedPostArrayList.get(position));
            else
                multiplePostSelectArrayList.add(PostClassifiedAdsActivity.imageClassifiedPostArrayList.get(position));

            if (multiplePostSelectArrayList.size() > 0)
                mActionMode.setTitle("" + multiplePostSelectArrayList.size());
            else {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        // Without this, the adapter would keep the old list object and go on highlighting a stale
        // selection.
        postImageReportAdapter.multiplePostSelectArrayList = multiplePostSelectArrayList;
        postImageReportAdapter.imageClassifiedPostArrayList = PostClassifiedAdsActivity.imageClassifiedPostArrayList;
        postImageReportAdapter.notifyDataSetChanged();
    }


    /**
     * The request is sent only when the network check passes. The dialog cannot be cancelled until
     * one of the callbacks dismisses it.
     */
    private void deleteClassifiedPostNetCall() {
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // The body is the JSON built by prepareDeletePostData, sent as application/json.
            Call<CheckStatusModel> call = requestInterface.deleteClassifiedPost(RequestBody.create(MediaType.parse("application/json"), prepareDeletePostData().toString()));
            call.enqueue(new retrofit2.Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        CheckStatusModel checkStatusModel = response.body();
                        if (checkStatusModel.isStatus()) {
                            Constant.toast(getActivity(), checkStatusModel.getMessage());
                            // finish() already runs onDestroyActionMode, which resets the same
                            // fields and refreshes the adapter. The fetch that follows then
                            // reloads the shared list.
                            mActionMode.finish();
                            isMultiSelect = false;
                            multiplePostSelectArrayList = new ArrayList<PostClassifiedDataModel>();
                            new PostClassifiedAdsActivity().getClassifiedPostNetCall(getActivity());
                        } else {
                            // On a false status the server message is shown in a dialog while the
                            // selection and action mode stay active, so the user can try again.
                            Constant.Alertdialog(getActivity(), checkStatusModel.getMessage());
                        }
                    } else
                        Constant.toast(getActivity(), "Server Error");
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();
                    Constant.toast(getActivity(), "Network Connection Problem");
                }
            });
        }
    }

    /**
     * Builds {"mobile":…, "UID":…, "deletepost":[{"id":…},…]} from saved preferences and the
     * classify id of each selected post. Example: two selected posts with ids 7 and 9 give
     * "deletepost":[{"id":7},{"id":9}]. With an empty selection the loop never runs, so the
     * deletepost key is absent.
     */
    public JSONObject prepareDeletePostData() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("mobile", QuickStartPreferences.getString(getActivity(), "mobile"));
            jsonObject.put("UID", QuickStartPreferences.getString(getActivity(), "uid"));
            for (int i = 0; i < multiplePostSelectArrayList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("id", multiplePostSelectArrayList.get(i).getClassify_id());
                    jsonArray.put(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same array object is put again on every pass, so after the loop the key
                // holds every entry.
                jsonObject.put("deletepost", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

/*
 * Shows the user's video classified posts in a list and lets them select several with a long press
 * and delete them on the server. The rows come from the shared
 * PostClassifiedAdsActivity.videoClassifiedPostArrayList, and the selection is kept in
 * multiplePostSelectArrayList. A long press opens a contextual ActionMode, and taps then toggle
 * rows in and out of the selection. The delete action posts the selected ids as JSON and, on a
 * true status, closes the mode and reloads the list. Every change to the selection goes through
 * refreshAdapter, so the adapter always sees the current list objects.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mineLia.app.MLM_ADS.Activity.PostClassifiedAdsActivity;
import com.mineLia.app.MLM_ADS.Adapter.PostVideoReportAdapter;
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostVideoReportFragment extends Fragment {

    SwipeRefreshLayout sw_refresh;
    /**
     * Static, so one RecyclerView and adapter are shared by every instance of this fragment and
     * can be reached without holding an instance.
     */
    public static RecyclerView _recyclerView;
    public static PostVideoReportAdapter postVideoReportAdapter;
    CustomProgressDialog progressDialog;

    ActionMode mActionMode;
    Menu context_menu;
    boolean isMultiSelect = false;
    /**
     * Selected posts, in the order they were tapped. Clearing replaces this list with a new one
     * instead of emptying it, which is why refreshAdapter hands the reference to the adapter again
     * each time.
     */
    public ArrayList<PostClassifiedDataModel> multiplePostSelectArrayList = new ArrayList<>();

    /**
     * Drives the contextual bar opened by a long press: it shows the delete menu, sends the delete
     * request, and resets the selection state when the bar closes.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.delete_post, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the menu inflated
            // in onCreateActionMode stays as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // The mode stays open while the request runs and is only finished by a
                    // successful response, so a failed delete keeps the selection for another try.
                    deleteClassifiedPostNetCall();
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends: when the user closes it, when multi_select empties the
            // selection, or after a successful delete. It clears the flag and the selection and
            // redraws the rows so no item stays highlighted.
            mActionMode = null;
            isMultiSelect = false;
            multiplePostSelectArrayList = new ArrayList<>();
            refreshAdapter();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_post_image_report, container, false);

        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        /*
         * Code to initialize the recyclerview
         * */
        _recyclerView = view.findViewById(R.id.recyclerView_postImageReportFragment);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the shared post list and the current selection list, and uses the
        // selection to mark rows.
        postVideoReportAdapter = new PostVideoReportAdapter(getActivity(), PostClassifiedAdsActivity.videoClassifiedPostArrayList, multiplePostSelectArrayList);
        _recyclerView.setAdapter(postVideoReportAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());

        /*
         * Code to initialize the swipe to refresh
         * */
        sw_refresh = view.findViewById(R.id.sw_refresh_postImageReportFragment);

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the posts through a new PostClassifiedAdsActivity given the host
                // activity, then stops the swipe spinner at once without waiting for that reload.
                new PostClassifiedAdsActivity().getClassifiedPostNetCall(getActivity());
                sw_refresh.setRefreshing(false);
            }
        });

        // Installs a thread policy that permits every operation, so StrictMode flags nothing on
        // the thread running onCreateView for as long as this policy stays in place.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        /*
         * Code to add the item click listener on recyclerview
         * Class: RecyclerItemClickListener
         * */
        _recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), _recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode a plain tap does nothing; inside it the tap toggles the
                // row.
                if (isMultiSelect) {
                    multi_select(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts a fresh selection and opens the ActionMode. A long
                // press while already selecting just toggles the row, like a tap.
                if (!isMultiSelect) {
                    multiplePostSelectArrayList = new ArrayList<PostClassifiedDataModel>();
                    isMultiSelect = true;

                    if (mActionMode == null) {
                        mActionMode = ((AppCompatActivity) getActivity()).startActionMode(mActionModeCallback);
                    }
                }

                multi_select(position);
            }
        }));

        return view;
    }

    /**
     * Toggles the post at the given position in the selection, then updates the bar title to the
     * count. For example, selecting rows 0 and 3 gives the title "2", and tapping row 3 again
     * gives "1". Without an active ActionMode it does nothing.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            // The match uses the post's equals method on the object taken from the shared list at
            // this position.
            if (multiplePostSelectArrayList.contains(PostClassifiedAdsActivity.videoClassifiedPostArrayList.get(position))) {
                multiplePostSelectArrayList.remove(PostClassifiedAdsActivity.videoClassifiedPostArrayList.get(position));
            } else {
                multiplePostSelectArrayList.add(PostClassifiedAdsActivity.videoClassifiedPostArrayList.get(position));
            }

            if (multiplePostSelectArrayList.size() > 0) {
                mActionMode.setTitle("" + multiplePostSelectArrayList.size());
            } else {
                mActionMode.setTitle("");
                // An empty selection ends the mode, and onDestroyActionMode then resets the flag
                // and the list.
                mActionMode.finish();
            }

            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        // Both lists are reassigned because this fragment and the activity may have replaced them
        // with new objects since the adapter was created.
        postVideoReportAdapter.multiplePostSelectArrayList = multiplePostSelectArrayList;
        postVideoReportAdapter.videoClassifiedPostArrayList = PostClassifiedAdsActivity.videoClassifiedPostArrayList;
        postVideoReportAdapter.notifyDataSetChanged();
    }

    /*
     * Code to delete the classified ads POST service call
     * Model Class: CheckStatusModel
     * Interface: RequestInterface
     * */
    private void deleteClassifiedPostNetCall() {
        // With no network the method returns quietly: no dialog and no message.
        if (Constant.isNetworkAvailable(getActivity())) {
            progressDialog.show();
            // The dialog cannot be dismissed by the user, so it blocks the screen until onResponse
            // or onFailure dismisses it.
            progressDialog.setCancelable(false);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://classified-api.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface request = retrofit.create(RequestInterface.class);

            Call<CheckStatusModel> checkStatusModelCall = request.deleteClassifiedPost(RequestBody.create(MediaType.parse("application/json"), prepareDeletePostData().toString()));

            checkStatusModelCall.enqueue(new Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A non-2xx HTTP reply only shows "Server Error", and the selection and mode
                    // stay as they were.
                    if (response.isSuccessful()) {
                        CheckStatusModel model = response.body();

                        if (model.isStatus()) {
                            Constant.toast(getActivity(), model.getMessage());
                            // The ActionMode ends and the fields reset; the list is then
                            // reloaded through a new PostClassifiedAdsActivity.
                            mActionMode.finish();
                            isMultiSelect = false;
                            multiplePostSelectArrayList = new ArrayList<PostClassifiedDataModel>();
                            new PostClassifiedAdsActivity().getClassifiedPostNetCall(getActivity());
                        } else {
                            // The server answered but refused the delete, so its message is shown
                            // in an alert and the selection is kept.
                            Constant.Alertdialog(getActivity(), model.getMessage());
                        }
                    } else {
                        Constant.toast(getActivity(), "Server Error");
                    }
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Constant.toast(getActivity(), "Network Connection Problem");
                }
            });
        }
    }

    /*
     * Builds the request body with the ids of the selected posts
     * */
    public JSONObject prepareDeletePostData() {

        // Builds the delete body from the stored mobile and uid plus one {"id": classify_id}
        // object per selected post. For example, with posts 11 and 12 selected it produces
        // {"mobile":…, "UID":…, "deletepost":[{"id":11},{"id":12}]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray postArray = new JSONArray();
        JSONObject postObject = null;

        try {
            jsonObject.put("mobile", QuickStartPreferences.getString(getActivity(), "mobile"));
            jsonObject.put("UID", QuickStartPreferences.getString(getActivity(), "uid"));

            for (int index = 0; index < multiplePostSelectArrayList.size(); index++) {
                postObject = new JSONObject();
                try {
                    postObject.put("id", multiplePostSelectArrayList.get(index).getClassify_id());
                    postArray.put(postObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This put runs inside the loop, so the key is added once there is at least one
                // post and then replaced with the same growing array. With an empty selection the
                // body has no "deletepost" key at all.
                jsonObject.put("deletepost", postArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}

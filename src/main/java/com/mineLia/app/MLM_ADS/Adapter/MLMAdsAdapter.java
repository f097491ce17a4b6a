package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;

import com.mineLia.app.MLM_ADS.Model.MLMAdsDataModel;

import java.util.ArrayList;

/**
 * Grid of MLM ads on the MLM Ads screen: the same tiles and tap as the home tiles (MlmAdsHomeAdapter).
 */
public class MLMAdsAdapter extends MlmAdsHomeAdapter {

    /**
     * Adds no behaviour of its own; both arguments go straight to the parent constructor.
     */
    public MLMAdsAdapter(Context context, ArrayList<MLMAdsDataModel> mlmAdsArrayList) {
        super(context, mlmAdsArrayList);
    }
}

package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;

import com.mineLia.app.MLM_ADS.Model.HindiDataModel;

import java.util.ArrayList;

/**
 * English news tiles on Home: the same tiles and tap as HindiNewsHomeAdapter.
 */
public class EnglishNewsHomeAdapter extends HindiNewsHomeAdapter {

    /**
     * Items are HindiDataModel too; only the list passed in differs from the Hindi tiles.
     */
    public EnglishNewsHomeAdapter(Context context, ArrayList<HindiDataModel> englishNewsArrayList) {
        super(context, englishNewsArrayList);
    }
}

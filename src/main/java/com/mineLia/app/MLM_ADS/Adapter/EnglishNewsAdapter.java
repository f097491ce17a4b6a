package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.mineLia.app.MLM_ADS.Model.HindiDataModel;

import java.util.ArrayList;

/**
 * Paged list of English news rows: the same rows, paging and tap as HindiNewsAdapter.
 */
public class EnglishNewsAdapter extends HindiNewsAdapter {

    /**
     * The RecyclerView needs its LinearLayoutManager set before this, because the super
     * constructor casts it.
     */
    public EnglishNewsAdapter(RecyclerView recyclerView, Context context, ArrayList<HindiDataModel> englishNewsArrayList) {
        super(recyclerView, context, englishNewsArrayList);
    }
}

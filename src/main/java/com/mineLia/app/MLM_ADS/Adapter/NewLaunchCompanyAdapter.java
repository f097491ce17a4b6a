/*
 * Turns each CompanyDataModel into one mlm_ads_home_item tile: onCreateViewHolder inflates the
 * tile and caches its views in a ViewHolder, and onBindViewHolder fills the name and image and
 * attaches a fresh click listener on every bind. The list is stored as passed, so its current size
 * is what getItemCount reports. The context given at construction serves both the Glide loads and
 * the activity start on tap.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Activity.CompanyReportActivity;
import com.mineLia.app.MLM_ADS.Model.CompanyDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

/**
 * Grid of launch companies; a tap opens CompanyReportActivity with the company's URL.
 */
public class NewLaunchCompanyAdapter extends RecyclerView.Adapter<NewLaunchCompanyAdapter.ViewHolder> {

    public Context context;
    ArrayList<CompanyDataModel> companyArrayList;

    public NewLaunchCompanyAdapter(Context context, ArrayList<CompanyDataModel> companyArrayList) {
        this.context = context;
        this.companyArrayList = companyArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mlm_ads_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Captured as final so the listener made below opens the entry bound at this moment;
        // rebinding the holder to another position replaces the listener.
        final CompanyDataModel companyDataModel = companyArrayList.get(position);

        holder._tvTitle.setText(companyDataModel.getCompanyName());

        // getImage() must not be null, since equals is called on it; an empty string shows
        // no_image with no network load.
        if (companyDataModel.getImage().equals("")) {
            holder._ivCompanyImage.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(companyDataModel.getImage())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivCompanyImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompanyReportActivity.class);
                // The URL travels under the "url" key, so the receiving screen must read that same
                // key.
                intent.putExtra("url", companyDataModel.getUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return companyArrayList.size();
    }

    /**
     * Finds the title and image views once per inflated tile, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvTitle;
        public ImageView _ivCompanyImage;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvTitle = (TextView) itemView.findViewById(R.id.tv_latest_ads_home_item_title);
            _ivCompanyImage = (ImageView) itemView.findViewById(R.id.iv_latest_ads_home_item_image);
        }
    }
}

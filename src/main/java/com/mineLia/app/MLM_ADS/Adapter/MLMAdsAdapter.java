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
import com.mineLia.app.MLM_ADS.Activity.DetailActivity;
import com.mineLia.app.MLM_ADS.Model.MLMAdsDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

/**
 * Grid of MLMAdsDataModel tiles on the MLM Ads screen; a tap opens DetailActivity with the same
 * extras as the home tile.
 */
public class MLMAdsAdapter extends RecyclerView.Adapter<MLMAdsAdapter.ViewHolder> {

    public Context context;
    ArrayList<MLMAdsDataModel> mlmAdsArrayList;

    public MLMAdsAdapter(Context context, ArrayList<MLMAdsDataModel> mlmAdsArrayList) {
        this.context = context;
        this.mlmAdsArrayList = mlmAdsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mlm_ads_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MLMAdsDataModel mlmAdsDataModel = mlmAdsArrayList.get(position);

        holder._tvTitle.setText(mlmAdsDataModel.getTitle());

        // getImage must not be null; an empty string shows no_image instead of calling Glide.
        if (mlmAdsDataModel.getImage().equals("")) {
            holder._ivNewsImage.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(mlmAdsDataModel.getImage())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivNewsImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("post_id",mlmAdsDataModel.getId());
                intent.putExtra("name",mlmAdsDataModel.getName());
                intent.putExtra("date",mlmAdsDataModel.getStartDate());
                intent.putExtra("title",mlmAdsDataModel.getTitle());
                intent.putExtra("description", mlmAdsDataModel.getDescription());
                intent.putExtra("image_url", mlmAdsDataModel.getImage());
                intent.putExtra("mobile", mlmAdsDataModel.getMobile_no());
                intent.putExtra("email", mlmAdsDataModel.getEmail_id());
                // These ads have no address, so an empty one is sent.
                intent.putExtra("address", "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The caller owns the list and must notify the adapter after changing it.
        return mlmAdsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvTitle;
        public ImageView _ivNewsImage;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvTitle = (TextView) itemView.findViewById(R.id.tv_latest_ads_home_item_title);
            _ivNewsImage = (ImageView) itemView.findViewById(R.id.iv_latest_ads_home_item_image);
        }
    }
}

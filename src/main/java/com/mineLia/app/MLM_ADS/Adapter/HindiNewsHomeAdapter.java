/*
 * Shows a list of news tiles on the home screen. The adapter keeps the caller's list by reference
 * and inflates one tile layout for every item. Each bind sets the title, chooses between the
 * no_image drawable and a Glide load, and attaches a click that passes the item's title,
 * description and image path to the details screen.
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
import com.mineLia.app.MLM_ADS.Activity.NewsDetailsActivity;
import com.mineLia.app.MLM_ADS.Model.HindiDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

/**
 * Binds Hindi (and, through EnglishNewsHomeAdapter, English) news items to the home tile layout and opens NewsDetailsActivity on tap.
 */
public class HindiNewsHomeAdapter extends RecyclerView.Adapter<HindiNewsHomeAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference and never copied. The caller must notify the adapter after changing it,
     * and it must not be null, because getItemCount reads its size directly.
     */
    ArrayList<HindiDataModel> hindiNewsArrayList;

    public HindiNewsHomeAdapter(Context context, ArrayList<HindiDataModel> hindiNewsArrayList) {
        this.context = context;
        this.hindiNewsArrayList = hindiNewsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mlm_ads_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Final so that the click listener below reads this item even if the row is later bound to
        // another position.
        final HindiDataModel hindiDataModel = hindiNewsArrayList.get(position);

        holder._tvTitle.setText(hindiDataModel.getTitle());

        // getUpload_file must not be null; an empty string shows no_image instead of calling Glide.
        if (hindiDataModel.getUpload_file().equals("")) {
            holder._ivNewsImage.setImageResource(R.drawable.no_image);
        } else {
            // contact_ads shows during the load, and no_image shows if the load fails.
            Glide.with(context).load(hindiDataModel.getUpload_file())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivNewsImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("title", hindiDataModel.getTitle());
                intent.putExtra("description", hindiDataModel.getDescription());
                intent.putExtra("image_url", hindiDataModel.getUpload_file());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hindiNewsArrayList.size();
    }

    /**
     * Looks up the tile's title and image views once, so binding does not search the layout each
     * time.
     */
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

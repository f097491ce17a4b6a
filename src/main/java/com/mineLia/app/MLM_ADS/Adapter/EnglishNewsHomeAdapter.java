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
 * Binds English news items to the home tile layout and opens NewsDetailsActivity on tap.
 */
public class EnglishNewsHomeAdapter extends RecyclerView.Adapter<EnglishNewsHomeAdapter.ViewHolder> {

    public Context context;
    ArrayList<HindiDataModel> englishNewsArrayList;

    public EnglishNewsHomeAdapter(Context context, ArrayList<HindiDataModel> englishNewsArrayList) {
        this.context = context;
        this.englishNewsArrayList = englishNewsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mlm_ads_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final HindiDataModel englishDataModel = englishNewsArrayList.get(position);

        holder._tvTitle.setText(englishDataModel.getTitle());

        // getUpload_file must not be null; an empty string shows no_image instead of calling Glide.
        if (englishDataModel.getUpload_file().equals("")) {
            holder._ivNewsImage.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(englishDataModel.getUpload_file())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivNewsImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra("title", englishDataModel.getTitle());
                intent.putExtra("description", englishDataModel.getDescription());
                intent.putExtra("image_url", englishDataModel.getUpload_file());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The caller owns the list and must notify the adapter after changing it.
        return englishNewsArrayList.size();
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

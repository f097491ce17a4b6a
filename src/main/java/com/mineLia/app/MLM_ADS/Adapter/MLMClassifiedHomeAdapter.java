/*
 * Shows a list of classified posts as title-and-image cards in a RecyclerView, reading each row
 * from the list handed to the constructor. Binding fills in the title and shows either a fallback
 * drawable or a Glide image load. It also attaches a click listener that copies the post's fields
 * into extras and opens DetailActivity. The adapter holds the caller's list by reference, so
 * changes to that list appear only after the caller notifies the adapter.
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
import com.mineLia.app.MLM_ADS.Activity.DetailActivity;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

public class MLMClassifiedHomeAdapter extends RecyclerView.Adapter<MLMClassifiedHomeAdapter.ViewHolder> {

    public Context context;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it directly, so each row
     * position is the same as its list index.
     */
    ArrayList<MLMClassifiedDataModel> mlmClassifiedPostArrayList;

    public MLMClassifiedHomeAdapter(Context context, ArrayList<MLMClassifiedDataModel> mlmClassifiedPostArrayList) {
        this.context = context;
        this.mlmClassifiedPostArrayList = mlmClassifiedPostArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mlm_ads_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MLMClassifiedDataModel mlmClassifiedDataModel = mlmClassifiedPostArrayList.get(position);

        holder._tvTitle.setText(mlmClassifiedDataModel.getTitle());

        // When Constant.checkString returns true for the upload path, the row shows the no_image
        // drawable and no network load starts. Otherwise Glide shows contact_ads while loading and
        // no_image if the load fails.
        if (Constant.checkString(mlmClassifiedDataModel.getUpload_file())) {
            holder._ivNewsImage.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(mlmClassifiedDataModel.getUpload_file())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivNewsImage);
        }

        // The listener is replaced on every bind, so a recycled row opens the post it shows now
        // rather than the one it held before. "type" is always 1, and the other extras come
        // straight from the model.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("post_id",mlmClassifiedDataModel.getClassify_id());
                intent.putExtra("date",mlmClassifiedDataModel.getDate());
                intent.putExtra("name",mlmClassifiedDataModel.getName());
                intent.putExtra("title",mlmClassifiedDataModel.getTitle());
                intent.putExtra("description", mlmClassifiedDataModel.getDescription());
                intent.putExtra("image_url", mlmClassifiedDataModel.getUpload_file());
                intent.putExtra("mobile", mlmClassifiedDataModel.getMobile_no());
                intent.putExtra("email", mlmClassifiedDataModel.getEmail_id());
                intent.putExtra("address", mlmClassifiedDataModel.getAddress());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlmClassifiedPostArrayList.size();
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

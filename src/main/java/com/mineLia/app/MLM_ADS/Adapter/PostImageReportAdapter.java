/*
 * Lists posted classified items with title, date and image, and highlights the rows whose models
 * appear in a second list of selected posts. Both lists come from the caller and are kept by
 * reference. This adapter only reads the selection list, so whoever owns it changes it and
 * notifies the adapter to redraw the highlights. Tapping a row opens DetailActivity with the
 * title, description and image path.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Activity.DetailActivity;
import com.mineLia.app.MLM_ADS.Model.PostClassifiedDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

public class PostImageReportAdapter extends RecyclerView.Adapter<PostImageReportAdapter.ViewHolder> {

    public Context context;
    public ArrayList<PostClassifiedDataModel> imageClassifiedPostArrayList;
    /**
     * Checked with contains, so membership depends on the model's equals; an empty list means no
     * row is highlighted.
     */
    public ArrayList<PostClassifiedDataModel> multiplePostSelectArrayList;

    public PostImageReportAdapter(Context context, ArrayList<PostClassifiedDataModel> imageClassifiedPostArrayList, ArrayList<PostClassifiedDataModel> multiplePostSelectArrayList) {
        this.context = context;
        this.imageClassifiedPostArrayList = imageClassifiedPostArrayList;
        this.multiplePostSelectArrayList = multiplePostSelectArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_classified_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final PostClassifiedDataModel postClassifiedDataModel = imageClassifiedPostArrayList.get(position);

        holder._tvTitle.setText(postClassifiedDataModel.getTitle());
        // The date string is shown as received, with no reformatting.
        holder._tvDate.setText(postClassifiedDataModel.getADate());

        // An empty image path shows no_image without a load. Otherwise Glide shows contact_ads
        // while loading and no_image on failure.
        if (postClassifiedDataModel.getImage().equals("")) {
            holder._ivNewsImage.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(postClassifiedDataModel.getImage())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivNewsImage);
        }

        // Both branches set the image filter and both backgrounds because rows are recycled. A
        // branch that skipped one of them would leave an earlier row's tint or highlight behind.
        if (multiplePostSelectArrayList.contains(imageClassifiedPostArrayList.get(position))) {
            holder._ivNewsImage.setColorFilter(ContextCompat.getColor(context, R.color.colorTransBg));
            holder._relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransBg));
            holder.view.setBackgroundColor(Color.CYAN);
        } else {
            holder._ivNewsImage.clearColorFilter();
            holder._relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.color));
        }

        // Clicks only open the detail screen; they never add the row to the selection list or
        // remove it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("title",postClassifiedDataModel.getTitle());
                intent.putExtra("description", postClassifiedDataModel.getDescription());
                intent.putExtra("image_url", postClassifiedDataModel.getImage());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return imageClassifiedPostArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvTitle;
        public TextView _tvDate;
        public ImageView _ivNewsImage;
        RelativeLayout _relativeLayout;
        /**
         * The same object as itemView; the selection code colors it cyan when selected and
         * R.color.color otherwise.
         */
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            _tvTitle = (TextView) itemView.findViewById(R.id.iv_english_news_title);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_english_news_date);
            _ivNewsImage = (ImageView) itemView.findViewById(R.id.iv_english_news_image);
            _relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }
}

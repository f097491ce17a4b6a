/*
 * Lists classified posts with title, date and image in a RecyclerView, using the english_news_item
 * row layout. Binding converts the stored yyyy-MM-dd date to dd/MM/yyyy and loads the image
 * through Glide unless the path is empty. It also sets a click listener that forwards the post's
 * fields to DetailActivity under the same extra keys as the home classified list.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Activity.DetailActivity;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MlmClassifiedAdapter extends RecyclerView.Adapter<MlmClassifiedAdapter.ViewHolder> {

    public Context context;
    /**
     * The caller's list, kept by reference; getItemCount and binding read it directly.
     */
    ArrayList<MLMClassifiedDataModel> mlmClassifiedArrayList;

    public MlmClassifiedAdapter(Context context, ArrayList<MLMClassifiedDataModel> mlmClassifiedArrayList) {
        this.context = context;
        this.mlmClassifiedArrayList = mlmClassifiedArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.english_news_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MLMClassifiedDataModel mlmClassifiedDataModel = mlmClassifiedArrayList.get(position);

        holder._tvTitle.setText(mlmClassifiedDataModel.getTitle());

        // An empty or unparsable date leaves the date view empty.
        holder._tvDate.setText("");
        if (!TextUtils.isEmpty(mlmClassifiedDataModel.getDate())) {

            try {
                // parse reads only from the start of the string, so a value with extra text after
                // the date, such as a time, still parses. The output keeps only day, month and
                // year.
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = originalFormat.parse(mlmClassifiedDataModel.getDate());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                holder._tvDate.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // An empty path shows no_image with no load. Otherwise Glide loads it with contact_ads as
        // placeholder and no_image as the error image.
        if (mlmClassifiedDataModel.getUpload_file().equals("")) {
            holder._ivNewsImage.setImageResource(R.drawable.no_image);
        } else {
            Glide.with(context).load(mlmClassifiedDataModel.getUpload_file())
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivNewsImage);
        }

        // Replaced on every bind, so a recycled row opens the post at its current position; "type"
        // is always 1 here.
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
        return mlmClassifiedArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView _tvTitle;
        public TextView _tvDate;
        public ImageView _ivNewsImage;

        public ViewHolder(View itemView) {
            super(itemView);

            _tvTitle = (TextView) itemView.findViewById(R.id.iv_english_news_title);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_english_news_date);
            _ivNewsImage = (ImageView) itemView.findViewById(R.id.iv_english_news_image);
        }
    }
}

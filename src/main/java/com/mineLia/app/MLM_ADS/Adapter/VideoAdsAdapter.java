/*
 * Lists video ads, each with a title, a thumbnail built from the ad's video link, and a play
 * button. The button opens VideoPlayActivity with that link as the video_url extra.
 * onBindViewHolder passes the link to getYoutubeImage, which uses extractYoutubeId to get the
 * video id and builds the thumbnail URL that Glide loads into the row. Rows here have no selection
 * state.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Activity.VideoPlayActivity;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class VideoAdsAdapter extends RecyclerView.Adapter<VideoAdsAdapter.ViewHolder> {

    public Context context;
    ArrayList<MLMClassifiedDataModel> videoAdsArrayList;
    /**
     * Holds the last thumbnail URL built; each call with a non-null link overwrites it before
     * returning it.
     */
    String img_url;

    public VideoAdsAdapter(Context context, ArrayList<MLMClassifiedDataModel> videoAdsArrayList) {
        this.context = context;
        this.videoAdsArrayList = videoAdsArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_ads_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MLMClassifiedDataModel mlmClassifiedDataModel = videoAdsArrayList.get(position);
        holder._tvTitle.setText(mlmClassifiedDataModel.getTitle());
        String s = getYoutubeImage(mlmClassifiedDataModel.getVideo());
        // A missing (null) link gives "", shown as no image; any other link gives a thumbnail URL.
        if (s.equals(""))
            holder._ivVideoImage.setImageResource(R.drawable.no_image);
        else
            Glide
                    .with(context)
                    .load(s)
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(holder._ivVideoImage);

        // The listener is replaced at each bind, so a recycled row plays the ad now at its
        // position.
        holder._ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("video_url", mlmClassifiedDataModel.getVideo());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoAdsArrayList.size();
    }

    /**
     * Example: link "x/abc12" gives id "abc12" and a URL ending in "/vi/abc12/0.jpg". A null link
     * gives "", so onBindViewHolder shows the no-image drawable.
     */
    public String getYoutubeImage(String videoUrl) {
        if (videoUrl == null) {
            return "";
        }
        try {
            String videoId = extractYoutubeId(videoUrl);
            Log.e("VideoId is->", "" + videoId);
            img_url = "https://i.ytimg.com/vi/" + videoId + "/0.jpg";
            Log.d("ok", img_url.toString());


        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return img_url;
    }

    /**
     * Example: for "x/watch?v=abc12&t=5" the text after the last slash starts with "watch?", so
     * the parsed v parameter "abc12" is returned instead.
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String id = "";
        // With no "/" the whole link is returned as the id; a link ending in "/" gives an empty
        // id; in the watch-page form the id is the "v" parameter.
        id = url.substring(url.lastIndexOf("/") + 1);
        if (id.startsWith("watch?")) {
            id = Uri.parse(url).getQueryParameter("v");
        }
        return id;
    }

    /**
     * Looks up the title, thumbnail and play views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvTitle;
        public ImageView _ivVideoImage, _ivVideoPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            _tvTitle = itemView.findViewById(R.id.tv_videoAdsItem_title);
            _ivVideoImage = itemView.findViewById(R.id.iv_videoAdsItem_video);
            _ivVideoPlay = itemView.findViewById(R.id.iv_videoAdsItem_videoPlay);
        }
    }
}

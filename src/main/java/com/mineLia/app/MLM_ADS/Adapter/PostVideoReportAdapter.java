/*
 * Lists video posts in a RecyclerView. Each row shows a title, a thumbnail built from the post's
 * video link, and a play button that opens VideoPlayActivity with that link. onBindViewHolder
 * reads the post at the position and passes its link to getYoutubeImage. That method calls
 * extractYoutubeId, and Glide loads the thumbnail URL it returns. Rows whose post is also in the
 * second list are drawn tinted on a cyan background. The adapter stores both list references as
 * given, so the caller marks a row as selected by changing that second list.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Activity.VideoPlayActivity;
import com.mineLia.app.MLM_ADS.Model.PostClassifiedDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class PostVideoReportAdapter extends RecyclerView.Adapter<PostVideoReportAdapter.ViewHolder> {
    public Context context;
    /**
     * videoClassifiedPostArrayList supplies the rows by position. multiplePostSelectArrayList only
     * decides the highlighting, and it is matched through contains, so the model's equality
     * decides what counts as selected.
     */
    public ArrayList<PostClassifiedDataModel> videoClassifiedPostArrayList, multiplePostSelectArrayList;
    /**
     * Holds the last thumbnail URL built by getYoutubeImage; each call with a non-null link
     * overwrites it before returning it.
     */
    String img_url;

    public PostVideoReportAdapter(Context context, ArrayList<PostClassifiedDataModel> videoClassifiedPostArrayList, ArrayList<PostClassifiedDataModel> multiplePostSelectArrayList) {
        this.context = context;
        this.videoClassifiedPostArrayList = videoClassifiedPostArrayList;
        this.multiplePostSelectArrayList = multiplePostSelectArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_ads_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PostClassifiedDataModel postClassifiedDataModel = videoClassifiedPostArrayList.get(position);
        holder._tvTitle.setText(postClassifiedDataModel.getTitle());
        String s = getYoutubeImage(postClassifiedDataModel.getYoutube());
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
        // Both branches set the same four properties, because a recycled holder otherwise keeps
        // the tint and background of the row it showed before.
        if (multiplePostSelectArrayList.contains(videoClassifiedPostArrayList.get(position))) {
            holder._ivVideoPlay.setColorFilter(ContextCompat.getColor(context, R.color.colorTransBg));
            holder._ivVideoImage.setColorFilter(ContextCompat.getColor(context, R.color.colorTransBg));
            holder._linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransBg));
            holder.view.setBackgroundColor(Color.CYAN);
        } else {
            holder._ivVideoImage.clearColorFilter();
            holder._ivVideoPlay.clearColorFilter();
            holder._linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.color));
        }

        // A new listener replaces the old one at each bind, so a recycled holder plays the post
        // that is bound to it now, not an earlier one.
        holder._ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("video_url", postClassifiedDataModel.getYoutube());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoClassifiedPostArrayList.size();
    }

    /**
     * Example: a link whose id is "abc12" gives a URL ending in "/vi/abc12/0.jpg"; a null link
     * returns "" before any parsing.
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
     * Example: "a/b/abc12" gives "abc12". For "a/watch?v=abc12&t=5" the text after the last slash
     * starts with "watch?", so the parsed v parameter "abc12" is returned. A watch link without v
     * gives null.
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String id = "";
        // lastIndexOf gives -1 when there is no "/", so the whole string becomes the id; a
        // trailing "/" gives an empty id; in the watch-page form the id is the "v" parameter.
        id = url.substring(url.lastIndexOf("/") + 1);
        if (id.startsWith("watch?")) {
            id = Uri.parse(url).getQueryParameter("v");
        }
        return id;
    }

    /**
     * Looks up the row views once per inflated layout; view is the whole row, and its background
     * shows the selection state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView _tvTitle;
        public ImageView _ivVideoImage, _ivVideoPlay;
        LinearLayout _linearLayout;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            _tvTitle = itemView.findViewById(R.id.tv_videoAdsItem_title);
            _ivVideoImage = itemView.findViewById(R.id.iv_videoAdsItem_video);
            _ivVideoPlay = itemView.findViewById(R.id.iv_videoAdsItem_videoPlay);
            _linearLayout= itemView.findViewById(R.id.linearLayout);
        }
    }
}

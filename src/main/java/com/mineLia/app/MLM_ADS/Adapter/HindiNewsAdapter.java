/*
 * Backs a RecyclerView that loads news in pages. The constructor attaches a scroll listener to the
 * given RecyclerView, which sets isLoading and calls the OnLoadMoreListener when the end of the
 * list is near. The caller then shows a loading row by adding null to the shared list. It must
 * call setLoaded once the page is handled, or no further page is ever requested. getItemViewType
 * turns null entries into loading rows, and onBindViewHolder fills each real row with the title, a
 * reformatted date and an image.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Activity.NewsDetailsActivity;
import com.mineLia.app.MLM_ADS.Model.HindiDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Paged list of news rows (Hindi, and English through EnglishNewsAdapter) where a null entry in the list is shown as a loading row; a tap
 * opens NewsDetailsActivity.
 */
public class HindiNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Held by reference, so the caller's later additions and removals show once it notifies the
     * adapter.
     */
    ArrayList<HindiDataModel> hindiNewsArrayList;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * How close to the end, in rows, the last visible row may come before the next page is
     * requested.
     */
    private int visibleThreshold = 4;
    private int lastVisibleItem, totalItemCount;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView _tvDate;
        ImageView _ivNewsImage;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_hindiNews_title);
            _tvDate = (TextView) itemView.findViewById(R.id.tv_hindiNews_date);
            _ivNewsImage = (ImageView) itemView.findViewById(R.id.iv_hindiNews_image);
        }
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the cast below runs here
     * and the listener reads that manager on every scroll.
     */
    public HindiNewsAdapter(RecyclerView recyclerView, Context context, ArrayList<HindiDataModel> hindiNewsArrayList) {
        this.context = context;
        this.hindiNewsArrayList = hindiNewsArrayList;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are read fresh on each scroll, so rows added since the last event
                // count at once.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // The request fires only when no load is in progress and at least ten items are
                // loaded, one full page, so a short first page never triggers paging.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && totalItemCount >= 10) {
                    // isLoading stays true until the caller calls setLoaded.
                    isLoading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The caller marks the loading row by adding null to the list.
        return hindiNewsArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type returns null, but getItemViewType produces only 0 and 1.
        if (viewType == VIEW_TYPE_ITEM) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hindi_news_item, parent, false);
            return new HindiNewsAdapter.ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            // Final so that the click listener below opens the item that was bound here, whatever
            // the position holds later.
            final HindiDataModel hindiDataModel = hindiNewsArrayList.get(position);

            HindiNewsAdapter.ViewHolder viewHolder = (HindiNewsAdapter.ViewHolder) holder;
            // Keeps the current typeface family but forces the normal style on a recycled row.
            viewHolder.tvTitle.setTypeface(viewHolder.tvTitle.getTypeface(), Typeface.NORMAL);
            viewHolder.tvTitle.setText(hindiDataModel.getTitle());

            // The raw date is set first so it is still shown when parsing throws.
            viewHolder._tvDate.setText(hindiDataModel.getDate());
            if (!TextUtils.isEmpty(hindiDataModel.getDate())) {

                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // parse reads from the start of the string and ignores trailing text, so a
                    // value with a time after the date still converts.
                    Date date = originalFormat.parse(hindiDataModel.getDate());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    viewHolder._tvDate.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // An empty path skips Glide and shows no_image; a null path would throw on equals.
            if (hindiDataModel.getUpload_file().equals("")) {
                viewHolder._ivNewsImage.setImageResource(R.drawable.no_image);
            } else {
                // contact_ads shows while the image loads, and no_image replaces it if the load
                // fails.
                Glide.with(context).load(hindiDataModel.getUpload_file())
                        .asBitmap()
                        .placeholder(R.drawable.contact_ads)
                        .error(R.drawable.no_image)
                        .into(viewHolder._ivNewsImage);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The details screen receives only the title, description and image path of
                    // the item bound to this row.
                    Intent intent = new Intent(context, NewsDetailsActivity.class);
                    intent.putExtra("title", hindiDataModel.getTitle());
                    intent.putExtra("description", hindiDataModel.getDescription());
                    intent.putExtra("image_url", hindiDataModel.getUpload_file());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row spins without any known progress value.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return hindiNewsArrayList == null ? 0 : hindiNewsArrayList.size();
    }

    /**
     * Clears isLoading so that the next scroll near the end can request another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }

    }

    /**
     * Also used by MenuAdapter for its own paging.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}

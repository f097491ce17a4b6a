/*
 * Lists menu posts with a title, a reformatted date and an image, and asks for more posts as the
 * user scrolls near the end. The constructor hooks a scroll listener onto the given RecyclerView,
 * which must already have a LinearLayoutManager set. That listener fires the registered load-more
 * callback once, then stays quiet until setLoaded clears the isLoading flag. A null entry in the
 * list stands for a loading row, which gets a progress-bar holder, so a caller that appends null
 * gets a spinner row. Tapping a post opens DetailActivity with its title, description and image
 * path.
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
import com.mineLia.app.MLM_ADS.Activity.DetailActivity;
import com.mineLia.app.MLM_ADS.Model.MenuDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    ArrayList<MenuDataModel> menuArrayList;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    private HindiNewsAdapter.OnLoadMoreListener onLoadMoreListener;
    /**
     * Number of rows that may remain between the last visible position and the end of the list
     * when a load is triggered.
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

    public MenuAdapter(RecyclerView recyclerView, Context context, ArrayList<MenuDataModel> menuArrayList) {
        this.context = context;
        this.menuArrayList = menuArrayList;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with 20 items and last visible position 16, 20 <= 16 + 4, so a load
                // starts. A list of fewer than 10 items never triggers one, and neither does any
                // scroll while isLoading is true.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && totalItemCount >= 10) {
                    // isLoading stays true until the caller calls setLoaded, which blocks repeat
                    // requests while scrolling; a load that cannot start calls it at once.
                    isLoading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });

    }

    /**
     * Takes the HindiNewsAdapter listener type. While no listener is set, reaching the end still
     * sets isLoading but calls nothing, so setLoaded is still needed before another trigger.
     */
    public void setOnLoadMoreListener(HindiNewsAdapter.OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot marks the loading row; every non-null entry is a normal post row.
        return menuArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hindi_news_item, parent, false);
            return new MenuAdapter.ViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            final MenuDataModel menuDataModel = menuArrayList.get(position);

            MenuAdapter.ViewHolder viewHolder = (MenuAdapter.ViewHolder) holder;
            viewHolder.tvTitle.setTypeface(viewHolder.tvTitle.getTypeface(), Typeface.NORMAL);
            viewHolder.tvTitle.setText(menuDataModel.getTitle());

            // The raw string is shown first, so a date that fails to parse stays visible as
            // received instead of leaving the view blank.
            viewHolder._tvDate.setText(menuDataModel.getDate());
            if (!TextUtils.isEmpty(menuDataModel.getDate())) {

                try {
                    // Reformats yyyy-MM-dd into dd/MM/yyyy. parse reads from the start of the
                    // string, so any text after the date part, such as a time, is ignored.
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = originalFormat.parse(menuDataModel.getDate());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    viewHolder._tvDate.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // An empty path skips Glide and shows no_image. Otherwise contact_ads shows during the
            // load and no_image on failure.
            if (menuDataModel.getUpload_file().equals("")) {
                viewHolder._ivNewsImage.setImageResource(R.drawable.no_image);
            } else {
                Glide.with(context).load(menuDataModel.getUpload_file())
                        .asBitmap()
                        .placeholder(R.drawable.contact_ads)
                        .error(R.drawable.no_image)
                        .into(viewHolder._ivNewsImage);
            }

            // Set again on every bind, so a recycled row opens the post it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("title", menuDataModel.getTitle());
                    intent.putExtra("description", menuDataModel.getDescription());
                    intent.putExtra("image_url", menuDataModel.getUpload_file());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return menuArrayList == null ? 0 : menuArrayList.size();
    }

    /**
     * Re-arms the scroll trigger; until this runs, scrolling to the end requests nothing more.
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

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}

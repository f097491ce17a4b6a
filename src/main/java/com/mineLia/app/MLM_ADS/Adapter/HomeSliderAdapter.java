/*
 * Keeps pages and the list in step: instantiateItem inflates one home_grid_item, fills its image,
 * adds it to the container and returns that same view as the page key. destroyItem removes it
 * again, and isViewFromObject matches a page to its key by equality. getCount reads the list
 * passed in, which is stored as given, so a later change to it needs notifyDataSetChanged before
 * the pager sees it.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Model.HomeSliderModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

/**
 * ViewPager adapter for the main home slider, showing one image per HomeSliderModel.
 */
public class HomeSliderAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    ArrayList<HomeSliderModel> sliderImageArrayList;

    public HomeSliderAdapter(Context context, ArrayList<HomeSliderModel> sliderImageArrayList) {
        this.context = context;
        this.sliderImageArrayList = sliderImageArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sliderImageArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false because the view is added by hand below, which lets it also be
        // returned as the page key.
        View imageLayout = inflater.inflate(R.layout.home_grid_item, view, false);

        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        HomeSliderModel homeSliderModel = sliderImageArrayList.get(position);

        // getImage() must not be null, since equals is called on it; an empty string shows
        // no_image without any Glide load.
        if (homeSliderModel.getImage().equals("")) {
            imageView.setImageResource(R.drawable.no_image);
        } else {
            // Glide shows contact_ads while the bitmap loads and swaps in no_image if the load
            // fails.
            Glide.with(context).load(homeSliderModel.getImage()).asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(imageView);
        }

        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}

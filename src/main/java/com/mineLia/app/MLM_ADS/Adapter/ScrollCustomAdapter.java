/*
 * Shows a list of rate entries, each with its key, its value, and a randomly generated percent
 * change with an up or down icon. The class is abstract: a subclass supplies load(), which
 * onBindViewHolder calls whenever the last row is bound. This lets the subclass react when the end
 * of btcRateArrayList is reached.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mineLia.app.MLM_ADS.Model.BTCModel;
import com.mineLia.app.MLM_ADS.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public abstract class ScrollCustomAdapter extends RecyclerView.Adapter<ScrollCustomAdapter.CustomViewHolder> {

    public List<BTCModel> btcRateArrayList;
    Context mContext;
    /**
     * min and max bound the shown change: nextFloat's [0, 1) is scaled by max minus min (1.0) and
     * shifted by min, giving a value in [-0.5, 0.5).
     */
    Random randomGenerator = new Random();
    float min = -0.5f;
    float max = 0.5f;
    /**
     * A shared formatter whose maximum fraction digits is set to three at every bind, so 0.12345
     * prints as 0.123.
     */
    DecimalFormat df = new DecimalFormat();

    public ScrollCustomAdapter(Context context, List<BTCModel> btcRateArrayList) {
        this.btcRateArrayList = btcRateArrayList;
        mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_btc_rate_item, null);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        final BTCModel btcModel = btcRateArrayList.get(position);

        // The last row also triggers load(), and is filled like every other row.
        if (position >= getItemCount() - 1) {
            load();
        }
        df.setMaximumFractionDigits(3);
        // Example: nextFloat 0.2 gives 0.2 * 1.0 - 0.5 = -0.3, shown as "-0.3 %" with the down
        // icon. A new value is drawn at every bind, so a row shows a different change each time it
        // scrolls back into view.
        float percentChange = randomGenerator.nextFloat() * (max - min) + min;
        holder._tvpercantagePrice.setText(df.format(percentChange) + " %");
        holder._tvName.setText(btcModel.getKey());
        holder._tvPrice.setText(btcModel.getValue());
        // Zero counts as a rise and gets the up icon and its colour.
        if(percentChange < 0)
        {
            Picasso.with(mContext).load(R.drawable.down).into(holder.img_up);
            holder._tvpercantagePrice.setTextColor(Color.parseColor("#EC3030"));
        }else{
            Picasso.with(mContext).load(R.drawable.up).into(holder.img_up);
            holder._tvpercantagePrice.setTextColor(Color.parseColor("#8DCF5F"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,btcModel.getKey(),Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return btcRateArrayList.size();
    }

    /**
     * Called from onBindViewHolder on the UI thread each time the last position is bound, which
     * can happen several times for the same row.
     */
    public abstract void load();

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView _tvpercantagePrice, _tvName, _tvPrice;
        ImageView img_up;
        public CustomViewHolder(View itemView) {
            super(itemView);
            _tvpercantagePrice = itemView.findViewById(R.id.tv_btcRateItem_percantage_price);
            _tvName = itemView.findViewById(R.id.tv_btcRateItem_name);
            _tvPrice = itemView.findViewById(R.id.tv_btcRateItem_price);
            img_up = itemView.findViewById(R.id.img_up);
        }
    }
}

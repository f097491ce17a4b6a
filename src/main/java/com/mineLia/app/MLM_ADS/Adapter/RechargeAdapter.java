/*
 * Shows a fixed set of seven recharge and bill entries and opens the matching recharge screen when
 * one is tapped. Rows come from the two parallel arrays image and name, not from the list passed
 * to the constructor. getItemCount returns the length of image, so both arrays must keep the same
 * length and order. The click handler turns a row's label into a switch key, so every label needs
 * a matching case or tapping it does nothing.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Model.HomeGridItemModel;
import com.mineLia.app.MLM_ADS.R;
import com.mineLia.app.MLM_ADS.RechargeActivity.DTHRechargeActivity;
import com.mineLia.app.MLM_ADS.RechargeActivity.DataCardRechargeActivity;
import com.mineLia.app.MLM_ADS.RechargeActivity.ElectricityRechargeActivity;
import com.mineLia.app.MLM_ADS.RechargeActivity.GasRechargeActivity;
import com.mineLia.app.MLM_ADS.RechargeActivity.MobileRechargeActivity;
import com.mineLia.app.MLM_ADS.RechargeActivity.PostpaidRechargeActivity;
import com.mineLia.app.MLM_ADS.RechargeActivity.TelephoneRechargeActivity;

import java.util.ArrayList;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder>
{
    Context context;
    ArrayList<HomeGridItemModel> gridArrayList;
    /**
     * Icon for each entry, aligned by index with name: index 0 pairs with "Mobile Recharge" and
     * index 6 with "Landline Bill".
     */
    int image[] = {
            R.drawable.smartphone,
            R.drawable.light_bulb,
            R.drawable.postpaid,
            R.drawable.satellite_dish,
            R.drawable.pendrive,
            R.drawable.gas_station,
            R.drawable.telephone
    };
    /**
     * Labels shown in the rows. Lower-cased with whitespace removed, they also serve as the switch
     * keys in onBindViewHolder.
     */
    String name[] = {
            "Mobile Recharge",
            "Electricity Bill",
            "Postpaid Recharge",
            "DTH Recharge",
            "DataCard Recharge",
            "Gas Bill",
            "Landline Bill"
    };
    public RechargeAdapter(Context activity, ArrayList<HomeGridItemModel> gridItemModelArrayList) {
        context = activity;
        this.gridArrayList = gridItemModelArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes both arrays directly, so a position past the shorter array would throw;
        // this is why both lengths must match getItemCount.
        holder._name.setText(name[position]);
        holder._image.setImageResource(image[position]);
        // The listener captures the position from this bind, and that position stays valid because
        // the arrays never change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "DataCard Recharge" becomes "datacardrecharge" and opens
                // DataCardRechargeActivity. The switch has no default, so a label without a case
                // is ignored.
                switch (name[position].toLowerCase().replaceAll("\\s",""))
                {
                    case "mobilerecharge":
                        Intent intent = new Intent(context,MobileRechargeActivity.class);
                        context.startActivity(intent);
                        break;
                    case "postpaidrecharge":
                        Intent intent1 = new Intent(context,PostpaidRechargeActivity.class);
                        context.startActivity(intent1);
                        break;
                    case "dthrecharge":
                        Intent intent2 = new Intent(context,DTHRechargeActivity.class);
                        context.startActivity(intent2);
                        break;
                    case "landlinebill":
                        Intent intent3 = new Intent(context,TelephoneRechargeActivity.class);
                        context.startActivity(intent3);
                        break;
                    case "electricitybill":
                        Intent intent4 = new Intent(context,ElectricityRechargeActivity.class);
                        context.startActivity(intent4);
                        break;
                    case "datacardrecharge":
                        Intent intent5 = new Intent(context,DataCardRechargeActivity.class);
                        context.startActivity(intent5);
                        break;
                    case "gasbill":
                        Intent intent6 = new Intent(context,GasRechargeActivity.class);
                        context.startActivity(intent6);
                        break;

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the icon array and is fixed at seven.
        return image.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView _image;
        TextView _name;
        RelativeLayout _relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            _image = itemView.findViewById(R.id.iv_recharge_item_image);
            _name = itemView.findViewById(R.id.tv_recharge_item_name);
            _relativeLayout = itemView.findViewById(R.id.rv_rechargeItem_RelativeLayout);
        }
    }
}

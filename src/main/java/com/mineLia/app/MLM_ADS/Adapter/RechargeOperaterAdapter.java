/*
 * Lists operators to choose from, each with a logo loaded through Glide and a name, and records
 * the tapped operator for one recharge type. The mFrom code passed to the constructor picks which
 * pair of static fields in API receives the operator's name and id. The hosting activity is then
 * finished with RESULT_OK. setResult gets no data intent, so the choice is kept only in those
 * static API fields.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Model.OperatorDataModel;
import com.mineLia.app.MLM_ADS.Network.API;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

public class RechargeOperaterAdapter extends RecyclerView.Adapter<RechargeOperaterAdapter.ViewHolder> {

    public Context context;
    ArrayList<OperatorDataModel> mOperatorArrayList;
    /**
     * Picks the target fields: 1 mobile, 2 DTH, 3 postpaid, 4 data card, 5 electricity, 6
     * telephone, 7 gas. With any other value a tap does nothing.
     */
    int mFrom;

    public RechargeOperaterAdapter(Context context, ArrayList<OperatorDataModel> operatorArrayList, int from) {
        this.context = context;
        this.mOperatorArrayList = operatorArrayList;
        this.mFrom = from;
    }

    @Override
    public RechargeOperaterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_operator, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RechargeOperaterAdapter.ViewHolder holder, int position) {
        final OperatorDataModel operatorDataModel = mOperatorArrayList.get(position);

        // The placeholder shows while the logo loads, and crossFade fades the loaded image in.
        Glide.with(context)
                .load(operatorDataModel.getImage())
                .placeholder(R.drawable.placeholder_gsi)
                .crossFade()
                .into(holder.ivLogo);
        holder.tvname.setText(operatorDataModel.getName());
        // The click is set on the ripple layout, not the whole row, so only the area that layout
        // covers responds.
        holder._materialRippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case writes both name and id before finishing, so the two always change
                // together. Example: mFrom 2 stores the tapped row's name and id in
                // selectedDTHOperator and selectedDTHId.
                switch (mFrom) {
                    case 1:
                        // v.getContext() is cast to Activity below, so this list must sit inside
                        // an Activity; any other context type would throw ClassCastException.
                        API.selectedOperator = operatorDataModel.getName();
                        API.selectedOperatorID = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                    case 2:
                        API.selectedDTHOperator = operatorDataModel.getName();
                        API.selectedDTHId = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                    case 3:
                        API.selectedPostpaidOperator = operatorDataModel.getName();
                        API.selectedPostpaidID = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                    case 4:
                        API.selectedDataCardOperator = operatorDataModel.getName();
                        API.selectedDataCardID = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                    case 5:
                        API.selectedElectricityOperator = operatorDataModel.getName();
                        API.selectedElectricityID = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                    case 6:
                        API.selectedTelephoneOperator = operatorDataModel.getName();
                        API.selectedTelephoneOperatorID = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                    case 7:
                        API.selectedGasOperator = operatorDataModel.getName();
                        API.selectedGasID = operatorDataModel.getId();
                        ((Activity)v.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity)v.getContext()).finish();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOperatorArrayList.size();
    }


    /**
     * Holds the name, the logo and the ripple wrapper that receives the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvname;
        public ImageView ivLogo;
        MaterialRippleLayout _materialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.txtName);
            ivLogo = itemView.findViewById(R.id.imgLogo);
            _materialRippleLayout = itemView.findViewById(R.id.ripple);
        }
    }
}

/*
 * Lists recharge history records, one row per RechargeReportDataModel, showing status, mobile
 * number, amount, time, operator and reference number as plain text.
 */
package com.mineLia.app.MLM_ADS.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Model.RechargeReportDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

public class RechargeDetailsAdapter extends RecyclerView.Adapter<RechargeDetailsAdapter.ViewHolder>
{
    Context mContext;
    public ArrayList<RechargeReportDataModel> rechargeReportArrayList;

    public RechargeDetailsAdapter(Context context, ArrayList<RechargeReportDataModel> arrayList)
    {
        mContext = context;
        rechargeReportArrayList = arrayList;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext,R.layout.layout_recharge_details,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The status is shown exactly as getStatus returns it, with no mapping or colouring.
        RechargeReportDataModel rechargeReport = rechargeReportArrayList.get(position);

        String status = rechargeReport.getStatus();
        holder.txtStatus.setText(status);
        // Fixed prefixes are added: mobile 12345 and amount 50 show as "+9112345" and "INR 50". A
        // null value shows as the text "null" after its prefix.
        holder.txtMobileNumber.setText("+91"+rechargeReport.getMobile());
        holder.txtAmount.setText("INR "+rechargeReport.getAmount());
        holder.txtTime.setText(rechargeReport.getDate());
        holder.txtOperatorName.setText(rechargeReport.getOpname());
        holder.txtReferenceNumber.setText(rechargeReport.getReferenceno());
    }


    @Override
    public int getItemCount() {
        return rechargeReportArrayList.size();
    }

    /**
     * Static, so it keeps no reference to the adapter; each TextView is looked up once, when the
     * row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOperatorName,txtMobileNumber,txtReferenceNumber,txtTime,txtStatus,txtAmount;
        public ViewHolder(View itemView) {
            super(itemView);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtMobileNumber = itemView.findViewById(R.id.txtMobileNumber);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtOperatorName = itemView.findViewById(R.id.txtOperatorName);
            txtReferenceNumber = itemView.findViewById(R.id.txtReferenceNumber);

        }
    }
}

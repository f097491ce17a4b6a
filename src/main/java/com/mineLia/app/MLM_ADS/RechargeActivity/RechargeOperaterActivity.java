/*
 * Displays the operator list received in the starting Intent as a vertical RecyclerView, handing
 * the list and the mFrom code to RechargeOperaterAdapter. It sets no result itself, so the caller
 * sees RESULT_CANCELED unless the adapter finishes it with a result.
 */
package com.mineLia.app.MLM_ADS.RechargeActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.mineLia.app.MLM_ADS.Adapter.RechargeOperaterAdapter;
import com.mineLia.app.MLM_ADS.Model.OperatorDataModel;
import com.mineLia.app.MLM_ADS.R;

import java.util.ArrayList;

/**
 * Shows the operator list the recharge screen passed in ("model"); mFrom tells the adapter which
 * API fields receive the pick.
 */
public class RechargeOperaterActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RechargeOperaterAdapter rechargeOperaterAdapter;
    ArrayList<OperatorDataModel> operatorArrayList;
    int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_operater);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Operator");

        // operatorArrayList is null if the caller passed no "model" extra, and mFrom falls back to
        // 0 when absent.
        operatorArrayList = getIntent().getParcelableArrayListExtra("model");
        mFrom = getIntent().getIntExtra("mFrom", 0);

        recyclerView = findViewById(R.id.rv_rechargeOperater_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rechargeOperaterAdapter = new RechargeOperaterAdapter(this, operatorArrayList, mFrom);
        recyclerView.setAdapter(rechargeOperaterAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going back from the toolbar returns without a result, which the caller reads as
            // cancelled.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

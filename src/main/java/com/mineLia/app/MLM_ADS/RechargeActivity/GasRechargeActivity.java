/*
 * Runs a gas bill payment screen. On open it loads the wallet balance, tapping the operator field
 * fetches the gas operators and opens RechargeOperaterActivity for a pick, and the recharge button
 * validates the form and posts the payment. Each network call builds its own Retrofit client, runs
 * on the io scheduler, delivers on the main thread and joins one CompositeDisposable that
 * onDestroy disposes. The shared progressDialog is shown before each call and dismissed in every
 * handler, and handleError serves all three calls. The chosen operator comes back through static
 * API fields, which onActivityResult copies into mOperatorId and mOperatorName and then resets.
 */
package com.mineLia.app.MLM_ADS.RechargeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.CheckStatusModel;
import com.mineLia.app.MLM_ADS.Model.OperatorDataModel;
import com.mineLia.app.MLM_ADS.Model.OperatorModel;
import com.mineLia.app.MLM_ADS.Model.WalletModel;
import com.mineLia.app.MLM_ADS.Network.API;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gas bill payment: the same screen and flow as ElectricityRechargeActivity, with the gas
 * operators (mFrom 7).
 */
public class GasRechargeActivity extends AppCompatActivity {

    private EditText edtSelectOperator,edtConsumerNumber,edtAmount;
    private Button _btnRecharge;
    /**
     * Request code that ties startActivityForResult in handleResponseOperater to the check in
     * onActivityResult; both places must use this same value.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Sent with the recharge together with mOperatorName. Only onActivityResult sets these two, so
     * they are null until an operator is picked and blank again after a successful recharge.
     */
    String mOperatorId;
    String mOperatorName;
    CustomProgressDialog progressDialog;
    /**
     * Request id that generateRandomID creates fresh for each recharge attempt.
     */
    String mRandomNumber;
    TextView _walletBalance;
    /**
     * Collects every subscription so that onDestroy can drop all pending replies in one call.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Reused for every operator fetch and cleared before it is refilled, so a second fetch does
     * not append duplicates.
     */
    private ArrayList<OperatorDataModel> gasArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the electricity layout, which is why every view id below carries the electricity
        // prefix.
        setContentView(R.layout.activity_electricity_recharge);

        mCompositeDisposable=new CompositeDisposable();

        AdView mAdView = findViewById(R.id.adView);
        // The banner starts hidden and is then handed to the Constant helpers for loading and
        // listening.
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(GasRechargeActivity.this, mAdView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gas Recharge");

        progressDialog = new CustomProgressDialog(GasRechargeActivity.this,R.drawable.custom_progress_layout);
        _walletBalance = findViewById(R.id.txtWalletBalance);
        edtSelectOperator = findViewById(R.id.edt_electricityActivity_selectOperator);
        edtConsumerNumber = findViewById(R.id.edt_electricityActivity_consumerNumber);
        edtAmount = findViewById(R.id.edt_electricityActivity_amount);
        _btnRecharge = findViewById(R.id.btn_electricityActivity_electricityRecharge);

        edtSelectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while offline does nothing here, and getOperator repeats the same network
                // check.
                if (Constant.isNetworkAvailable(GasRechargeActivity.this))
                {
                    getOperator();
                }
            }
        });

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation, the new request id and the call all happen inside; nothing is sent
                // if checkValidation fails.
                gasRechargeNetCall();
            }
        });

        // The balance loads once here and again after each successful recharge.
        walletBalanceNetCall();

    }


    /**
     * Fetches the wallet balance for the mobile and uid saved in preferences. When offline it
     * returns without showing the dialog or sending anything.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the dialog while the call is pending;
            // each handler dismisses it instead.
            progressDialog.setCancelable(false);

            Retrofit retrofit= new Retrofit.Builder()
                    .baseUrl("https://portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface= retrofit.create(RequestInterface.class);
            // observeOn puts the handlers on the main thread so they can touch views. subscribeOn
            // runs the request on the io scheduler wherever it sits in the chain.
            mCompositeDisposable.add(requestInterface.walletAmount(
                    QuickStartPreferences.getString(this,"mobile"),
                    QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance,this::handleError));
        }
    }

    private void handleResponseBalance(WalletModel walletModel) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null)
                progressDialog.dismiss();
        }

        // On success the balance text comes straight from getData. On failure the server's message
        // is toasted and the old balance stays on screen.
        if(walletModel.isStatus())
        {
            _walletBalance.setText(walletModel.getData());
        }
        else
            Constant.toast(this,walletModel.getMessage());
    }

    /**
     * Shared failure path for the balance, operator and recharge calls: it dismisses the dialog
     * and shows the same toast whatever failed.
     */
    private void handleError(Throwable e) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null)
                progressDialog.dismiss();
        }

        Constant.toast(this,"Network Connection Error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a RESULT_OK reply to the operator request is used. A cancelled pick, such as pressing
     * back in the picker, leaves the earlier choice in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RQS_PICK_OPERATER){
            if(resultCode == RESULT_OK){
                // The pick is read from the static API fields, not from the result Intent, whose
                // data is ignored.
                edtSelectOperator.setText(API.selectedGasOperator);
                mOperatorName = API.selectedGasOperator;
                mOperatorId = API.selectedGasID;
                // Once copied, the shared fields go back to their marker values, so a later result
                // cannot reuse this pick unless something sets them again.
                API.selectedGasID = "0";
                API.selectedGasOperator = "no";
            }
        }
    }

    /**
     * Loads the gas operator list for handleResponseOperater. The dialog is shown only when it is
     * not already up, so a fetch started while another call is pending does not show it twice.
     */
    private void getOperator() {
        if (Constant.isNetworkAvailable(this))
        {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit= new Retrofit.Builder()
                    .baseUrl("https://operators.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface= retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getGasOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater,this::handleError));
        }
    }

    /**
     * Opens the picker only when status equals the string "1"; any other status shows a failure
     * toast and opens nothing.
     */
    private void handleResponseOperater(OperatorModel operatorModel) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null)
                progressDialog.dismiss();
        }


        gasArrayList.clear();
        if (operatorModel.getStatus().equals("1"))
        {
            gasArrayList.addAll(operatorModel.getResponse());
            Intent intent= new Intent(GasRechargeActivity.this,RechargeOperaterActivity.class);
            // Sent as a parcelable list extra, which requires OperatorDataModel to be Parcelable.
            // mFrom 7 tells the picker that this is the gas flow.
            intent.putParcelableArrayListExtra("model",gasArrayList);
            intent.putExtra("mFrom",7);
            // The picker's reply comes back to onActivityResult under RQS_PICK_OPERATER.
            startActivityForResult(intent,RQS_PICK_OPERATER);
        }
        else
        {
            Constant.toast(this,"Failed to fetch data");
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure; for example, with an operator set
     * and an empty consumer number, only the consumer field shows an error. The checks test only
     * for empty text, so a value of spaces passes, and when offline it returns false with no
     * message.
     */
    private boolean checkValidation() {
        String sOperate = edtSelectOperator.getText().toString();
        String sConsumerNumber = edtConsumerNumber.getText().toString();
        String sAmount = edtAmount.getText().toString();

        // The operator field reports through a toast, while the other two fields use setError and
        // take focus.
        if (sOperate.equals("")) {
            Constant.toast(this,"Please Enter the operater");
            return false;
        }
        else if (sConsumerNumber.equals("")) {
            edtConsumerNumber.setError("Please enter the bill number");
            edtConsumerNumber.requestFocus();
            return false;
        }
        else if (sAmount.equals("")) {
            edtAmount.setError("Please Enter the amount");
            edtAmount.requestFocus();
            return false;
        }
        else if (!Constant.isNetworkAvailable(this))
        {
            return false;
        }
        return true;
    }

    /**
     * Builds a 21-character id. First comes a six-digit number from 100000 to 999999, because
     * nextInt(900000) gives 0 to 899999 and 100000 is added. Then come 15 characters drawn from
     * the 36 upper-case letters and digits, for example 482913 followed by 15 such characters.
     */
    public String generateRandomID() {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random random = new Random();
        StringBuilder sb = new StringBuilder(String.valueOf(random.nextInt(900000) + 100000));
        for (int i = 0; i < 15; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Sends the recharge only after validation passes. A new request id is made on each attempt,
     * so a retry after an error goes out under a different id.
     */
    private void gasRechargeNetCall() {

        if (checkValidation()) {
            mRandomNumber = generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit= new Retrofit.Builder()
                    .baseUrl("https://portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface= retrofit.create(RequestInterface.class);
            // Arguments are positional. Uid, consumer number, operator id, amount, request id,
            // mobile and operator name must stay in the order the recharge method declares them.
            mCompositeDisposable.add(requestInterface.recharge(
                    QuickStartPreferences.getString(this,"uid"),
                    edtConsumerNumber.getText().toString(),
                    mOperatorId,edtAmount.getText().toString(),
                    mRandomNumber,
                    QuickStartPreferences.getString(this,"mobile"),mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge,this::handleError));

        }
    }

    /**
     * On success, the form, the operator and the request id are cleared and the balance is
     * reloaded before the server's message appears. On failure the form is kept for another try
     * and only the message is shown.
     */
    private void handleResponseRecharge(CheckStatusModel checkStatusModel) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null)
                progressDialog.dismiss();
        }

        if(checkStatusModel.isStatus())
        {
            edtSelectOperator.setText("");
            edtConsumerNumber.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            // Shows the progress dialog again until the new balance arrives.
            walletBalanceNetCall();
            Constant.Alertdialog(this,checkStatusModel.getMessage());
        }
        else
            Constant.Alertdialog(this,checkStatusModel.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Disposing before super drops replies still in flight, so no handler touches the views of
        // a destroyed screen.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

/*
 * Provides a screen for paying an electricity bill: the user picks an operator, enters a consumer
 * number and an amount, and submits a recharge while the wallet balance is shown at the top.
 * onCreate wires the views and loads the balance. Tapping the operator field fetches the operator
 * list and opens RechargeOperaterActivity for a result, and onActivityResult reads the choice back
 * from static fields on API. The recharge button validates the form, generates a client ID and
 * posts the request. On success the form is cleared and the balance is reloaded. Every RxJava call
 * shares one progress dialog and one CompositeDisposable, which onDestroy disposes; getOperator1
 * and electricityRechargeNetCall1 do the same two requests through Volley instead.
 */
package com.mineLia.app.MLM_ADS.RechargeActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ElectricityRechargeActivity extends AppCompatActivity {

    private EditText edtSelectOperator,edtConsumerNumber,edtAmount;
    private Button _btnRecharge;
    /**
     * Request code passed to startActivityForResult when the picker is launched, and checked again
     * in onActivityResult to recognise that result.
     */
    private int RQS_PICK_OPERATER = 101;
    RelativeLayout relativeLayout;
    /**
     * Operator id and name are filled only from the picker result in onActivityResult, sent with
     * the recharge, and reset to "" after a successful one.
     */
    String mOperatorId;
    String mOperatorName;
    /**
     * One dialog is shared by every network call; each success or error handler dismisses it.
     */
    CustomProgressDialog progressDialog;
    /**
     * Client ID for the current recharge, regenerated by generateRandomID on every submit.
     */
    String mRandomNumber;
    TextView _walletBalance;
    /**
     * Collects every Retrofit/Rx subscription so onDestroy can dispose them, which stops the
     * handlers touching views after the activity is destroyed.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Reused buffer that is cleared before each fill and then handed to the picker;
     * putParcelableArrayListExtra requires its elements to be Parcelable.
     */
    private ArrayList<OperatorDataModel> electricityArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_recharge);

        // Must be created before walletBalanceNetCall at the end of onCreate, because that call
        // adds its subscription to it.
        mCompositeDisposable=new CompositeDisposable();

        AdView mAdView = findViewById(R.id.adView);
        // The banner starts hidden before the ad request and listener are set up through Constant.
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(ElectricityRechargeActivity.this, mAdView);

        // getSupportActionBar returns null when the theme has no action bar, so these calls rely
        // on the layout's theme providing one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Electricity Recharge");

        progressDialog = new CustomProgressDialog(ElectricityRechargeActivity.this,R.drawable.custom_progress_layout);
        _walletBalance = findViewById(R.id.txtWalletBalance);
        edtSelectOperator = findViewById(R.id.edt_electricityActivity_selectOperator);
        edtConsumerNumber = findViewById(R.id.edt_electricityActivity_consumerNumber);
        edtAmount = findViewById(R.id.edt_electricityActivity_amount);
        _btnRecharge = findViewById(R.id.btn_electricityActivity_electricityRecharge);
        relativeLayout = findViewById(R.id.rl_electricity_recharge);

        edtSelectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no else branch, so a tap while offline simply does nothing here.
                if (Constant.isNetworkAvailable(ElectricityRechargeActivity.this))
                {
                    getOperator();
                }
            }
        });

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                electricityRechargeNetCall();
            }
        });

        // Loads the balance once at startup; it is reloaded again only after a recharge.
        walletBalanceNetCall();

    }


    /**
     * Builds a fresh Retrofit client on every call and sends the stored "mobile" and "uid"
     * preferences. Work runs on the io scheduler and results arrive on the main thread. When the
     * device is offline, nothing is shown, not even the dialog.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit= new Retrofit.Builder()
                    .baseUrl("https://portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface= retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.walletAmount(
                    QuickStartPreferences.getString(this,"mobile"),
                    QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance,this::handleError));
        }
    }

    /**
     * Dismisses the dialog, then shows the returned data as the balance text when the status flag
     * is true, or toasts the server message otherwise.
     */
    private void handleResponseBalance(WalletModel walletModel) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null)
                progressDialog.dismiss();
        }

        if(walletModel.isStatus())
        {
            _walletBalance.setText(walletModel.getData());
        }
        else
            Constant.toast(this,walletModel.getMessage());
    }

    /**
     * Shared error path for all three Rx calls. Any Throwable, whether a network failure or a
     * response that failed to convert, gives the same generic toast.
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
        // Maps the action bar's home arrow to the back action; the event still goes on to the
        // superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, the picker's choice is copied from the static API fields, which are then
        // reset to "0" and "no" so a later pick does not see this one. A cancelled pick leaves the
        // previous operator in place.
        if(requestCode == RQS_PICK_OPERATER){
            if(resultCode == RESULT_OK){
                edtSelectOperator.setText(API.selectedElectricityOperator);
                mOperatorName = API.selectedElectricityOperator;
                mOperatorId = API.selectedElectricityID;
                API.selectedElectricityID = "0";
                API.selectedElectricityOperator = "no";
            }
        }
    }

    /**
     * Fetches the operator list from a separate base URL, then opens the picker through
     * handleResponseOperater.
     */
    private void getOperator() {
        if (Constant.isNetworkAvailable(this))
        {
            // The isShowing guard avoids showing the dialog a second time if another call, such as
            // the startup balance load, still has it open.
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
            mCompositeDisposable.add(requestInterface.getElectricityOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater,this::handleError));
        }
    }

    /**
     * The list is cleared before the status check, so a failed fetch leaves it empty. Status is
     * compared with the string "1", and on a match the whole response list is forwarded to the
     * picker together with mFrom = 5.
     */
    private void handleResponseOperater(OperatorModel operatorModel) {
        if(progressDialog.isShowing()){
            if(progressDialog!=null)
                progressDialog.dismiss();
        }


        electricityArrayList.clear();
        if (operatorModel.getStatus().equals("1"))
        {
            electricityArrayList.addAll(operatorModel.getResponse());
            Intent intent= new Intent(ElectricityRechargeActivity.this,RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model",electricityArrayList);
            intent.putExtra("mFrom",5);
            startActivityForResult(intent,RQS_PICK_OPERATER);
        }
        else
        {
            Constant.toast(this,"Failed to fetch data");
        }
    }

    /**
     * Volley version of getOperator. It parses the JSON by hand, reading "id", "operatorname" and
     * "operator_image" into each OperatorDataModel, then launches the picker the same way. Unlike
     * getOperator, it does not check the network first.
     */
    private void getOperator1() {
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue requestQueue= Volley.newRequestQueue(ElectricityRechargeActivity.this);
        StringRequest stringRequest= new StringRequest(Request.Method.GET, API.OPERATOR_ELECTRICITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response: ",response.toString());
                progressDialog.dismiss();

                try
                {
                    JSONObject jsonObject= new JSONObject(response);

                    if(jsonObject.getString("status").equals("1"))
                    {
                        electricityArrayList.clear();
                        JSONArray jsonArray= jsonObject.getJSONArray("response");

                        // Any missing key throws JSONException, which aborts the loop before the
                        // picker is launched; the dialog has already been dismissed.
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1= jsonArray.getJSONObject(i);
                            OperatorDataModel operatorDataModel= new OperatorDataModel();

                            operatorDataModel.setId(jsonObject1.getString("id"));
                            operatorDataModel.setName(jsonObject1.getString("operatorname"));
                            operatorDataModel.setImage(jsonObject1.getString("operator_image"));


                            electricityArrayList.add(operatorDataModel);
                        }
                        Intent intent= new Intent(ElectricityRechargeActivity.this,RechargeOperaterActivity.class);
                        intent.putParcelableArrayListExtra("model",electricityArrayList);
                        intent.putExtra("mFrom",5);
                        startActivityForResult(intent,RQS_PICK_OPERATER);
                    }
                    else
                        Toast.makeText(ElectricityRechargeActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                }
                catch (Exception e2)
                {
                    Log.e("Error: ",e2.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // The dialog is dismissed first in every case. Only timeouts and lost connections
                // reach the user; the other types are only logged. In Volley NoConnectionError
                // extends NetworkError, so it has to be tested before the NetworkError branch to
                // get the toast.
                if((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                {
                    Toast.makeText(ElectricityRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof AuthFailureError)
                {

                }
                else if(error instanceof ServerError)
                {
                    Log.e("Server error",error.toString());
                }
                else if(error instanceof NetworkError)
                {
                    Log.e("Network error",error.toString());
                }
                else if(error instanceof ParseError)
                {
                    Log.e("Parse Error ",""+error.toString());
                }
            }
        })
        {
            // Returns an empty map, so the request carries no form parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                super.getParams();
                Map<String, String> params = new HashMap<>();

                return params;
            }

            // Rebuilding keeps the status code, body, notModified flag and timing, so the
            // superclass can parse with an empty header map.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Substitute an empty header map when the response carries none
                if (response.headers == null)
                {
                    response = new NetworkResponse(response.statusCode, response.data, Collections.<String, String>emptyMap(),
                            response.notModified, response.networkTimeMs);
                }
                return super.parseNetworkResponse(response);
            }
        };
        // With Volley's defaults (one retry, backoff multiplier 1), the first attempt waits 8000
        // ms and the retry waits 8000 + 8000 × 1 = 16000 ms before the error listener fires.
        int socketTimeout = 8000;//8 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Checks run in order and stop at the first failure: operator, consumer number, amount, then
     * network. Only emptiness is checked, so whitespace or a non-numeric amount passes. The
     * network failure returns false without any message from this method.
     */
    private boolean checkValidation() {
        String sOperate = edtSelectOperator.getText().toString();
        String sConsumerNumber = edtConsumerNumber.getText().toString();
        String sAmount = edtAmount.getText().toString();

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
     * Six digits from nextInt(900000) + 100000, which gives 100000 to 999999, followed by 15
     * characters drawn from the 36 listed. The result is always 21 characters long, for example 6
     * digits + 15 = 21. Uniqueness is not checked.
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
     * Runs only after checkValidation passes and sets a new client ID before sending. The
     * arguments are positional and must follow the order of RequestInterface.recharge: uid,
     * consumer number, operator id, amount, client ID, mobile, operator name.
     */
    private void electricityRechargeNetCall() {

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
   * On success the form and the operator and ID fields are cleared, the balance is refreshed, and
   * the server message is shown in an alert. On failure only the alert appears, and the inputs are
   * kept so the user can retry.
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
            // The dialog dismissed above is shown again by this call until the new balance
            // arrives.
            walletBalanceNetCall();
            Constant.Alertdialog(this,checkStatusModel.getMessage());
        }
        else
            Constant.Alertdialog(this,checkStatusModel.getMessage());
    }

    /**
     * Volley version of the recharge. It puts every parameter in the POST URL's query string,
     * takes "trackid" from the "userid" preference and "opname" from the operator field's text,
     * and shows the server message in an indefinite Snackbar whose Dismiss action only closes it.
     */
    private void electricityRechargeNetCall1() {

        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            mRandomNumber = generateRandomID();
            // Uri.Builder percent-encodes each appended value, so input containing spaces or
            // symbols still forms a valid URL.
            Uri.Builder builder = Uri.parse(API.RECHARGE_API_URL).buildUpon();
            builder.appendQueryParameter("number", edtConsumerNumber.getText().toString());
            builder.appendQueryParameter("provider_id", mOperatorId);
            builder.appendQueryParameter("amount", edtAmount.getText().toString());
            builder.appendQueryParameter("client_id",mRandomNumber);
            builder.appendQueryParameter("trackid",QuickStartPreferences.getString(ElectricityRechargeActivity.this,"userid"));
            builder.appendQueryParameter("opname",edtSelectOperator.getText().toString());
            String url = builder.build().toString();
            RequestQueue requestQueue= Volley.newRequestQueue(ElectricityRechargeActivity.this);
            StringRequest stringRequest= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response: ",response.toString());
                    progressDialog.dismiss();

                    try
                    {
                        final JSONObject jsonObject= new JSONObject(response);
                        Snackbar.make(relativeLayout, jsonObject.getString("message"), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();

                        jsonObject.getString("status");
                    }
                    catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    catch (Exception e2)
                    {
                        Log.e("Error: ",e2.toString());
                    }
                    finally {
                        edtSelectOperator.setText("");
                        edtConsumerNumber.setText("");
                        edtAmount.setText("");
                        mOperatorId = "";
                        mRandomNumber = "";
                        mOperatorName = "";
                        walletBalanceNetCall();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();

                    if((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    {
                        Toast.makeText(ElectricityRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                    else if(error instanceof AuthFailureError)
                    {

                    }
                    else if(error instanceof ServerError)
                    {
                        Log.e("Server error",error.toString());
                    }
                    else if(error instanceof NetworkError)
                    {
                        Log.e("Network error",error.toString());
                    }
                    else if(error instanceof ParseError)
                    {
                        Log.e("Parse Error ",""+error.toString());
                    }
                }
            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // Substitute an empty header map when the response carries none
                    if (response.headers == null)
                    {
                        response = new NetworkResponse(response.statusCode, response.data, Collections.<String, String>emptyMap(),
                                response.notModified, response.networkTimeMs);
                    }
                    return super.parseNetworkResponse(response);
                }
            };
            int socketTimeout = 8000;//8 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels pending Rx calls, so their handlers never run
        // against a destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

/*
 * Runs a DTH recharge screen: the user picks an operator, enters a customer id and an amount,
 * submits a recharge, and sees the wallet balance, which is refreshed after a successful recharge.
 * Tapping the operator field fetches the operator list, which opens RechargeOperaterActivity, and
 * onActivityResult reads the choice back from static fields on API. Balance, operator and recharge
 * calls go through Retrofit with RxJava. Each subscription is added to mCompositeDisposable, which
 * onDestroy disposes. progressDialog is shown before a call and dismissed by the matching result
 * or error handler. getOperator1 and dthRechargeNetCall1 perform the same steps with Volley and
 * hand-parsed JSON.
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

public class DTHRechargeActivity extends AppCompatActivity {

    /**
     * Acts as a tap target that starts operator selection; its text is filled from the picked
     * operator and is what checkValidation tests.
     */
    private EditText edtSelectOperatorName;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Cleared and refilled on each operator fetch before it is passed to the picker as a
     * parcelable extra.
     */
    private ArrayList<OperatorDataModel> dthArrayList =new ArrayList<>();
    private EditText edtCustomerID;
    private EditText edtAmount;
    private Button _btnRecharge;
    /**
     * Operator name and id come from the picker result, and the random number is the client
     * reference generated for each recharge; all three are reset to "" after a successful
     * recharge.
     */
    String mOperatorName,mOperatorId,mRandomNumber;
    RelativeLayout relativeLayout;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared by every request path; handlers check isShowing before dismissing it.
     */
    CustomProgressDialog progressDialog;
    TextView _walletBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthrecharge);

        // Has to exist before walletBalanceNetCall at the end of onCreate adds its subscription.
        mCompositeDisposable = new CompositeDisposable();
        //Ads
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(this,mAdView);

        // Shows the up arrow, which onOptionsItemSelected turns into onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DTH Recharge");
        progressDialog=new CustomProgressDialog(this,R.drawable.custom_progress_layout);
        _walletBalance=findViewById(R.id.txtWalletBalance);
        edtSelectOperatorName =findViewById(R.id.edt_dthRechargeActivity_selectOperator);
        edtCustomerID =findViewById(R.id.edt_dthRechargeActivity_customer_id);
        edtAmount =findViewById(R.id.edt_dthRechargeActivity_amount);
        _btnRecharge =findViewById(R.id.btn_dthRechargeActivity_dthRecharge);
        relativeLayout = (RelativeLayout)findViewById(R.id.rl_dth_recharge);
        edtSelectOperatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Constant.isNetworkAvailable reports no connection, the tap does nothing
                // further here.
                if(Constant.isNetworkAvailable(DTHRechargeActivity.this))
                {
                    getOperator();
                }

            }
        });

        // Validation and the network check happen inside dthRechargeNetCall, so every tap reaches
        // it.
        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CALL DTH RECHARGE API
                dthRechargeNetCall();
            }
        });

        //GET WALLET AMOUNT
        walletBalanceNetCall();

    }

    /**
     * Loads the balance for the stored "mobile" and "uid" preferences; with no network it returns
     * at once and the dialog stays hidden.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new Retrofit instance is built on every call; the RxJava2 adapter lets
            // RequestInterface return Rx types, and Gson maps the JSON into the model classes.
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl("https://recharge-portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface=retrofit.create(RequestInterface.class);
            // subscribeOn runs the request on the io scheduler wherever it sits in the chain,
            // while observeOn delivers the result to the main thread so the handlers can update
            // views.
            mCompositeDisposable.add(requestInterface.walletAmount(QuickStartPreferences.getString(this, "mobile"),QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance,this::handleError));

        }
    }

    //handle response balance
    private void handleResponseBalance(WalletModel walletModel) {
        // Dismisses the dialog first, so it closes whatever the outcome.
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        // On success the balance text is getData() as returned; otherwise the server's message is
        // shown in a toast.
        if(walletModel.isStatus())
        {
            _walletBalance.setText(walletModel.getData());
        }
        else {
            Constant.toast(this,walletModel.getMessage());
        }
    }

    //handle error
    private void handleError(Throwable throwable) {
        // Shared by all three Retrofit subscriptions; every failure gets the same generic toast,
        // whatever its cause.
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        Constant.toast(this,"Network Connection Error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home item is handled here, and the super call still runs for it too.
        if(item.getItemId() == android.R.id.home){
            // app icon in action bar clicked; go to parent activity.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked operator is read from static fields on API rather than from data, and those
        // fields are reset to "0" and "no" once copied.
        if (requestCode == RQS_PICK_OPERATER) {
            if (resultCode == RESULT_OK) {
                edtSelectOperatorName.setText(API.selectedDTHOperator);
                // The trimmed name is sent with the recharge, while the field shows the untrimmed
                // text.
                mOperatorName = API.selectedDTHOperator.trim();
                mOperatorId = API.selectedDTHId;
                API.selectedDTHId="0";
                API.selectedDTHOperator="no";
            }
        }
    }

    /**
     * Requests the DTH operator list, showing the dialog only if it is not already up;
     * handleResponseOperater or handleError dismisses it.
     */
    private void getOperator()
    {
        if(Constant.isNetworkAvailable(this))
        {
            if(!progressDialog.isShowing())
            {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl("https://operator-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface=retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getDTHOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater,this::handleError));

        }
    }

    /**
     * Clears the list before checking the status, so a failed fetch leaves it empty; on success
     * the full response list goes to the picker with mFrom 2, and the choice comes back under
     * RQS_PICK_OPERATER.
     */
    private void handleResponseOperater(OperatorModel operatorModel) {
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        dthArrayList.clear();
        // Status arrives as a string, and only exactly "1" counts as success.
        if(operatorModel.getStatus().equals("1"))
        {
            dthArrayList.addAll(operatorModel.getResponse());

            Intent intent=new Intent(this,RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model",dthArrayList);
            intent.putExtra("mFrom",2);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        }
        else {
            Constant.toast(this,"Failed to fetch data");
        }
    }

    /**
     * Does the same job as getOperator with Volley: it fetches API.OPERATOR_DTH as text, builds
     * each OperatorDataModel from "id", "operatorname" and "operator_image", and opens the same
     * picker.
     */
    private void getOperator1()
    {
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Creates a new RequestQueue on every call.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, API.OPERATOR_DTH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response: ",response.toString());
                        progressDialog.dismiss();
                        try {
                            // Bad JSON or a missing key throws JSONException, which is only
                            // printed; the dialog has already been dismissed by then.
                            JSONObject jsonObject=new JSONObject(response);
                            String status=jsonObject.getString("status");
                            if(status.equals("1"))
                            {
                                dthArrayList.clear();
                                JSONArray jsonArray=jsonObject.getJSONArray("response");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    OperatorDataModel operatorDataModel=new OperatorDataModel();
                                    operatorDataModel.setId(jsonObject1.getString("id"));
                                    operatorDataModel.setName(jsonObject1.getString("operatorname"));
                                    operatorDataModel.setImage(jsonObject1.getString("operator_image"));

                                    dthArrayList.add(operatorDataModel);
                                }
                                Intent intent=new Intent(DTHRechargeActivity.this,RechargeOperaterActivity.class);
                                intent.putParcelableArrayListExtra("model",dthArrayList);
                                intent.putExtra("mFrom",2);
                                startActivityForResult(intent, RQS_PICK_OPERATER);
                            }
                            else {
                                Toast.makeText(DTHRechargeActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e)
                        {
                            Log.e("Error: ",e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Only timeout and no-connection errors reach the user as a toast; auth
                        // failures do nothing, and the other error types are only logged.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(DTHRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                            Log.e("Server error",error.toString());
                        } else if (error instanceof NetworkError) {
                            Log.e("Network error",error.toString());
                        } else if (error instanceof ParseError) {
                            Log.e("Parse Error ",""+error.toString());
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                super.getParams();

                // The value from super.getParams is discarded, and an empty map is returned.
                Map<String,String> mParams=new HashMap<>();
                return mParams;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // StringRequest's parsing reads the headers to pick a charset, so a null header
                // map is replaced with an empty one before delegating.
                return super.parseNetworkResponse(processServerResponse(response));
            }
            public  NetworkResponse processServerResponse(NetworkResponse response) {
                NetworkResponse networkResponse = response;
                if(networkResponse.headers == null)
                {
                    // cant just set a new empty map because the member is final.
                    networkResponse = new NetworkResponse(
                            response.statusCode,
                            response.data,
                            Collections.<String, String>emptyMap(), // this is the important line, set an empty but non-null map.
                            response.notModified,
                            response.networkTimeMs);
                }
                return networkResponse;
            }
        };
        // The first attempt gets 8000 ms. With a backoff multiplier of 1.0, Volley adds timeout ×
        // 1.0 after a failure, so the one default retry (DEFAULT_MAX_RETRIES is 1) waits 16000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the operator text, then the customer id, then the amount, and stops at the first
     * empty one. It returns true only when all three are non-empty and a network is available.
     * Only emptiness is tested, and the operator field's text is checked, not mOperatorId.
     */
    private boolean checkValidation()
    {
        String mOperatorName=edtSelectOperatorName.getText().toString();
        String mCustomerId=edtCustomerID.getText().toString();
        String mAmount=edtAmount.getText().toString();
        if(mOperatorName.equals("") )
        {
            // The operator field reports through a toast, while the other two fields use setError
            // and take focus.
            Constant.toast(this,"Please Enter the operater name");
            return false;
        }
        else if(mCustomerId.equals("") )
        {
            edtCustomerID.setError("Please Enter the customer id?");
            edtCustomerID.requestFocus();
            return false;
        }
        else if(mAmount.equals("") )
        {
            edtAmount.setError("Please Enter the amount?");
            edtAmount.requestFocus();
            return false;
        }
        else if(Constant.isNetworkAvailable(this))
        {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Builds a 21-character reference: a six-digit prefix from 100000 to 999999 (nextInt(900000)
     * gives 0–899999, plus 100000), followed by 15 characters drawn from A–Z and 0–9. An example
     * is "482913" plus "K3Z9QW0XA7LMB2P". Nothing here checks for repeats.
     */
    public  String generateRandomID()
    {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(random.nextInt(900000)+100000));
        for (int i = 0; i < 15; i++) {
            stringBuilder.append(chars[random.nextInt(chars.length)]);
        }
        //return an alphanumeric string
        return stringBuilder.toString();
    }

    /**
     * After validation passes, sets a fresh reference, shows the dialog and posts the recharge;
     * the reply goes to handleResponseRecharge, and failures go to handleError.
     */
    private void dthRechargeNetCall()
    {
        if(checkValidation())
        {
            mRandomNumber=generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl("https://recharge-portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface=retrofit.create(RequestInterface.class);
            // Arguments are, in order: uid, customer id, operator id, amount, reference, mobile
            // and operator name. They must match the parameter order of RequestInterface.recharge.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(this,"uid"),edtCustomerID.getText().toString()
            ,mOperatorId,edtAmount.getText().toString(),mRandomNumber,QuickStartPreferences.getString(this,"mobile"),mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge,this::handleError));

        }

    }

    /**
     * Dismisses the dialog, and then shows the server message in an alert whether or not the
     * recharge succeeded.
     */
    private void handleResponseRecharge(CheckStatusModel checkStatusModel) {
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        // Only on success are the fields and the operator and reference state cleared and the
        // balance reloaded; on failure the inputs stay filled.
        if(checkStatusModel.isStatus())
        {
            edtSelectOperatorName.setText("");
            edtCustomerID.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            //CALL WALLET AMOUNT
            walletBalanceNetCall();
            // walletBalanceNetCall shows the dialog again before this alert appears, and its own
            // handler dismisses it.
            Constant.Alertdialog(this,checkStatusModel.getMessage());
        }
        else {
            Constant.Alertdialog(this,checkStatusModel.getMessage());
        }
    }

    /**
     * Volley form of the recharge: every value goes as a query parameter on API.RECHARGE_API_URL,
     * sent as a POST. trackid comes from the "userid" preference rather than "uid".
     */
    private void dthRechargeNetCall1()
    {
        if(checkValidation())
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            //GENERATE RANDOM NUMBER
            mRandomNumber=generateRandomID();
            // appendQueryParameter encodes each value, so spaces or symbols in the operator name
            // stay in one parameter.
            Uri.Builder uri= Uri.parse(API.RECHARGE_API_URL).buildUpon();
            uri.appendQueryParameter("number",edtCustomerID.getText().toString());
            uri.appendQueryParameter("provider_id",mOperatorId);
            uri.appendQueryParameter("amount",edtAmount.getText().toString());
            uri.appendQueryParameter("client_id",mRandomNumber);
            uri.appendQueryParameter("trackid",QuickStartPreferences.getString(this,"userid"));
            uri.appendQueryParameter("opname",mOperatorName);
            String myUrl=uri.build().toString();

            RequestQueue requestQueue= Volley.newRequestQueue(this);
            StringRequest stringRequest=new StringRequest(Request.Method.POST,myUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response: ",response.toString());
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                String message=jsonObject.getString("message");

                                // The server message stays until dismissed; the Dismiss action's
                                // listener is empty, but tapping a Snackbar action closes it
                                // anyway.
                                Snackbar.make(relativeLayout,jsonObject.getString("message"),Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Dismiss", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        })
                                        .show();

                                // The status is read but not used, so success and failure look the
                                // same to the user apart from the message text.
                                String status=jsonObject.getString("status");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e)
                            {
                                Log.e("Error: ",e.toString());
                            }
                            finally {
                                // The finally block resets the form and reloads the balance
                                // whether the reply parsed or not, so even an unreadable response
                                // clears the inputs.
                                edtSelectOperatorName.setText("");
                                edtCustomerID.setText("");
                                edtAmount.setText("");
                                mOperatorId = "";
                                mRandomNumber = "";
                                mOperatorName = "";
                                //CALL WALLET AMOUNT
                                walletBalanceNetCall();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // Error handling matches getOperator1: the user sees a toast only for
                            // timeout and no-connection errors.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(DTHRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof AuthFailureError) {
                            } else if (error instanceof ServerError) {
                                Log.e("Server error",error.toString());
                            } else if (error instanceof NetworkError) {
                                Log.e("Network error",error.toString());
                            } else if (error instanceof ParseError) {
                                Log.e("Parse Error ",""+error.toString());
                            }
                        }
                    })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // Same null-headers guard as in getOperator1 before StringRequest parses the
                    // body.
                    return super.parseNetworkResponse(processServerResponse(response));
                }
                public  NetworkResponse processServerResponse(NetworkResponse response) {
                    NetworkResponse networkResponse = response;
                    if(networkResponse.headers == null)
                    {
                        // cant just set a new empty map because the member is final.
                        networkResponse = new NetworkResponse(
                                response.statusCode,
                                response.data,
                                Collections.<String, String>emptyMap(), // this is the important line, set an empty but non-null map.
                                response.notModified,
                                response.networkTimeMs);
                    }
                    return networkResponse;
                }
            };
            // The retry policy is the same as for the operator fetch: 8000 ms, then one retry at
            // 16000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            requestQueue.add(stringRequest);
        }

    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending Retrofit subscriptions, so their handlers do not run against a
        // destroyed activity; the Volley requests are not part of this container.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

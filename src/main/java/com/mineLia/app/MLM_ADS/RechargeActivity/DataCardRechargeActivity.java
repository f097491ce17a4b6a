/*
 * Runs a data card recharge screen: the user picks an operator from a server-supplied list, types
 * a card number and amount, submits a recharge, and sees the wallet balance. Opening the screen
 * fetches the balance. Tapping the operator field fetches the operator list and opens a picker
 * activity for a result, and the chosen operator comes back through static fields on API into
 * mOperatorName and mOperatorId. The recharge button validates the form, makes a client id, sends
 * the recharge, and on success clears the form and fetches the balance again. The Retrofit/RxJava
 * calls share one progress dialog and one CompositeDisposable, and the Volley methods perform the
 * same operator fetch and recharge with hand-parsed JSON.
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

public class DataCardRechargeActivity extends AppCompatActivity {
    private EditText edtCurrentOperator, edtDataCardNumber, edtAmount;
    private Button _btnRecharge;
    /**
     * Request code passed to startActivityForResult when the operator picker is opened;
     * onActivityResult only acts on results carrying this code.
     */
    private int RQS_PICK_OPERATER = 101;
    /**
     * Operators from the most recent fetch; each fetch clears it before refilling, so the picker
     * only receives the latest server list.
     */
    private ArrayList<OperatorDataModel> dataCardArrayList=new ArrayList<>();
    CustomProgressDialog progressDialog;
    RelativeLayout relativeLayout;
    /**
     * mOperatorId and mOperatorName are set only when the picker returns RESULT_OK, and are
     * blanked after a recharge; checkValidation checks the operator text field, not these fields,
     * before they are sent.
     */
    String mRandomNumber,mOperatorId,mOperatorName;
    TextView _walletBalance;
    /**
     * Collects every Rx subscription so that onDestroy can dispose them all at once, and no
     * handler then runs against a destroyed screen.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_card_recharge);
        // Must exist before walletBalanceNetCall at the end of onCreate adds its subscription to
        // it.
        mCompositeDisposable = new CompositeDisposable();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Hiding Is Done In this Method
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(this, mAdView);

        // The up arrow is handled in onOptionsItemSelected, which maps android.R.id.home to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Datacard Recharge");

        progressDialog = new CustomProgressDialog(DataCardRechargeActivity.this, R.drawable.custom_progress_layout);
        _walletBalance = (TextView) findViewById(R.id.txtWalletBalance);

        edtCurrentOperator = (EditText) findViewById(R.id.edt_dataCardActivity_currentOperater);
        edtDataCardNumber = (EditText) findViewById(R.id.edt_dataCardActivity_cardNumber);
        edtAmount = (EditText) findViewById(R.id.edt_dataCardActivity_amount);
        _btnRecharge = (Button) findViewById(R.id.btn_dataCardActivity_dataCardRecharge);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_dataCard_recharge);

        // Tapping the operator field starts the fetch-then-pick flow; when isNetworkAvailable
        // returns false no request is made here.
        edtCurrentOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)) {
                    getOperator();
                }
            }
        });
        // The recharge button goes through dataCardRechargeNetCall, which validates the form again
        // before sending anything.
        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)) {
                    dataCardRechargeNetCall();
                }
            }
        });
        // The balance is loaded once when the screen opens and again after each successful
        // recharge.
        walletBalanceNetCall();
    }


    /**
     * Builds a fresh Retrofit client and asks for the wallet amount using the stored "mobile" and
     * "uid" preferences; the dialog is made non-cancelable so it stays up until
     * handleResponseBalance or handleError dismisses it.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn(io) runs the HTTP call off the main thread, and observeOn(mainThread)
            // delivers the result where the handlers can touch views.
            mCompositeDisposable.add(requestInterface.walletAmount(QuickStartPreferences.getString(this, "mobile"), QuickStartPreferences.getString(this, "uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance, this::handleError));
        }
    }

    /**
     * Hides the dialog, then shows the returned balance text when status is true, or toasts the
     * server's message otherwise.
     */
    private void handleResponseBalance(WalletModel walletModel) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        if (walletModel.isStatus()) {
            _walletBalance.setText(walletModel.getData());
        } else {
            Constant.toast(DataCardRechargeActivity.this, walletModel.getMessage());
        }
    }


    /**
     * The error callback shared by all three Rx calls, so any failure of the balance, operator or
     * recharge request gives the same toast and dismisses the shared dialog.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        Constant.toast(DataCardRechargeActivity.this, "Network Connection Error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The picked operator is read from static fields on API, not from the result Intent; they are
     * reset to "0" and "no" afterwards so a later pick cannot reuse a stale choice. The name is
     * trimmed for sending, while the field shows it untrimmed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQS_PICK_OPERATER) {
            if (resultCode == RESULT_OK) {
                edtCurrentOperator.setText(API.selectedDataCardOperator);
                mOperatorName = API.selectedDataCardOperator.trim();
                mOperatorId = API.selectedDataCardID;
                API.selectedDataCardID = "0";
                API.selectedDataCardOperator = "no";
            }
            }
        }

    /**
     * The dialog is shown only if it is not already up, since this tap can happen while the
     * balance request from onCreate is still pending.
     */
    private void getOperator() {
        if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)) {
            if (!progressDialog.isShowing()){
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://operator-api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.getDataCardOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));
        }
    }

    /**
     * Clears the list first; on status "1" it fills the list and opens RechargeOperaterActivity
     * with the list as the "model" extra and mFrom 4, using RQS_PICK_OPERATER so the pick reaches
     * onActivityResult. Any other status only toasts.
     */
    private void handleResponseOperater(OperatorModel operatorModel) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        dataCardArrayList.clear();
        if (operatorModel.getStatus().equals("1")) {
            dataCardArrayList.addAll(operatorModel.getResponse());
            Intent operater = new Intent(DataCardRechargeActivity.this, RechargeOperaterActivity.class);
            operater.putParcelableArrayListExtra("model", dataCardArrayList);
            operater.putExtra("mFrom", 4);
            startActivityForResult(operater, RQS_PICK_OPERATER);
        } else {
            Constant.toast(DataCardRechargeActivity.this, "Failed to fetch data");
        }
    }

    /**
     * Volley form of the operator fetch: it GETs API.OPERATOR_DATACARD, maps each item of the
     * "response" array using the keys id, operatorname and operator_image, and then opens the
     * picker exactly as handleResponseOperater does.
     */
    private void getOperator1() {
        progressDialog.show();
        progressDialog.setCancelable(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, API.OPERATOR_DATACARD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());
                // The dialog is dismissed before parsing, so a JSON failure below is only logged
                // and leaves the screen usable.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        dataCardArrayList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            OperatorDataModel operatorDataModel = new OperatorDataModel();
                            operatorDataModel.setId(jsonObject1.getString("id"));
                            operatorDataModel.setName(jsonObject1.getString("operatorname"));
                            operatorDataModel.setImage(jsonObject1.getString("operator_image"));
                            dataCardArrayList.add(operatorDataModel);
                        }
                        Intent operater = new Intent(DataCardRechargeActivity.this, RechargeOperaterActivity.class);
                        operater.putParcelableArrayListExtra("model", dataCardArrayList);
                        operater.putExtra("mFrom", 4);
                        startActivityForResult(operater, RQS_PICK_OPERATER);
                    } else {
                        Toast.makeText(DataCardRechargeActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Only timeouts and missing connections show a toast; server, network and parse
                // errors are logged, and an auth failure does nothing visible.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(DataCardRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {
                    Log.e("Server error", error.toString());
                } else if (error instanceof NetworkError) {
                    Log.e("Network error", error.toString());
                } else if (error instanceof ParseError) {
                    Log.e("Parse Error ", "" + error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                super.getParams();
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // StringRequest reads the response charset from the headers; swapping a null map
                // for an empty one lets that lookup fall back to the default charset instead of
                // failing.
                if (response.headers == null) {
                    // cant just set a new empty map because the member is final.
                    response = new NetworkResponse(
                            response.statusCode,
                            response.data,
                            Collections.<String, String>emptyMap(), // this is the important line, set an empty but non-null map.
                            response.notModified,
                            response.networkTimeMs);
                }
                return super.parseNetworkResponse(response);
            }
        };
        // An 8000 ms first timeout, one retry, and a backoff multiplier of 1, so the retry's
        // timeout grows to 8000 + 8000 × 1 = 16000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        requestQueue.add(mStringRequest);
    }

    /**
     * Checks the card number, then the operator, then the amount, and stops at the first empty
     * one. Card number and amount get an inline error and focus, while the operator gets a toast.
     * Only exact empty strings fail, so whitespace passes, and a last network check can still
     * return false.
     */
    private boolean checkValidation() {
        String mCardNumber = edtDataCardNumber.getText().toString();
        String mOperater = edtCurrentOperator.getText().toString();
        String mAmount = edtAmount.getText().toString();

        if (mCardNumber.equals("")) {
            edtDataCardNumber.setError("Please enter the data card number");
            edtDataCardNumber.requestFocus();
            return false;
        } else if (mOperater.equals("")) {
            Constant.toast(DataCardRechargeActivity.this, "Please Enter the operater");
            return false;
        } else if (mAmount.equals("")) {
            edtAmount.setError("Please Enter the amount");
            edtAmount.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(DataCardRechargeActivity.this)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * nextInt(900000) gives 0 to 899999, and adding 100000 makes a six-digit number from 100000 to
     * 999999. Fifteen characters drawn from the 36-character set follow, for 21 characters in all.
     * For example, a draw of 382913 becomes "482913" followed by 15 letters or digits.
     */
    public String generateRandomID() {
        String upperAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder randomCode = new StringBuilder(String.valueOf(random.nextInt(900000) + 100000));
        for (int i = 0; i < 15; i++) {
            char ch = upperAlphabet.toCharArray()[random.nextInt(upperAlphabet.length())];
            randomCode.append(ch);
        }
        return randomCode.toString();
    }

    /**
     * Makes a new client id for every validated submission, so two taps send two different ids.
     */
    private void dataCardRechargeNetCall() {
        if (checkValidation()) {
            mRandomNumber=generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-server.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The arguments go in this order: uid, card number, operator id, amount, client id,
            // mobile, operator name. Their positions must match the parameter order of
            // RequestInterface.recharge.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(this,"uid"),
                    edtDataCardNumber.getText().toString(), mOperatorId, edtAmount.getText().toString(),
                    mRandomNumber, QuickStartPreferences.getString(DataCardRechargeActivity.this,"mobile"), mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge, this::handleError));
        }
    }

    /**
     * On success it clears the fields and stored ids, refreshes the balance (which shows the
     * dialog again) and shows the server message in a dialog. On failure it only shows the message
     * and keeps the form filled for a retry.
     */
    private void handleResponseRecharge(CheckStatusModel checkStatusModel) {
        if (progressDialog.isShowing())
            if (progressDialog != null)
                progressDialog.dismiss();
        if (checkStatusModel.isStatus()) {
            edtCurrentOperator.setText("");
            edtDataCardNumber.setText("");
            edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            walletBalanceNetCall();
            Constant.Alertdialog(DataCardRechargeActivity.this,checkStatusModel.getMessage());

        } else {
            Constant.Alertdialog(DataCardRechargeActivity.this, checkStatusModel.getMessage());
        }
    }

    /**
     * Volley form of the recharge: every value goes as a query parameter on a POST to
     * API.RECHARGE_API_URL. trackid comes from the "userid" preference, and opname comes from the
     * operator field's text, not from mOperatorName.
     */
    private void dataCardRechargeNetCall1() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // The client id is generated after the dialog is shown but before the URL is built,
            // since "client_id" is one of the query parameters.
            mRandomNumber=generateRandomID();
            Uri.Builder builder = Uri.parse(API.RECHARGE_API_URL).buildUpon();
            builder.appendQueryParameter("uid", QuickStartPreferences.getString(DataCardRechargeActivity.this, "uid"));
            builder.appendQueryParameter("number", edtDataCardNumber.getText().toString());
            builder.appendQueryParameter("provider_id", mOperatorId);
            builder.appendQueryParameter("amount", edtAmount.getText().toString());
            builder.appendQueryParameter("client_id", mRandomNumber);
            builder.appendQueryParameter("trackid",QuickStartPreferences.getString(DataCardRechargeActivity.this,"userid"));
            builder.appendQueryParameter("opname", edtCurrentOperator.getText().toString());
            String myUrl = builder.build().toString();
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            StringRequest mStringRequest = new StringRequest(Request.Method.POST, myUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response: ", response.toString());
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String mMsg = jsonObject.getString("message");

                        // The server's "message" is shown in an indefinite Snackbar; Snackbar
                        // dismisses itself when its action is tapped, so an empty listener is
                        // enough for the Dismiss button.
                        final Snackbar snackbar = Snackbar.make(relativeLayout, jsonObject.getString("message"), Snackbar.LENGTH_INDEFINITE).setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.show();

                        String mStatus = jsonObject.getString("status");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("Error: ", e.toString());
                    }finally {
                        edtCurrentOperator.setText("");
                        edtDataCardNumber.setText("");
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
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(DataCardRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {
                        Log.e("Server error", error.toString());
                    } else if (error instanceof NetworkError) {
                        Log.e("Network error", error.toString());
                    } else if (error instanceof ParseError) {
                        Log.e("Parse Error ", "" + error.toString());
                    }
                }
            }) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    if (response.headers == null) {
                        // cant just set a new empty map because the member is final.
                        response = new NetworkResponse(
                                response.statusCode,
                                response.data,
                                Collections.<String, String>emptyMap(), // this is the important line, set an empty but non-null map.
                                response.notModified,
                                response.networkTimeMs);
                    }
                    return super.parseNetworkResponse(response);
                }
            };
            // Same timing as the operator request: 8000 ms, then one retry at 16000 ms.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
            requestQueue.add(mStringRequest);

        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so that no pending balance, operator or recharge result
        // reaches handlers that update this screen's views.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

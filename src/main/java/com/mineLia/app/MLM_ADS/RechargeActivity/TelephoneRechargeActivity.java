/*
 * Lets the user top up a telephone line from their wallet: it loads the wallet balance on start,
 * fetches the operator list when the operator field is tapped, and opens a picker activity whose
 * choice comes back through onActivityResult. A recharge tap validates the form, generates a
 * client id and submits it; success clears the form and reloads the balance. The three Retrofit
 * calls share one progress dialog, the handleError failure handler and a CompositeDisposable that
 * onDestroy disposes. mOperatorId and mOperatorName are assigned only from the picker result, so
 * they carry whatever operator was last picked into the recharge request.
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
import android.widget.ImageButton;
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

public class TelephoneRechargeActivity extends AppCompatActivity {

    private int RQS_PICK_CONTACT = 100;
    /**
     * Request code for the operator picker; onActivityResult matches it to know that the returned
     * selection belongs to the operator field.
     */
    private int RQS_PICK_OPERATER = 101;

    private EditText _edtTelephoneNumber, _edtOperator, _edtAmount;

    private Button _btnRecharge;

    TextView _walletBalance;
    private ImageButton _imgBtnContactList;

    /**
     * Reused across fetches: each successful response clears the list before filling it, so
     * repeated taps on the operator field do not pile up duplicate operators.
     */
    private ArrayList<OperatorDataModel> telephoneArrayList = new ArrayList<>();
    CustomProgressDialog progressDialog;

    /**
     * mOperatorId and mOperatorName come from the last picker result and are sent with the
     * recharge; mRandomNumber holds the client id of the latest attempt. A successful recharge
     * resets them to empty strings.
     */
    String mMobileNumber, mOperatorId, mAmount, mRandomNumber,mOperatorName;
    RelativeLayout relativeLayout;

    /**
     * Holds the balance, operator-list and recharge subscriptions so that onDestroy can dispose of
     * all of them together.
     */
    private CompositeDisposable mCompositeDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_recharge);

        // Must be created before walletBalanceNetCall at the end of onCreate adds its subscription
        // to it.
        mCompositeDisposable = new CompositeDisposable();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner starts hidden; loading it and listening for its events are left to the
        // Constant helpers.
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(TelephoneRechargeActivity.this, mAdView);


        // Turns on the up arrow that onOptionsItemSelected maps to a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Telephone Recharge");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _walletBalance = (TextView) findViewById(R.id.txtWalletBalance);

        _edtTelephoneNumber = (EditText) findViewById(R.id.edt_telephoneRechargeActivity_mobile);
        _imgBtnContactList = (ImageButton) findViewById(R.id.imgBtn_telephoneRechargeActivity_ContactList);
        _edtOperator = (EditText) findViewById(R.id.edt_telephoneRechargeActivity_operator);
        _edtAmount = (EditText) findViewById(R.id.edt_telephoneRechargeActivity_amount);

        _btnRecharge = (Button) findViewById(R.id.btn_telephoneRechargeActivity_telephoneRecharge);

        relativeLayout = (RelativeLayout) findViewById(R.id.rl_telephone_recharge);

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the network check run inside this call, so a tap with a missing
                // field only shows that field's error.
                telephoneRechargeNetCall();
            }
        });
        _edtOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(TelephoneRechargeActivity.this)) {
                    // The operator list is fetched again on every tap, and only while a connection
                    // is available.
                    getOperator();
                }
            }
        });


        // The balance is loaded once here and again after each successful recharge.
        walletBalanceNetCall();
    }

    private void walletBalanceNetCall() {
        // Without a connection nothing happens and the dialog is not shown. The stored mobile and
        // uid preferences are passed in that order.
        if (Constant.isNetworkAvailable(TelephoneRechargeActivity.this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal-one.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // subscribeOn runs the request on the IO pool and observeOn delivers the result on the
            // main thread, so the handlers can update views. The order in which the two operators
            // are written does not change this.
            mCompositeDisposable.add(requestInterface.walletAmount(QuickStartPreferences.getString(TelephoneRechargeActivity.this,"mobile"),QuickStartPreferences.getString(TelephoneRechargeActivity.this,"uid")).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance, this::handleError));
        }
    }

    private void handleResponseBalance(WalletModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        // The data string from the server is displayed as is. A false status shows the server
        // message instead and leaves the previous balance on screen.
        if (model.isStatus()) {
            _walletBalance.setText(model.getData());
        } else {
            Constant.toast(TelephoneRechargeActivity.this, model.getMessage());
        }
    }

    /**
     * All three Retrofit calls use this handler, so a timeout, an HTTP error and a JSON mapping
     * failure all end in the same generic toast.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        Constant.toast(TelephoneRechargeActivity.this, "Network Connection Error");
    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate; the event is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the number, then the operator, then the amount, and stops at the first empty field,
     * so only one error shows at a time. Only an exactly empty string fails, so a value made of
     * spaces passes. If no network is available the method also returns false, with no field
     * error.
     */
    private boolean checkValidation() {
        String mMobile = _edtTelephoneNumber.getText().toString();
        String mOperator = _edtOperator.getText().toString();
        String mAmount = _edtAmount.getText().toString();

        if (mMobile.equals("")) {
            _edtTelephoneNumber.setError("Please enter the telephone no");
            _edtTelephoneNumber.requestFocus();
            return false;
        } else if (mOperator.equals("")) {
            // The operator field reports its error with a toast rather than an inline error.
            Constant.toast(TelephoneRechargeActivity.this, "Please Enter the operater");
            return false;
        } else if (mAmount.equals("")) {
            _edtAmount.setError("Please Enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else {
            if (Constant.isNetworkAvailable(TelephoneRechargeActivity.this)) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RQS_PICK_OPERATER) {

            // A picker that returns any result other than OK leaves the previous operator text,
            // name and id unchanged.
            if (resultCode == RESULT_OK) {
                // The selection arrives through static fields on API rather than through the
                // result Intent, whose data is not read.
                _edtOperator.setText(API.selectedTelephoneOperator);
                mOperatorName =API.selectedTelephoneOperator;
                mOperatorId = API.selectedTelephoneOperatorID;
                // Reset the shared selection so it is not reused next time
                API.selectedTelephoneOperatorID = "0";
                API.selectedTelephoneOperator = "no";
            }

        }
    }




    private void getOperator() {
        if (Constant.isNetworkAvailable(TelephoneRechargeActivity.this)) {
            // The dialog is shown only if it is not already up, for example while the balance
            // request is still running, so one dialog serves both requests and whichever response
            // arrives first dismisses it.
            if (progressDialog.isShowing()) {

            } else {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://topup-service.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            mCompositeDisposable.add(requestInterface.getTelephoneOperator().
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater, this::handleError));
        }
    }

    private void handleResponseOperater(OperatorModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        telephoneArrayList.clear();
        // The status is compared as the string "1". Any other value shows a failure toast and
        // leaves the list empty after the clear above.
        if (model.getStatus().equals("1")) {

            telephoneArrayList.addAll(model.getResponse());

            // The list goes to the picker as a parcelable extra along with mFrom 6. The chosen
            // operator comes back to onActivityResult under RQS_PICK_OPERATER.
            Intent intent = new Intent(TelephoneRechargeActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", telephoneArrayList);
            intent.putExtra("mFrom", 6);
            startActivityForResult(intent, RQS_PICK_OPERATER);
        } else {
            Constant.toast(TelephoneRechargeActivity.this, "Failed to fetch data");
        }
    }


    /**
     * Volley form of the operator fetch: it parses status and response by hand into
     * OperatorDataModel items built from id, operatorname and operator_image, then opens the same
     * picker with the same extras.
     */
    private void getOperator1() {
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest sr = new StringRequest(Request.Method.GET, API.OPERATOR_TELEPHONE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response: ", response.toString());
                // The dialog is dismissed before parsing starts, so a malformed body leaves no
                // spinner behind and is only logged.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        telephoneArrayList.clear();
                        JSONArray responseArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject responseObject = responseArray.getJSONObject(i);
                            OperatorDataModel operatorDataModel = new OperatorDataModel();
                            operatorDataModel.setId(responseObject.getString("id"));
                            operatorDataModel.setName(responseObject.getString("operatorname"));
                            operatorDataModel.setImage(responseObject.getString("operator_image"));
                            telephoneArrayList.add(operatorDataModel);
                        }

                        Intent intent = new Intent(TelephoneRechargeActivity.this, RechargeOperaterActivity.class);
                        intent.putParcelableArrayListExtra("model", telephoneArrayList);
                        intent.putExtra("mFrom", 6);
                        startActivityForResult(intent, RQS_PICK_OPERATER);
                    } else {
                        Toast.makeText(TelephoneRechargeActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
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
                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before the NetworkError branch to reach the user toast. Every other error
                // type is only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(TelephoneRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                // StringRequest returns null params by default; an empty map is returned in that
                // case.
                Map<String, String> params = super.getParams();
                if (params == null)
                    params = new HashMap<String, String>();
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                // StringRequest reads the charset from the headers while parsing, so a null header
                // map is swapped for an empty one, and the body is then decoded with Volley's
                // default charset.
                if (response.headers == null) {
                    response = new NetworkResponse(response.statusCode, response.data,
                            Collections.<String, String>emptyMap(), response.notModified,
                            response.networkTimeMs);
                }
                return super.parseNetworkResponse(response);
            }

        };
        // An 8000 ms timeout with one retry. Since the default backoff multiplier is 1, the retry
        // waits 8000 + 8000 × 1 = 16000 ms, so an unresponsive server fails after about 24 seconds
        // in total.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                8000,// Time
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }


    // Builds a client transaction id: a six-digit number and 15 alphanumeric characters
    public String generateRandomID() {
        String randomStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        char[] chars = randomStr.toCharArray();
        Random random = new Random();
        // nextInt(900000) returns 0 to 899999, so the prefix runs from 100000 to 999999 and always
        // has six digits with no leading zero. For example, a draw of 23456 gives the prefix
        // 123456, and the full id is 21 characters long.
        StringBuilder sb = new StringBuilder(String.valueOf(100000 + random.nextInt(900000)));
        for (int i = 0; i < 15; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }


    private void telephoneRechargeNetCall() {
        if (checkValidation()) {
            // A new client id is made on every attempt, so retrying after a failure sends a
            // different id.
            mRandomNumber = generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://portal-one.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            // The arguments go in the order uid, typed number, picked operator id, typed amount,
            // client id, stored mobile and picked operator name. The operator values are whatever
            // the last picker result set.
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(TelephoneRechargeActivity.this,"uid"),
                    _edtTelephoneNumber.getText().toString(), mOperatorId, _edtAmount.getText().toString(), mRandomNumber,QuickStartPreferences.getString(TelephoneRechargeActivity.this,"mobile"),mOperatorName).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge, this::handleError));

        }
    }

    private void handleResponseRecharge(CheckStatusModel model) {
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        // On success the form and state are cleared and the balance is reloaded, which shows the
        // progress dialog again. In both branches the server message appears in a dialog.
        if (model.isStatus()) {
            _edtTelephoneNumber.setText("");
            _edtOperator.setText("");
            _edtAmount.setText("");
            mMobileNumber = "";
            mOperatorId = "";
            mAmount = "";
            mRandomNumber = "";
            mOperatorName = "";
            walletBalanceNetCall();
            Constant.Alertdialog(TelephoneRechargeActivity.this,model.getMessage());
        } else {
            Constant.Alertdialog(TelephoneRechargeActivity.this,model.getMessage());
        }
    }
    /**
     * Volley form of the recharge. It sends number, provider_id, amount, client_id, trackid (the
     * stored userid) and opname as query parameters on a POST, shows the reply's message in a
     * Snackbar, and resets the form.
     */
    private void telephoneRechargeNetCall1() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            mRandomNumber = generateRandomID();
            Log.e("mMobileNumber: ", "" + mMobileNumber);
            Log.e("mOperator: ", "" + mOperatorId);
            Log.e("mAmount: ", "" + mAmount);
            Log.e("mRandomNumber: ", "" + mRandomNumber);
            Uri.Builder builder = Uri.parse(API.RECHARGE_API_URL).buildUpon();

            builder.appendQueryParameter("number", _edtTelephoneNumber.getText().toString());
            builder.appendQueryParameter("provider_id", mOperatorId);
            builder.appendQueryParameter("amount", _edtAmount.getText().toString());
            builder.appendQueryParameter("client_id", mRandomNumber);
            builder.appendQueryParameter("trackid", QuickStartPreferences.getString(TelephoneRechargeActivity.this, "userid"));
            builder.appendQueryParameter("opname", _edtOperator.getText().toString());

            String url = builder.build().toString();
            RequestQueue queue = Volley.newRequestQueue(this);

            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response: ", response.toString());
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String message = jsonObject.getString("message");
                        // LENGTH_INDEFINITE keeps the message on screen until the action is
                        // tapped. The empty listener is enough because a Snackbar dismisses itself
                        // when its action is clicked.
                        Snackbar snackbar = Snackbar.make(relativeLayout, jsonObject.getString("message"), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                    }
                                });
                        snackbar.show();
                        String status = jsonObject.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("Error: ", e.toString());
                    }
                    finally {
                        // The finally block clears the form and reloads the balance even when the
                        // reply is not valid JSON, so the fields must be filled in again before
                        // another attempt.
                        _edtTelephoneNumber.setText("");
                        _edtOperator.setText("");
                        _edtAmount.setText("");
                        mMobileNumber = "";
                        mOperatorId = "";
                        mAmount = "";
                        mRandomNumber = "";
                        mOperatorName = "";
                        walletBalanceNetCall();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // The same error split as in getOperator1. Here the form is kept, because only
                    // a delivered response reaches the finally block above.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(TelephoneRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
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
                        response = new NetworkResponse(response.statusCode, response.data,
                                Collections.<String, String>emptyMap(), response.notModified,
                                response.networkTimeMs);
                    }
                    return super.parseNetworkResponse(response);
                }

            };
            // The same policy as the operator request: an 8000 ms first attempt and a single 16000
            // ms retry.
            sr.setRetryPolicy(new DefaultRetryPolicy(
                    8000,// Time
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(sr);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing drops pending Rx callbacks so they do not reach the views of a destroyed
        // activity. Only the Rx subscriptions are held in this container.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

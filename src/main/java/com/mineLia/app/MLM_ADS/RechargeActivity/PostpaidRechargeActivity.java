/*
 * Lets the user pay a postpaid mobile bill from their wallet. The user picks a number from the
 * contacts (asking for permission first) or types one, picks an operator from a list the server
 * returns, enters an amount, and submits. The Retrofit/RxJava calls for balance, operators and
 * recharge all share one progress dialog, one error handler and one CompositeDisposable, which
 * onDestroy disposes. The operator picker screen returns its choice through static fields on API.
 * onActivityResult copies that choice into mOperatorId and mOperatorName, and the recharge request
 * sends both. The wallet balance loads when the screen opens and again after each successful
 * recharge.
 */
package com.mineLia.app.MLM_ADS.RechargeActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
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

public class PostpaidRechargeActivity extends AppCompatActivity {

    private EditText edtPostpaidNumber;
    public static final int MY_PEQUEST_CODE = 123;
    /**
     * Request code for the contacts picker. onActivityResult tells the two picker results apart
     * only by this value and RQS_PICK_OPERATER, so the two must stay distinct.
     */
    private int RQS_PICK_CONTACT = 100;
    private int RQS_PICK_OPERATER = 101;
    private ImageButton _imgBtnContactList;
    private EditText _edtOperator;
    private EditText _edtAmount;
    private Button _btnRecharge;
    RelativeLayout relativeLayout;
    /**
     * mOperatorId and mOperatorName are set only when an operator pick returns RESULT_OK. They are
     * cleared after a successful recharge, and mRandomNumber is regenerated before each recharge
     * request.
     */
    String mOperatorId, mRandomNumber, mOperatorName;
    /**
     * Cleared and refilled on every operator fetch, then handed whole to the picker screen as a
     * parcelable extra.
     */
    private ArrayList<OperatorDataModel> postpaidMobileArrayList = new ArrayList<>();
    /**
     * Holds every Rx subscription started here, so one dispose call in onDestroy stops all pending
     * callbacks.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * A single dialog shared by all requests. Each handler dismisses it only if it is showing, so
     * overlapping calls end up with one dialog rather than stacked ones.
     */
    CustomProgressDialog progressDialog;
    TextView _walletBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid_recharge);

        // Must exist before walletBalanceNetCall runs at the end of onCreate, because that call
        // adds its subscription to it.
        mCompositeDisposable=new CompositeDisposable();

        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        Constant.loadBannerAds(mAdView);
        Constant.bannerAdsListener(PostpaidRechargeActivity.this,mAdView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Postpaid Recharge");

        progressDialog=new CustomProgressDialog(PostpaidRechargeActivity.this,R.drawable.custom_progress_layout);
        _walletBalance=(TextView)findViewById(R.id.txtWalletBalance);
        edtPostpaidNumber = (EditText) findViewById(R.id.edt_postPaidRechargeActivity_mobile);
        _imgBtnContactList = (ImageButton) findViewById(R.id.imgBtn_postPaidRechargeActivity_ContactList);
        _edtOperator = (EditText) findViewById(R.id.edt_postPaidRechargeActivity_operator);
        _edtAmount = (EditText) findViewById(R.id.edt_postPaidRechargeActivity_amount);
        _btnRecharge = (Button) findViewById(R.id.btn_postPaidRechargeActivity_postpaidRecharge);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_postpaid_recharge);

        _btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postpaidRechargeNetCall();
            }
        });
        // Tapping the operator field fetches the operator list instead of taking typed input. When
        // offline nothing happens here, because getOperator repeats the same network check.
        _edtOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.isNetworkAvailable(PostpaidRechargeActivity.this))
                {
                    getOperator();
                }

            }
        });

        _imgBtnContactList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped view before the permission check, so it is set even when the
                // dialog interrupts the flow.
                _view = v;
                // When both contact permissions are already held, the picker opens at once.
                // Otherwise the picker opens later from onRequestPermissionsResult, but only if
                // the user grants both.
                if (!hasPermissions(PostpaidRechargeActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(PostpaidRechargeActivity.this, PERMISSIONS, MY_PEQUEST_CODE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, RQS_PICK_CONTACT);
                }
            }
        });
        // Runs last, after _walletBalance is bound, because the success handler writes into that
        // view.
        walletBalanceNetCall();
    }
    /**
     * Does nothing when offline, so no dialog is shown and no request is made. Otherwise it builds
     * a fresh Retrofit client per call and asks for the balance using the stored mobile and uid
     * preferences. The work runs on the io scheduler and the result comes back on the main thread,
     * where it can update views.
     */
    private void walletBalanceNetCall() {
        if (Constant.isNetworkAvailable(PostpaidRechargeActivity.this))
        {
            progressDialog.show();
            progressDialog.setCancelable(false);

            Retrofit.Builder builder=new Retrofit.Builder()
                    .baseUrl("https://service.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit=builder.build();
            RequestInterface requestInterface=retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.walletAmount(
                    QuickStartPreferences.getString(PostpaidRechargeActivity.this,"mobile"),
                    QuickStartPreferences.getString(PostpaidRechargeActivity.this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance,this::handleError));
        }
    }
    /**
     * Dismisses the shared dialog first, then shows the balance text on success or the server's
     * message as a toast on failure.
     */
    private void handleResponseBalance(WalletModel response)
    {
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        if(response.isStatus())
            _walletBalance.setText(response.getData());
        else
            Constant.toast(PostpaidRechargeActivity.this,response.getMessage());
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button. The item is still passed on to
        // the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles two pickers. A contact result fills the number field. An operator result copies the
     * operator choice from static fields on API into the operator field and into the fields used
     * by the recharge request.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQS_PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {

                // Looks up the chosen contact's row first to learn its id and whether it has any
                // phone number. Only then does it query the phone table for that id.
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);

                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is read as a string and parsed, and the phone query runs
                    // only when it equals 1.
                    if (Integer.valueOf(hasPhone) == 1) {

                        Cursor phones = getContentResolver().
                                query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                        // Every phone row overwrites the field, so with several numbers the last
                        // row read is the one kept. The cursor moves past the end of each number
                        // as it is set.
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String mobile = checkNumber(number);
                            edtPostpaidNumber.setText(mobile);
                            // checkNumber returns an empty string for lengths it does not handle,
                            // so this then sets the field to "" and the cursor to position 0.
                            edtPostpaidNumber.setSelection(mobile.length());
                        }
                        phones.close();
                    }
                }
                c.close();
            }
        } else if (requestCode == RQS_PICK_OPERATER) {
            if (resultCode == RESULT_OK) {
                // The picker screen reports its choice through API.selectedPostpaidOperator and
                // API.selectedPostpaidID rather than through the result Intent.
                _edtOperator.setText(API.selectedPostpaidOperator);
                mOperatorName = API.selectedPostpaidOperator;
                mOperatorId = API.selectedPostpaidID;
                // Resets the shared static values after copying them, so a later pick starts from
                // "0" and "no" instead of this choice.
                API.selectedPostpaidID = "0";
                API.selectedPostpaidOperator = "no";
            }
        }
    }

    /**
     * Normalises a contact number to its last ten characters. It first strips spaces and dashes,
     * then drops leading characters based on the remaining length. Example: "00 12345-67890"
     * becomes "001234567890", which has length 12, so substring(2) gives "1234567890". An
     * 11-character string loses one leading character and a 13-character one loses three. Any
     * other length, such as 9 or 14, returns "".
     */
    public String checkNumber(String str) {
        str = str.replace(" ", "");
        str = str.replace("-", "");
        String getNumber = "";
        int len = str.length();
        switch (len) {

            case 10:
                getNumber = str;
                break;
            case 11:
                getNumber = str.substring(1);
                break;
            case 12:
                getNumber = str.substring(2);
                break;
            case 13:
                getNumber = str.substring(3);
                break;
            default:
                getNumber = "";
                break;
        }
        return getNumber;
    }

    /**
     * Returns false as soon as any listed permission is not granted. It returns true below Android
     * M, where permissions are granted at install time, and also when context or permissions is
     * null, since the loop is then skipped.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // grantResults follows the order of PERMISSIONS, so index 0 is read-contacts and index
            // 1 is write-contacts. The picker opens only when both are granted.
            case MY_PEQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean readContactsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeContactsAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readContactsAccepted && writeContactsAccepted) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, RQS_PICK_CONTACT);
                    } else {
                        // Shown on the contact button, which a screen recreated while the
                        // permission dialog was open has too.
                        Snackbar snackbar = Snackbar.make(_imgBtnContactList, "Permission Denied", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
        }
    }
    /**
     * Shows the dialog only if no other request already has it up. It then fetches the postpaid
     * operator list from a separate base URL, using the same Rx threading as the other calls.
     */
    private void getOperator() {
        if (Constant.isNetworkAvailable(PostpaidRechargeActivity.this))
        {
            if(!progressDialog.isShowing())
            {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
            Retrofit.Builder builder=new Retrofit.Builder()
                    .baseUrl("https://operators.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit=builder.build();
            RequestInterface requestInterface=retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(
                    requestInterface.getPostpaidOperator()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(this::handleResponseOperater,this::handleError));
        }

    }
    /**
     * A status of "1", compared as a string, means success. The list is then copied into
     * postpaidMobileArrayList and the picker screen opens with mFrom set to 3. On any other status
     * the list is left empty and a toast is shown instead.
     */
    private void handleResponseOperater(OperatorModel response)
    {
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        // Clearing before the status check means a failed fetch leaves the list empty rather than
        // holding the previous operators.
        postpaidMobileArrayList.clear();
        if(response.getStatus().equals("1"))
        {
            postpaidMobileArrayList.addAll(response.getResponse());
            Intent intent = new Intent( PostpaidRechargeActivity.this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model", postpaidMobileArrayList);
            intent.putExtra("mFrom", 3);
            // The user's choice comes back in onActivityResult under RQS_PICK_OPERATER.
            startActivityForResult(intent, RQS_PICK_OPERATER);
        }
        else
        {
            Constant.toast(PostpaidRechargeActivity.this,"Failed to fetch data");
        }
    }
    private void getOperator1() {
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue rq = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, API.OPERATOR_POSTPAID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response: ", response.toString());
                progressDialog.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    Boolean mStatus = jsonObject.getString("status").equals("1");
                    if (mStatus) {

                        postpaidMobileArrayList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            OperatorDataModel dataModel = new OperatorDataModel();
                            dataModel.setId(obj.getString("id"));
                            dataModel.setName(obj.getString("operatorname"));
                            dataModel.setImage(obj.getString("operator_image"));
                            postpaidMobileArrayList.add(dataModel);
                        }
                        Intent intent = new Intent(PostpaidRechargeActivity.this, RechargeOperaterActivity.class);
                        intent.putParcelableArrayListExtra("model", postpaidMobileArrayList);
                        intent.putExtra("mFrom", 3);
                        startActivityForResult(intent, RQS_PICK_OPERATER);

                    } else {
                        Toast.makeText(PostpaidRechargeActivity.this, "Failed to fetch data", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PostpaidRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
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
                NetworkResponse rs =
                        response.headers == null
                                ? new NetworkResponse(
                                response.statusCode, response.data, Collections.<String, String>emptyMap(),
                                response.notModified, response.networkTimeMs)
                                : response;
                return super.parseNetworkResponse(rs);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(8 * 1000, 1, 1.0f));
        rq.add(request);
    }
    /**
     * Checks number, operator and amount in that order and stops at the first empty one. For
     * example, with an empty number and an empty amount, only the number field gets its error and
     * focus. The operator field shows a toast rather than a field error because it is filled by
     * the picker. A missing network also returns false, though this method sets no message for it.
     * Only emptiness is checked, not format or value.
     */
    private boolean checkValidation() {

        String getPostPaidMobileNo = edtPostpaidNumber.getText().toString();
        String getOperater = _edtOperator.getText().toString();
        String getAmount = _edtAmount.getText().toString();

        if (getPostPaidMobileNo.equals("")) {
            edtPostpaidNumber.setError("Please enter the mobile no");
            edtPostpaidNumber.requestFocus();
            return false;
        } else if (getOperater.equals("")) {
            Constant.toast(PostpaidRechargeActivity.this,"Please Enter the operater");
            return false;
        } else if (getAmount.equals("")) {
            _edtAmount.setError("Please Enter the amount");
            _edtAmount.requestFocus();
            return false;
        } else if(!Constant.isNetworkAvailable(PostpaidRechargeActivity.this)){
            return false;
        }
        return true;
    }
    /**
     * Builds a client-side transaction id. Six digits come from 100000 plus nextInt(900000), which
     * ranges from 0 to 899999. Fifteen characters drawn from the 36 uppercase letters and digits
     * follow, so every id is 21 characters long. java.util.Random is used, so ids are not
     * guaranteed unique.
     */
    public String generateRandomID() {

        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random random = new Random();
        // the id starts with a six-digit number
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(random.nextInt(900000) + 100000));
        for (int i = 0; i < 15; i++) {
            char c = chars[random.nextInt(chars.length)];
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }
    /**
     * Runs only after checkValidation passes. A new id is generated for each attempt, so a
     * resubmission after a failure sends a different id. The operator id and name come from the
     * last operator pick, not from the text in the operator field.
     */
    private void postpaidRechargeNetCall() {
        if (checkValidation())
        {
            mRandomNumber = generateRandomID();
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit.Builder builder=new Retrofit.Builder()
                    .baseUrl("https://service.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit=builder.build();
            RequestInterface requestInterface=retrofit.create(RequestInterface.class);
            // The argument order here must match the parameter order of RequestInterface.recharge:
            // uid, recipient number, operator id, amount, generated id, user's mobile, operator
            // name.
            mCompositeDisposable.add(
                    requestInterface.recharge(QuickStartPreferences.getString(PostpaidRechargeActivity.this,"uid"),
                            edtPostpaidNumber.getText().toString(),
                            mOperatorId,
                            _edtAmount.getText().toString(),
                            mRandomNumber,
                            QuickStartPreferences.getString(PostpaidRechargeActivity.this,"mobile"),
                            mOperatorName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(this::handleResponseRecharge,this::handleError));
        }
    }
    /**
     * On success it clears the form and the stored operator and id values, reloads the balance,
     * and shows the server message in an alert. On failure it shows only the alert and keeps the
     * input, so the user can correct it and retry.
     */
    private void handleResponseRecharge(CheckStatusModel response)
    {
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        if(response.isStatus())
        {
            edtPostpaidNumber.setText("");
            _edtOperator.setText("");
            _edtAmount.setText("");
            mOperatorId = "";
            mRandomNumber = "";
            mOperatorName = "";
            // The balance reload shows the dialog again right after it was dismissed above, and
            // the alert opens along with it.
            walletBalanceNetCall();
            Constant.Alertdialog(PostpaidRechargeActivity.this,response.getMessage());

        }
        else
            Constant.Alertdialog(PostpaidRechargeActivity.this,response.getMessage());
    }
    private void postpaidRechargeNetCall1() {

        if (checkValidation()) {

            progressDialog.show();
            progressDialog.setCancelable(false);
            mRandomNumber = generateRandomID();

            Uri.Builder builder = Uri.parse(API.RECHARGE_API_URL).buildUpon();
            builder.appendQueryParameter("number", edtPostpaidNumber.getText().toString());
            builder.appendQueryParameter("provider_id", mOperatorId);
            builder.appendQueryParameter("amount", _edtAmount.getText().toString());
            builder.appendQueryParameter("client_id", mRandomNumber);
            builder.appendQueryParameter("trackid", QuickStartPreferences.getString(PostpaidRechargeActivity.this, "userid"));
            builder.appendQueryParameter("opname", _edtOperator.getText().toString());
            String postPaidRecharge = builder.build().toString();

            RequestQueue rq = Volley.newRequestQueue(this);
            StringRequest request = new StringRequest(Request.Method.POST, postPaidRecharge, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("Response: ", response.toString());
                    progressDialog.dismiss();

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");

                        Snackbar.make(relativeLayout, jsonObject.getString("message"), Snackbar.LENGTH_INDEFINITE).setAction("Dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

                        Boolean mStatus = jsonObject.getString("status").equals("1");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        Log.e("Error: ", e.toString());
                    } finally {

                        edtPostpaidNumber.setText("");
                        _edtOperator.setText("");
                        _edtAmount.setText("");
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
                        Toast.makeText(PostpaidRechargeActivity.this, "Failed to fetch data. Please check your network connection", Toast.LENGTH_SHORT).show();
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
                    NetworkResponse rs =
                            response.headers == null
                                    ? new NetworkResponse(
                                    response.statusCode, response.data, Collections.<String, String>emptyMap(),
                                    response.notModified, response.networkTimeMs)
                                    : response;
                    return super.parseNetworkResponse(rs);
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(8 * 1000, 1, 1.0f));
            rq.add(request);
        }
    }
    /**
     * The shared onError target for the balance, operator and recharge subscriptions. Every kind
     * of failure gets the same toast, and the throwable is not inspected.
     */
    private void handleError(Throwable t)
    {
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
        }
        Constant.toast(PostpaidRechargeActivity.this,"Network Connection Error");
    }
    /**
     * Assigned from the contact button's click listener.
     */
    public View _view;
    /**
     * Both contact permissions are requested together in one dialog. onRequestPermissionsResult
     * reads their results by position in this array.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    @Override
    protected void onDestroy() {
        // Disposing before the superclass teardown stops any pending response from reaching the
        // dialog or views of a destroyed screen.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

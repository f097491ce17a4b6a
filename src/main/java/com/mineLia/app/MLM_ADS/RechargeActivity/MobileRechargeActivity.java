/*
 * Runs a mobile recharge screen that shows the user's wallet balance, lets them fill a phone
 * number from a picked contact and an operator from a server list, then sends a recharge request.
 * onCreate sets up ads and views and fetches the balance, and every click is routed through
 * onClick. The operator picked in RechargeOperaterActivity comes back through static fields on
 * API, which onActivityResult copies into mOperatorName and mOperatorId for the recharge call. All
 * network calls share one progress dialog, and the Retrofit subscriptions are held in
 * mCompositeDisposable until onDestroy disposes them.
 */
package com.mineLia.app.MLM_ADS.RechargeActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.CheckStatusModel;
import com.mineLia.app.MLM_ADS.Model.OperatorDataModel;
import com.mineLia.app.MLM_ADS.Model.OperatorModel;
import com.mineLia.app.MLM_ADS.Model.WalletModel;
import com.mineLia.app.MLM_ADS.Network.API;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.Network_2;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobileRechargeActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Runs once when the class is loaded, before any instance exists, so support views can
        // inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Request code for the contacts permission request; onRequestPermissionsResult only acts when
     * the result carries this value.
     */
    public static final int MY_PEQUEST_CODE = 123;
    public View _view;
    RewardedVideoAd mRewardedVideoAd;
    CustomProgressDialog progressDialog;
    private EditText _edtMobileNumber, _edtOperator, _edtAmount;
    private ImageButton _imgBtnContactList;
    private Button _btnRecharge;
    TextView _walletBalance;
    /**
     * The two request codes let onActivityResult tell a contact pick apart from an operator pick.
     */
    private int RQS_PICK_CONTACT=100;
    private int RQS_PICK_OPERATER=101;
    /**
     * Operator name and id are set only in onActivityResult from the picker, sent with the
     * recharge request, and cleared after a successful recharge.
     */
    String mOperatorName;
    String mOperatorId;
    String mAmount;
    String mMobileNumber;
    /**
     * Client-side transaction id, regenerated by generateRandomID on every recharge attempt.
     */
    String mRandomNumber;
    /**
     * Refilled on each operator fetch and handed to the picker as a parcelable list extra.
     */
    private ArrayList<OperatorDataModel> mobileArrayList=new ArrayList<>();
    /**
     * Both permissions must be granted before the contact picker opens.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
    /**
     * Collects the Rx subscriptions so onDestroy can dispose them all at once, which stops pending
     * responses from reaching the handlers afterwards.
     */
    private CompositeDisposable mCompositeDisposable;
    RelativeLayout relativeLayout;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        mCompositeDisposable = new CompositeDisposable();
        AdView adView = findViewById(R.id.adView);
        // The banner starts hidden; whether it is shown later is up to Constant.bannerAdsListener.
        adView.setVisibility(View.GONE);
        Constant.loadBannerAds(adView);
        Constant.bannerAdsListener(this,adView);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        Constant.RewardedVideoAd(this,mRewardedVideoAd);
        Constant.loadRewardedVideoAds(mRewardedVideoAd);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mobile Recharge");
        // One dialog serves every network call on this screen; each response and error handler
        // dismisses it.
        progressDialog=new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        _walletBalance = (TextView) findViewById(R.id.txtWalletBalance);
        _edtMobileNumber= (EditText) findViewById(R.id.edt_mobileRecharge_mobile);
        _imgBtnContactList= (ImageButton) findViewById(R.id.imgBtn_mobileRecharge_ContactList);
        _edtOperator= (EditText) findViewById(R.id.edt_mobileRecharge_operator);
        _edtAmount=(EditText)findViewById(R.id.edt_mobileRecharge_amount);
        _btnRecharge=(Button)findViewById(R.id.btn_mobileRecharge_MobileRecharge);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_mobile_recharge);

        _btnRecharge.setOnClickListener(this);
        _edtOperator.setOnClickListener(this);
        _imgBtnContactList.setOnClickListener(this);

        // The balance is fetched once on open and again after each successful recharge.
        walletBalanceNetCall();
    }

    @Override
    public void onClick(View v) {
        _view=v;
        if(v.getId()==R.id.btn_mobileRecharge_MobileRecharge){
            mobileRechargeNetCall();
        }else if(v.getId()==R.id.edt_mobileRecharge_operator){
            if(Constant.isNetworkAvailable(this))
            getOperator();
        }else if(v.getId()==R.id.imgBtn_mobileRecharge_ContactList){
            // On devices below API 23 hasPermissions returns true, so the picker opens at once.
            if (!hasPermissions(this, PERMISSIONS)){
                ActivityCompat.requestPermissions(this,PERMISSIONS,MY_PEQUEST_CODE);
            }else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, RQS_PICK_CONTACT);
            }

        }
    }

    /**
     * Does nothing when there is no network. It builds a fresh Retrofit client on each call, runs
     * the request on the io scheduler and delivers the result on the main thread so the handlers
     * can update views. The stored "mobile" and "uid" preferences identify the user.
     */
    private void walletBalanceNetCall(){
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://ads-portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.walletAmount(QuickStartPreferences.getString(this,"mobile"),QuickStartPreferences.getString(this,"uid"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseBalance,this::handleError));
        }
    }

    /**
     * Dismisses the dialog, then writes the returned data into the balance label when the status
     * is true; otherwise it shows the server's message as a toast.
     */
    private void handleResponseBalance(WalletModel model) {
        if (this.progressDialog.isShowing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (model.isStatus()){
                _walletBalance.setText(model.getData());
        }else {
            Constant.toast(this, model.getMessage());
        }
    }
    /**
     * Shared error handler for all three Retrofit calls; any failure shows the same generic
     * message, and the throwable's details are not shown.
     */
    private void handleError(Throwable error) {
        if (this.progressDialog.isShowing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        Constant.toast(this, "Network Connection Error");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the item is still passed on to the superclass.
        if (item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the number, the operator and the amount in that order and stops at the first empty
     * one, so only one error shows at a time. Only emptiness is tested, not format. When every
     * field is filled, the result depends only on whether Constant.isNetworkAvailable reports a
     * connection.
     */
    private boolean checkValidation() {
        String mobilenumber=_edtMobileNumber.getText().toString();
        String operator=_edtOperator.getText().toString();
        String amount=_edtAmount.getText().toString();
        if (mobilenumber.equals("")){
            _edtMobileNumber.setError("Please enter the mobile no");
            _edtMobileNumber.requestFocus();
            return false;
        }else if (operator.equals("")){
            Constant.toast(this,"Please Enter the operater");
            return false;
        }else if (amount.equals("")){
            _edtAmount.setError("Please Enter the amount");
            _edtAmount.requestFocus();
            return false;
        }else {
            if (Constant.isNetworkAvailable(this)){
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==RQS_PICK_CONTACT){
            if (resultCode==RESULT_OK){
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER comes back as a string, so it is parsed before the
                    // comparison.
                    if (Integer.valueOf(hasPhone) == 1) {
                        // This is to read multiple phone numbers associated with the same contact
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        // Each phone row overwrites the field, so the last number wins: with two
                        // numbers, only the second stays shown. A number that checkNumber rejects
                        // leaves the field empty with the cursor at 0.
                        while (phones.moveToNext()) {
                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String number = checkNumber(phoneNumber);
                            _edtMobileNumber.setText(number);
                            _edtMobileNumber.setSelection(number.length());
                        }
                        phones.close();
                    }
                }
                cursor.close();
            }
        }else if (requestCode==RQS_PICK_OPERATER){
            if (resultCode==RESULT_OK){
                _edtOperator.setText(API.selectedOperator);
                mOperatorName=API.selectedOperator;
                mOperatorId=API.selectedOperatorID;
                API.selectedOperatorID="0";
                API.selectedOperator="no";
            }
        }
    }
/**
 * Removes spaces and hyphens, then keeps the last ten characters by dropping one to three leading
 * ones. Example: "+12 34567-89012" becomes "+123456789012", which has length 13, so substring(3)
 * gives "3456789012". Any length other than 10 to 13 returns an empty string.
 */
public String checkNumber(String number){
    String num=number.replace(" ","");
    num = num.replace("-","");
    int len=num.length();
    switch (len){
        case 10:
            return num;
        case 11:
            return num.substring(1);
        case 12:
            return num.substring(2);
        case 13:
            return num.substring(3);
        default:
            return "";
    }
}

    /**
     * Returns true below API 23 or when context or permissions is null. Otherwise it returns false
     * at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String ... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions !=null){
            for (String permission : permissions){
                if (ActivityCompat.checkSelfPermission(context,permission)  != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PEQUEST_CODE){
            if (grantResults.length>0){
                boolean readContactsGranted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
                boolean writeContactsGranted = grantResults[1]==PackageManager.PERMISSION_GRANTED;

                if (readContactsGranted && writeContactsGranted){
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, RQS_PICK_CONTACT);
                }else {
                    Snackbar.make(_imgBtnContactList,"Permission Denied", Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    //Get The Operator details
    private void getOperator(){
        // Shows the dialog only if it is not already up, so repeated taps don't stack dialogs. The
        // response goes to handleResponseOperater.
        if (Constant.isNetworkAvailable(this)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://operator-api.example/api/v1/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getMobileOperator()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseOperater,this::handleError));
        }
    }

    /**
     * The list is cleared even when the fetch fails. Status is compared as the string "1". On
     * success the picker opens with the list and mFrom set to 1, and its choice returns as
     * RQS_PICK_OPERATER.
     */
    private void handleResponseOperater(OperatorModel operatorModel) {
        if (this.progressDialog.isShowing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        mobileArrayList.clear();
        if (operatorModel.getStatus().equals("1")) {
        mobileArrayList.addAll(operatorModel.getResponse());
            Intent intent = new Intent(this, RechargeOperaterActivity.class);
            intent.putParcelableArrayListExtra("model",mobileArrayList);
            intent.putExtra("mFrom",1);
            startActivityForResult(intent,RQS_PICK_OPERATER);
        }else {
            Constant.toast(this,"Failed to fetch data");
        }

    }

    /**
     * Fetches the same operator list through Network_2 and maps each JSON item's id, operatorname
     * and operator_image into an OperatorDataModel before opening the same picker.
     */
    private void getOperator1(){
        if (Constant.isNetworkAvailable(this)) {
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            Network_2.networkCommunicate(this, "get_json", "", Uri.parse(API.OPERATOR_MOBILE).buildUpon()
                    .build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject object) {
                    progressDialog.dismiss();
                    try {
                        if (object.getString("status").equals("1")){
                            mobileArrayList.clear();
                            JSONArray jsonArray=object.getJSONArray("response");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject objects=jsonArray.getJSONObject(i);
                                OperatorDataModel operatorDataModel=new OperatorDataModel();
                                operatorDataModel.setId(objects.getString("id"));
                                operatorDataModel.setName(objects.getString("operatorname"));
                                operatorDataModel.setImage(objects.getString("operator_image"));
                                mobileArrayList.add(operatorDataModel);
                            }
                            Intent intent = new Intent(MobileRechargeActivity.this, RechargeOperaterActivity.class);
                            intent.putParcelableArrayListExtra("model",mobileArrayList);
                            intent.putExtra("mFrom",1);
                            startActivityForResult(intent,RQS_PICK_OPERATER);

                        }else {
                            Constant.toast(MobileRechargeActivity.this,"Failed to fetch data");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenResponse(JSONArray array) throws JSONException {

                }

                @Override
                public void listenError(String message) {
                    progressDialog.dismiss();
                    Constant.toast(MobileRechargeActivity.this, message);
                }
            });
        }
    }

    /**
     * Builds a 21-character id: a six-digit number from 100000 to 999999, followed by 15
     * characters drawn from the 36 uppercase letters and digits. For example, 482913 plus 15
     * random characters. Uniqueness is not checked.
     */
    public String generateRandomID() {
        String AlphaString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        char[] text = new char[15];
        Random random = new Random();
        int randomno = random.nextInt(900000) + 100000;
        StringBuilder randomid = new StringBuilder(String.valueOf(randomno));
        for (int k = 0; k < 15; k++) {
            text[k] = AlphaString.charAt(random.nextInt(AlphaString.length()));
            randomid.append(text[k]);
        }
        return randomid.toString();
    }

    /**
     * Runs only after checkValidation passes. The number and amount are read from the fields, but
     * the operator is taken from mOperatorId and mOperatorName as set in onActivityResult. The
     * arguments must keep the order RequestInterface.recharge expects.
     */
    private void mobileRechargeNetCall(){
        if (checkValidation()) {
            mRandomNumber=generateRandomID();
          progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://ads-portal.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.recharge(QuickStartPreferences.getString(this, "uid"),
                    _edtMobileNumber.getText().toString(),
                    mOperatorId,
                    _edtAmount.getText().toString(),
                    mRandomNumber,
                    QuickStartPreferences.getString(this,"mobile"),
                    mOperatorName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponseRecharge,this::handleError));
        }
    }

    /**
     * On success it clears the fields and the stored state, refreshes the balance and shows the
     * server message in a dialog. On failure it shows only the message and keeps the fields, so
     * the user can retry without typing them again.
     */
    private void handleResponseRecharge(CheckStatusModel model) {
        if (this.progressDialog.isShowing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (model.isStatus()){
            _edtMobileNumber.setText("");
            _edtOperator.setText("");
            _edtAmount.setText("");

            mMobileNumber="";
            mOperatorId="";
            mAmount="";
            mRandomNumber="";
            mOperatorName="";
            walletBalanceNetCall();
            Constant.Alertdialog(this,model.getMessage());
        }else {
            Constant.Alertdialog(this,model.getMessage());
        }
    }

    /**
     * Sends the same recharge as query parameters through Network. The generated id goes in
     * client_id and the stored mobile goes in trackid.
     */
    private void mobileRechargeNetCall1(){
       if (checkValidation()){
           if (!progressDialog.isShowing())
           {
               progressDialog.show();
               progressDialog.setCancelable(false);
           }
            mRandomNumber=generateRandomID();
           Uri.Builder uriBuilder = Uri.parse("https://ads-portal.example/api/user/recharge?").buildUpon();
           uriBuilder.appendQueryParameter("uid",QuickStartPreferences.getString(this, "uid"));
           uriBuilder.appendQueryParameter("number",_edtMobileNumber.getText().toString());
           uriBuilder.appendQueryParameter("provider_id",mOperatorId);
           uriBuilder.appendQueryParameter("amount",_edtAmount.getText().toString());
           uriBuilder.appendQueryParameter("client_id",mRandomNumber);
           uriBuilder.appendQueryParameter("trackid",QuickStartPreferences.getString(this,"mobile"));
           uriBuilder.appendQueryParameter("opname",mOperatorName);
           Network.networkCommunicate(this, "", uriBuilder.build().toString(), new ResponseListener() {
               @Override
               public void listenResponse(JSONObject object) {
                   if (MobileRechargeActivity.this.progressDialog.isShowing() && MobileRechargeActivity.this.progressDialog != null) {
                       MobileRechargeActivity.this.progressDialog.dismiss();
                   }
                   try {
                       // Unlike handleResponseRecharge, success here clears the form but does not
                       // refresh the wallet balance.
                       if (object.getBoolean("status")) {
                           _edtMobileNumber.setText("");
                           _edtOperator.setText("");
                           _edtAmount.setText("");

                           mMobileNumber="";
                           mOperatorId="";
                           mAmount="";
                           mRandomNumber="";
                           mOperatorName="";

                           Constant.Alertdialog(MobileRechargeActivity.this,object.getString("message"));
                       }else {
                           Constant.Alertdialog(MobileRechargeActivity.this,object.getString("message"));
                       }

                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

               }

               @Override
               public void listenResponse(JSONArray array) throws JSONException {

               }

               @Override
               public void listenError(String message) {
                   if (MobileRechargeActivity.this.progressDialog.isShowing() && MobileRechargeActivity.this.progressDialog != null) {
                       MobileRechargeActivity.this.progressDialog.dismiss();
                   }
                   Constant.toast(MobileRechargeActivity.this, message);
               }
           });
       }
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscriptions before the superclass tears down, so no Rx handler runs
        // against destroyed views.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

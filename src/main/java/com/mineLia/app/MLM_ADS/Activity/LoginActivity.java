/*
 * Handles sign-in: it checks the mobile and password fields, posts them through a Retrofit service
 * on an RxJava chain, and on success writes the returned profile into QuickStartPreferences. After
 * a successful login it plays a rewarded video ad if one has loaded; closing the ad, or having no
 * ad ready, leads to changeActivity, which sets the "state" flag, opens HomeActivity and finishes
 * this screen. Ad loading starts in onCreate, and a failed load starts a new load right away, so
 * an ad may be ready by the time the login reply comes back. The subscription to each login
 * request is held in mCompositeDisposable and disposed in onDestroy, together with the ad, so
 * callbacks stop once the screen is gone.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.LoginDataModel;
import com.mineLia.app.MLM_ADS.Model.LoginModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity{

    EditText _edtMobile, _edtPassword;
    Button _submit;
    TextView _forgotPassword, _signup;
    TextInputLayout _tilMobile, _tilPassword;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;

    private View view;
    private RewardedVideoAd mRewardedVideoAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mCompositeDisposable = new CompositeDisposable();

        // The ad listener is attached before the first load is started, so the failed-to-load
        // retry applies from the first attempt onward.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        RewardedVideoAd();
        loadRewardedVideoAd();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtMobile = findViewById(R.id.edt_loginActivity_mobile);
        _edtPassword = findViewById(R.id.edt_loginActivity_password);
        _submit = findViewById(R.id.btn_loginActivity_login);
        _forgotPassword = findViewById(R.id.tv_loginActivity_forgotpass);
        _signup = findViewById(R.id.tv_loginActivity_signup);

        _tilMobile = findViewById(R.id.til_loginActivity_mobile);
        _tilPassword = findViewById(R.id.til_loginActivity_password);

        _signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });

        _forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });

        _submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is stored in the view field.
                view=v;
                getLoginNetCall();

            }
        });

        removeError();
    }

    /**
     * Checks run in order and stop at the first one that fails: an empty mobile number marks only
     * the mobile field, even if the password is also empty. When both fields are filled but there
     * is no network, it returns false with no message, so pressing Login does nothing.
     */
    private boolean checkValidation()
    {
        String edtMobile = _edtMobile.getText().toString();
        String edtPassword = _edtPassword.getText().toString();

        if(edtMobile.equals(""))
        {
            _tilMobile.setError("Please Enter the User Mobile No");
            _tilMobile.requestFocus();
            return false;
        }
        else if(edtPassword.equals("")){
            _tilPassword.setError("Please Enter the User Password");
            _tilPassword.requestFocus();
            return false;
        }
        else if(Constant.isNetworkAvailable(LoginActivity.this)){
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The up button goes back to the previous screen.
            onBackPressed();
        }
        // The super call still runs after the home case, so the base class also gets to handle the
        // item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This sets the push-up exit animation for the closing screen, replacing the default
        // transition.
        overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
    }

    private void getLoginNetCall()
    {
        // The progress dialog is shown only after validation passes, so a rejected form never
        // leaves a dialog open.
        if (checkValidation())
        {
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A new Retrofit client is built for each login attempt. The RxJava2 call adapter lets
            // the service return a reactive stream, and the Gson converter maps the JSON reply
            // onto LoginModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://classifieds.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // subscribeOn(io) runs the HTTP call off the main thread, and observeOn(mainThread)
            // delivers the result there, so handleResponse and handleError can safely touch views.
            // The Disposable goes into mCompositeDisposable so onDestroy can cancel a request that
            // is still running.
            mCompositeDisposable.add(requestInterface.login(_edtMobile.getText().toString(), _edtPassword.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this :: handleResponse, this :: handleError));
        }
    }

    /**
     * Runs on the main thread for each reply that parsed. A false status shows the server message
     * in an alert, and the user stays on this screen to try again.
     */
    private void handleResponse(LoginModel loginModel) {
        if (progressDialog.isShowing() && progressDialog != null){
            progressDialog.dismiss();
        }
        if (loginModel.isStatus())
        {
            getUserData(loginModel.getData());
        }
        else
        {
            Constant.Alertdialog(LoginActivity.this,loginModel.getMessage());
        }

    }

    /**
     * Every failure the RxJava chain reports (no connection, an HTTP error status or a body that
     * will not convert) ends here with the same toast, and the Throwable's details are not shown.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null){
            progressDialog.dismiss();
        }
        Constant.toast(LoginActivity.this,"Network Connection Problem");
    }


    /**
     * The profile is saved under fixed preference keys before the ad or the next screen runs, so
     * HomeActivity can read it. The logged-in flag itself is written later, in changeActivity.
     */
    public void getUserData(LoginDataModel loginDataModel)
    {
        QuickStartPreferences.set_Int("userid",loginDataModel.getId(),LoginActivity.this);
        QuickStartPreferences.setString(LoginActivity.this,"uid", loginDataModel.getUID());
        QuickStartPreferences.setString(LoginActivity.this,"username", loginDataModel.getName());
        QuickStartPreferences.setString(LoginActivity.this,"mobile", loginDataModel.getMoblile());
        QuickStartPreferences.setString(LoginActivity.this,"useremail", loginDataModel.getEmail());
        QuickStartPreferences.setString(LoginActivity.this,"phone", loginDataModel.getPhone());
        QuickStartPreferences.setString(LoginActivity.this,"address", loginDataModel.getAddress());
        QuickStartPreferences.setString(LoginActivity.this,"country", loginDataModel.getCountry());
        QuickStartPreferences.setString(LoginActivity.this,"city", loginDataModel.getCity());
        QuickStartPreferences.setString(LoginActivity.this,"phone_code", loginDataModel.getPhoneCode());
        Constant.toast(this,"Login Successfully");

        isRewardedVideoAdsShow();
    }

    // Clears the input errors once the user types

    public void removeError()
    {
        // The error is cleared as soon as the field holds at least one character. Deleting the
        // text back to empty does not bring the error back until the next submit runs
        // checkValidation again.
        _edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtMobile.getText().toString().length() > 0 ){
                    _tilMobile.setError(null);
                    _tilMobile.setErrorEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (_edtPassword.getText().toString().length() > 0){
                    _tilPassword.setError(null);
                    _tilPassword.setErrorEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Only two callbacks do anything. Closing the ad moves on to HomeActivity whether or not
     * onRewarded fired, so the user does not have to watch the whole video. A failed load starts
     * another load straight away, and this repeats on each failure.
     */
    public void RewardedVideoAd()
    {
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed(){
                changeActivity();

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                loadRewardedVideoAd();

            }
        });
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_unit_id),
                new AdRequest.Builder().build());
    }

    /**
     * If the login reply arrives before any ad has loaded, the user goes straight to HomeActivity,
     * and the ad is not shown later.
     */
    public void isRewardedVideoAdsShow()
    {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else
        {
            changeActivity();
        }
    }

    @Override
    public void onResume() {
        // The rewarded ad is resumed, paused and destroyed in step with this activity's lifecycle.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        // Disposing the composite cancels any login request still running, so its handlers cannot
        // touch this activity after it is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    public void changeActivity()
    {
        QuickStartPreferences.set_Boolean(LoginActivity.this, "state", true);
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // finish() removes this screen from the back stack, so pressing back in HomeActivity does
        // not return to the login form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}

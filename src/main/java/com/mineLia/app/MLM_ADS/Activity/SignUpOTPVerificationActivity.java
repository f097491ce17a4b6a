/*
 * Verifies a sign-up one-time code and signs the user in. The entered code, plus the mobile number
 * and email from the launching Intent, goes to the user API through Retrofit and RxJava. A
 * successful reply is stored field by field in QuickStartPreferences, and then either a loaded
 * rewarded video ad is shown or the screen moves straight to HomeActivity. Closing the ad also
 * leads to HomeActivity through changeActivity. The request subscription and the ad instance both
 * live until onDestroy, which disposes and destroys them.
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

public class SignUpOTPVerificationActivity extends AppCompatActivity {

    Button _btnSend;
    EditText _edtOTP;
    TextInputLayout _tilOTP;
    /**
     * Read once from the Intent extras "email" and "mobile"; if an extra is absent the field stays
     * null and is passed to the request as is.
     */
    String getEmail, getMobile;
    CustomProgressDialog progressDialog;
    /**
     * Holds the verification request so that onDestroy can dispose it if the screen closes before
     * the reply arrives.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * One rewarded ad instance per screen; it is loaded at start-up and forwarded the activity's
     * resume, pause and destroy calls.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_otpverification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("OTP Verification");
        // All view lookup, ad set-up and listener wiring happens here, after the layout is
        // inflated, because findViewById needs the content view.
        intilization();
    }

    public void intilization() {

        mCompositeDisposable = new CompositeDisposable();

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        // The listener is attached before the first loadAd, so a failed first load already reaches
        // onRewardedVideoAdFailedToLoad and is retried.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        RewardedVideoAd();
        loadRewardedVideoAd();

        getEmail = getIntent().getStringExtra("email");
        getMobile = getIntent().getStringExtra("mobile");

        _edtOTP = findViewById(R.id.edt_otpRegistrationActivity_otp);
        _tilOTP = findViewById(R.id.til_otpRegistrationActivity_otp);
        _btnSend = findViewById(R.id.btn_otpRegistrationActivity_send);

        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs here and again inside signUpVerificationNetCall, so a tap sends
                // nothing unless the code is non-empty and a network is reported.
                if (checkValidation()) {
                    signUpVerificationNetCall();
                }
            }
        });

        // Registers the watcher that clears the field error once the user types again.
        removeError();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow is handled as a back press, since the home button is enabled
        // in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false in two cases: an empty code, which sets the error and focus on the layout, and
     * no network, which sets no message here. The check compares against "" exactly, so an input
     * of " " counts as filled and is sent.
     */
    private boolean checkValidation() {

        if (_edtOTP.getText().toString().equals("")) {
            _tilOTP.setError("Please Enter the otp");
            _tilOTP.requestFocus();
            return false;
        } else if (!Constant.isNetworkAvailable(this)) {
            return false;
        }
        return true;
    }

    public void removeError() {
        _edtOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the error as soon as the field holds at least one character. Deleting
                // back to empty does not bring the error back; it reappears only on the next tap
                // of send.
                String inputStr = _edtOTP.getText().toString();

                if (inputStr.length() > 0) {
                    _tilOTP.setError(null);
                    _tilOTP.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void signUpVerificationNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            // Made non-cancelable so it stays up for the whole request; only handleResponse or
            // handleError dismisses it.
            progressDialog.setCancelable(false);
            // A new Retrofit instance is built for every send. The RxJava2 call adapter lets
            // getVerification return a stream, and Gson maps the JSON reply into LoginModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api-host.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RequestInterface mApiService = retrofit.create(RequestInterface.class);
            // Arguments go in the order code, mobile, email. subscribeOn(io) runs the request off
            // the main thread, and observeOn(mainThread) delivers the result where the dialog and
            // views can be touched.
            mCompositeDisposable.add(mApiService.getVerification(_edtOTP.getText().toString(),
                    getMobile, getEmail)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    private void handleResponse(LoginModel loginModel) {
        if (progressDialog.isShowing())
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        // A false status shows the server's message in an alert and leaves the user on this screen
        // to retry.
        if (loginModel.isStatus()) {
            getUserData(loginModel.getData());
        } else {
            Constant.Alertdialog(this, loginModel.getMessage());
        }
    }

    /**
     * Any failure in the stream, whether connection, HTTP or parsing, ends here with the same
     * generic toast.
     */
    private void handleError(Throwable throwable) {
        if (progressDialog.isShowing())
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        Constant.toast(this, "Network Connection Error");
    }

    /**
     * Stores the id as an int and the other profile fields as strings under fixed keys, then hands
     * off to the ad or the home screen.
     */
    public void getUserData(LoginDataModel login) {
        QuickStartPreferences.set_Int("userid", login.getId(), this);
        QuickStartPreferences.setString(this, "uid", login.getUID());
        QuickStartPreferences.setString(this, "username", login.getName());
        QuickStartPreferences.setString(this, "mobile", login.getMoblile());
        QuickStartPreferences.setString(this, "useremail", login.getEmail());
        QuickStartPreferences.setString(this, "phone", login.getPhone());
        QuickStartPreferences.setString(this, "address", login.getAddress());
        QuickStartPreferences.setString(this, "country", login.getCountry());
        QuickStartPreferences.setString(this, "city", login.getCity());
        QuickStartPreferences.setString(this, "phone_code", login.getPhoneCode());

        Constant.toast(this, "Registration Successfully");

        isRewardedVideoAdsShow();

    }


    //For RewardedVideoAd
    public void RewardedVideoAd() {

        // Only two callbacks act: closing the ad navigates on, and a failed load starts another
        // load.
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
            public void onRewardedVideoAdClosed() {
                // Navigation happens on close whether or not onRewarded was called, so skipping
                // the video still completes sign-up.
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
                // Reloads right after every failure, with no delay or retry limit.
                loadRewardedVideoAd();
            }
        });
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_unit_id),
                new AdRequest.Builder().build());
    }

    /**
     * Does not wait for a pending load: if no ad is ready at this moment, the user goes straight
     * to HomeActivity.
     */
    public void isRewardedVideoAdsShow() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            changeActivity();
        }
    }

    @Override
    public void onResume() {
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
        // Disposing cancels a request still in flight, so its handlers do not run against a
        // destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    //for go on next Activity after finished the reward video Ads
    public void changeActivity() {
        // The "state" flag is written as true before leaving this screen.
        QuickStartPreferences.set_Boolean(this, "state", true);
        Intent i = new Intent(SignUpOTPVerificationActivity.this, HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
        // finish() removes this screen, so back does not return to the code entry.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}

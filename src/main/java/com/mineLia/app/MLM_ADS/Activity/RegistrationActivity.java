/*
 * Runs the sign-up form. onCreate wires the fields, gives each one a watcher that clears its
 * error, and requests the country list. handleResponse copies that list into two index-aligned
 * lists: the model list and the name list behind the spinner. Picking a country shows its phone
 * code. The Sign Up button runs checkValidation and then sends the fields and the selected country
 * as a JSON body through a callback-based Retrofit call. A true status opens the OTP screen with
 * the mobile number and email and closes this one; any other outcome leaves the form as it was.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.CheckStatusModel;
import com.mineLia.app.MLM_ADS.Model.CountryDataModel;
import com.mineLia.app.MLM_ADS.Model.CountryModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationActivity extends AppCompatActivity {

    EditText _edtName, _edtMobile, _edtEmail, _edtPassword, _edtAddress, _edtCity;
    TextInputLayout _tilName, _tilMobile, _tilEmail, _tilPassword, _tilAddress, _tilCity;
    Spinner _spCountry;
    TextView _tvPhoneCode;
    Button _btnSignUp;
    CustomProgressDialog progressDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Kept in the same order as countryNameArrayList, so one spinner position indexes both.
     */
    public ArrayList<CountryDataModel> countryArrayList = new ArrayList<>();
    /**
     * Backs countryAdapter directly, so changes show once notifyDataSetChanged is called.
     */
    ArrayList<String> countryNameArrayList = new ArrayList<>();
    ArrayAdapter<String> countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        mCompositeDisposable = new CompositeDisposable();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sign Up");
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtName = findViewById(R.id.edt_registrationActivity_name);
        _edtMobile = findViewById(R.id.edt_registrationActivity_mobile);
        _edtEmail = findViewById(R.id.edt_registrationActivity_email);
        _edtPassword = findViewById(R.id.edt_registrationActivity_password);
        _edtAddress = findViewById(R.id.edt_registrationActivity_address);
        _edtCity = findViewById(R.id.edt_registrationActivity_city);

        _tilName = findViewById(R.id.til_registrationActivity_name);
        _tilMobile = findViewById(R.id.til_registrationActivity_mobile);
        _tilEmail = findViewById(R.id.til_registrationActivity_email);
        _tilPassword = findViewById(R.id.til_registrationActivity_password);
        _tilAddress = findViewById(R.id.til_registrationActivity_address);
        _tilCity = findViewById(R.id.til_registrationActivity_city);

        _tvPhoneCode = findViewById(R.id.tv_registrationActivity_phoneCode);
        _spCountry = findViewById(R.id.sp_registrationActivity_country);
        // The adapter wraps countryNameArrayList itself, not a copy, which is why handleResponse
        // can refill the list in place.
        countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryNameArrayList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spCountry.setAdapter(countryAdapter);

        // The selected country sets the phone code
        _spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for countryArrayList because both lists are filled in one
                // loop; a phonecode of 44 shows as "+44".
                _tvPhoneCode.setText("+" + countryArrayList.get(position).getPhonecode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _btnSignUp = findViewById(R.id.btn_registrationActivity_signup);
        _btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpNetCall();
            }
        });

        // These watchers only clear errors; checkValidation is what sets them.
        removeError(_edtName, _tilName);
        removeError(_edtMobile, _tilMobile);
        removeError(_edtEmail, _tilEmail);
        removeError(_edtPassword, _tilPassword);
        removeError(_edtAddress, _tilAddress);
        removeError(_edtCity, _tilCity);

        // Started last, after the spinner listener is attached, so the first selection after
        // loading also updates the phone code.
        countryNetCall();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so this exit uses the custom animation instead of the
        // default one.
        overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
    }

    /**
     * Checks run in field order and stop at the first empty field, so only one error shows at a
     * time; with both mobile and email empty, only mobile is flagged. A field holding only spaces
     * counts as filled. Position -1 means no country is selected, which is the case while the list
     * is empty. Even when every check passes, the result is false when offline, and no message is
     * shown.
     */
    private boolean checkValidation() {
        if (_edtName.getText().toString().equals("")) {
            _tilName.setError("Please Enter the Name");
            _tilName.requestFocus();
            return false;
        } else if (_edtMobile.getText().toString().equals("")) {
            _tilMobile.setError("Please Enter the Mobile No");
            _tilMobile.requestFocus();
            return false;
        } else if (_edtEmail.getText().toString().equals("")) {
            _tilEmail.setError("Please Enter the Email");
            _tilEmail.requestFocus();
            return false;
        } else if (_edtPassword.getText().toString().equals("")) {
            _tilPassword.setError("Please Enter the Password");
            _tilPassword.requestFocus();
            return false;
        } else if (_edtAddress.getText().toString().equals("")) {
            _tilAddress.setError("Please Enter the Address");
            _tilAddress.requestFocus();
            return false;
        } else if (_edtCity.getText().toString().equals("")) {
            _tilCity.setError("Please Enter the City");
            _tilCity.requestFocus();
            return false;
        } else if (_spCountry.getSelectedItemPosition() < 0) {
            Constant.toast(this, "Please Select the Country");
            return false;
        } else return Constant.isNetworkAvailable(this);
    }

    // Clears the input error once the user types
    public void removeError(final EditText editText, final TextInputLayout textInputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because only a non-empty field clears the error, deleting the text again does
                // not bring the error back.
                if (editText.getText().toString().length() > 0) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //Get Country List
    private void countryNetCall() {
        // Offline nothing is requested, so the spinner stays empty and checkValidation then
        // rejects every sign-up for lacking a country.
        if (Constant.isNetworkAvailable(this)) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://classifieds.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            mCompositeDisposable.add(requestInterface.getCountry()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError));
        }
    }

    /**
     * Handles only the country request; both lists are cleared and refilled together to keep their
     * indexes aligned.
     */
    private void handleResponse(CountryModel countryModel) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (countryModel.isStatus()) {
            countryArrayList.clear();
            countryNameArrayList.clear();
            countryArrayList.addAll(countryModel.getData());
            for (int i = 0; i < countryArrayList.size(); i++) {
                countryNameArrayList.add(countryArrayList.get(i).getCountry());
            }
            countryAdapter.notifyDataSetChanged();
        } else {
            Constant.toast(this, countryModel.getMessage());
        }
    }

    /**
     * The spinner keeps whatever it held before, which is nothing on the first load.
     */
    private void handleError(Throwable error) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
        Constant.toast(this, "Network Connection Error");
    }

    //Sign Up
    private void signUpNetCall() {
        // The progress dialog and the request are reached only after every check in
        // checkValidation passes.
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://classifieds.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // checkValidation has already rejected position -1, so this index points into
            // countryArrayList.
            CountryDataModel countryDataModel = countryArrayList.get(_spCountry.getSelectedItemPosition());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", _edtName.getText().toString());
                jsonObject.put("Mobile", _edtMobile.getText().toString());
                jsonObject.put("Email", _edtEmail.getText().toString());
                jsonObject.put("Password", _edtPassword.getText().toString());
                jsonObject.put("Address", _edtAddress.getText().toString());
                jsonObject.put("City", _edtCity.getText().toString());
                jsonObject.put("Country", countryDataModel.getCountry());
                // String.valueOf makes PhoneCode a JSON string whatever type getPhonecode returns.
                jsonObject.put("PhoneCode", String.valueOf(countryDataModel.getPhonecode()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text is sent as the raw request body with a JSON media type, not as form
            // fields.
            Call<CheckStatusModel> call = requestInterface.signUp(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()));
            // enqueue returns at once; on Android, Retrofit runs these callbacks on the main
            // thread, which is why they can touch views directly.
            call.enqueue(new retrofit2.Callback<CheckStatusModel>() {
                @Override
                public void onResponse(Call<CheckStatusModel> call, Response<CheckStatusModel> response) {
                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();
                    // isSuccessful covers only HTTP 2xx. A 2xx with a false status shows the
                    // server's message in an alert dialog, and any other code shows a toast.
                    if (response.isSuccessful()) {
                        CheckStatusModel checkStatusModel = response.body();
                        if (checkStatusModel.isStatus()) {
                            Intent intent = new Intent(RegistrationActivity.this, SignUpOTPVerificationActivity.class);
                            intent.putExtra("mobile", _edtMobile.getText().toString());
                            intent.putExtra("email", _edtEmail.getText().toString());
                            startActivity(intent);
                            // Closing the form means that going back from the OTP screen does not
                            // return here.
                            finish();
                        } else {
                            Constant.Alertdialog(RegistrationActivity.this, checkStatusModel.getMessage());
                        }
                    } else
                        Constant.toast(RegistrationActivity.this, "Server Error");
                }

                @Override
                public void onFailure(Call<CheckStatusModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();
                    Constant.toast(RegistrationActivity.this, "Network Connection Problem");
                }
            });
        }
    }
}

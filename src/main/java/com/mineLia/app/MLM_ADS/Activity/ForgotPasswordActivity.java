/*
 * Lets a user request a password reset by mobile number. The submit button runs checkValidation
 * and, if it passes, sends the number as a query parameter through Network.networkCommunicate
 * while a non-cancelable progress dialog is shown. A true Status toasts the server message and
 * closes the screen, a false Status shows the message in an alert dialog, and a transport error
 * toasts it. The text watcher attached in onCreate clears the empty-field error as soon as the
 * user types.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    Button _btnSubmit;
    EditText _edtMobileNo;
    TextInputLayout _tilMobileNo;

    CustomProgressDialog progressDialog;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtMobileNo = findViewById(R.id.edt_forgotPassword_mobile);
        _tilMobileNo = findViewById(R.id.til_forgotPassword_mobile);
        _btnSubmit = findViewById(R.id.btn_forgotPassword_submit);

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view = v;
                forgotPasswordNetCall();
            }
        });
        removeError();
    }

    /**
     * Fails in two ways: an empty field sets the inline error and moves focus to it, while a
     * missing connection returns false without setting anything here. The comparison is exact, so
     * a field holding only spaces passes.
     */
    private boolean checkValidation() {
        if (_edtMobileNo.getText().toString().equals("")) {
            _tilMobileNo.setError("Please Enter the User Mobile No");
            _tilMobileNo.requestFocus();
            return false;
        } else if (!Constant.isNetworkAvailable(this)) {
            return false;
        }
        return true;
    }


    public void removeError() {
        _edtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is cleared only while text is present, so deleting back to empty does
                // not restore it; it comes back only on the next submit.
                if (_edtMobileNo.getText().toString().length() > 0) {
                    _tilMobileNo.setError(null);
                    _tilMobileNo.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it plays the same exit animation as the
        // hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the transition applies to the activity that is
        // finishing.
        overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
    }

    private void forgotPasswordNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            // Non-cancelable so the user cannot dismiss it and submit again while the request is
            // pending.
            progressDialog.setCancelable(false);

            Uri.Builder builder = Uri.parse("https://classifieds-portal.example/api/user/forgotPassword").buildUpon();
            builder.appendQueryParameter("Mobile", _edtMobileNo.getText().toString());

            Network.networkCommunicate(ForgotPasswordActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    // Dismissed before parsing, so a JSONException below still leaves the dialog
                    // closed.
                    progressDialog.dismiss();
                    try {
                        // A missing Status key throws JSONException, which is only logged, and the
                        // screen stays open.
                        if (response.getBoolean("Status")) {
                            Constant.toast(ForgotPasswordActivity.this, response.getString("Message"));
                            finish();

                        } else {
                            Constant.Alertdialog(ForgotPasswordActivity.this, response.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {

                }

                @Override
                public void listenError(String message) {
                    progressDialog.dismiss();
                    Constant.toast(ForgotPasswordActivity.this, message.toString());
                }
            });
        }
    }
}

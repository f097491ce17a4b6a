/*
 * Lets a logged-in user change their password. Three fields are checked locally before one
 * Retrofit/RxJava request is sent. onCreate calls intilization, which sets up the disposable
 * container, the progress dialog, the views, the button listener and the error-clearing watchers.
 * A button press runs changePasswordNetCall, which validates first. It then sends the stored uid
 * and mobile with the old and new passwords on an IO thread and hands the result to handleResponse
 * or handleError on the main thread. Each subscription is kept in mCompositeDisposable, which
 * onDestroy disposes.
 */
package com.mineLia.app.MLM_ADS.Activity;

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
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.CheckStatusModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangePasswordActivity extends AppCompatActivity {

    EditText _edtOldPass, _edtNewPass, _edtConfirmPass;
    TextInputLayout _tilOldPass, _tilNewPass, _tilConfirmPass;
    Button _btnChange;
    CustomProgressDialog progressDialog;
    /**
     * Holds every request subscription so they can all be cancelled in onDestroy, stopping
     * callbacks from reaching views after the activity is gone.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        getSupportActionBar().setTitle("Change Password");

        intilization();

    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     * removeError comes last because it attaches listeners to the fields found just above.
     */
    public void intilization()
    {
        mCompositeDisposable = new CompositeDisposable();
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtOldPass = (EditText) findViewById(R.id.edt_changePassActivity_oldPassword);
        _edtNewPass = (EditText) findViewById(R.id.edt_changePassActivity_newPassword);
        _edtConfirmPass = (EditText) findViewById(R.id.edt_changePassActivity_comfirmPassword);
        _tilOldPass = (TextInputLayout) findViewById(R.id.til_changePassActivity_oldPassword);
        _tilNewPass = (TextInputLayout) findViewById(R.id.til_changePassActivity_newPassword);
        _tilConfirmPass = (TextInputLayout) findViewById(R.id.til_changePassActivity_comfirmPassword);

        _btnChange = (Button) findViewById(R.id.btn_changePassActivity_change);
        _btnChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changePasswordNetCall();
            }
        });
        removeError();
    }

    /**
     * Checks in order and stops at the first failure: old, new and confirm password not empty,
     * then new equals confirm, then network available. Each field error is set on its
     * TextInputLayout, which also takes focus. For example, "abc" and "abd" pass the empty checks
     * and then fail the match, putting the error on the confirm field.
     */
    private boolean checkValidation()
    {
        String oldPass = _edtOldPass.getText().toString();
        String newPass = _edtNewPass.getText().toString();
        String confirmPass = _edtConfirmPass.getText().toString();

        if (oldPass.equals(""))
        {
            _tilOldPass.setError("Please Enter the old Password");
            _tilOldPass.requestFocus();
            return false;
        }
        if (newPass.equals(""))
        {
            _tilNewPass.setError("Please Enter the new password");
            _tilNewPass.requestFocus();
            return false;
        }
        if (confirmPass.equals(""))
        {
            _tilConfirmPass.setError("Please Enter the confirm Password");
            _tilConfirmPass.requestFocus();
            return false;
        }
        // The comparison is exact and case-sensitive, with no trimming. "Pass1" and "pass1" count
        // as different.
        if (!newPass.equals(confirmPass))
        {
            _tilConfirmPass.setError("Please Enter the correct password");
            _tilConfirmPass.requestFocus();
            return false;
        }
        if (Constant.isNetworkAvailable(ChangePasswordActivity.this))
        {
        } else
        {
            return false;
        }
        return true;
    }

    /**
     * Each watcher clears its own field's error as soon as the field holds at least one character.
     * A mismatch error on the confirm field is cleared by typing in it, without checking the match
     * again.
     */
    public void removeError()
    {
        _edtOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (_edtOldPass.getText().toString().length() > 0)
                {
                    _tilOldPass.setError(null);
                    _tilOldPass.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        _edtNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (_edtNewPass.getText().toString().length() > 0)
                {
                    _tilNewPass.setError(null);
                    _tilNewPass.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        _edtConfirmPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                if (_edtConfirmPass.getText().toString().length() > 0)
                {
                    _tilConfirmPass.setError(null);
                    _tilConfirmPass.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void changePasswordNetCall()
    {
        if (checkValidation())
        {
            progressDialog.show();
            progressDialog.setCancelable(false);

            // A new Retrofit client is built on every press. The Gson converter maps the response
            // body to the CheckStatusModel that changePassword emits, and the RxJava2 adapter lets
            // the call be subscribed to.
            RequestInterface ri = new Retrofit.Builder()
                    .baseUrl("https://app-host.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(RequestInterface.class);

            // The server receives uid and mobile from preferences, followed by the old and new
            // password. The confirm field is checked only on the device.
            mCompositeDisposable.add(ri.changePassword(
                    QuickStartPreferences.getString(ChangePasswordActivity.this, "uid"),
                    QuickStartPreferences.getString(ChangePasswordActivity.this, "mobile"),
                    _edtOldPass.getText().toString(),
                    _edtNewPass.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> handleResponse(model),
                            e -> handleError(e))
            );
        }
    }

    private void handleResponse(CheckStatusModel model)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // The fields are cleared only on success, so after a failure the user can correct them and
        // retry. Either way the server's message is shown.
        if (model.isStatus())
        {
            _edtOldPass.setText("");
            _edtNewPass.setText("");
            _edtConfirmPass.setText("");
            Constant.toast(ChangePasswordActivity.this, model.getMessage());
        } else
        {
            Constant.toast(ChangePasswordActivity.this, model.getMessage());
        }
    }

    private void handleError(Throwable e)
    {
        if (progressDialog.isShowing() && progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // Every kind of failure shows the same fixed message, and the Throwable itself is not
        // shown.
        Constant.toast(ChangePasswordActivity.this, "Network Connection Error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        // Disposal happens before super.onDestroy, so a request still pending cannot call
        // handleResponse or handleError on a destroyed activity.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}

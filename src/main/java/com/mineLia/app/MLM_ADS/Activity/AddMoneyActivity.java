/*
 * Lets the user add money. The amount is typed in and checked against the profile saved in
 * preferences, then handed to the PayMentGateWay screen. After that screen returns, the outcome is
 * reported to the backend. Control goes from the pay button to checkValidation, then
 * startActivityForResult, then onActivityResult, and finally to payIndianArmyDonateNetCall. That
 * last step sends the amount, the stored profile fields and a fixed currency as query parameters.
 * The amount is read from _edtMoney both when the gateway starts and when the report is sent. The
 * report therefore carries whatever the field holds after the gateway returns.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyActivity extends AppCompatActivity {

    EditText _edtMoney;
    Button _btnPay;
    CustomProgressDialog progressDialog;
    /**
     * The request code passed to startActivityForResult. onActivityResult ignores any result whose
     * code does not match it.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Money");

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        _edtMoney = (EditText) findViewById(R.id.edtMoney_payIndianArmyFragment);

        _btnPay = (Button) findViewById(R.id.btnPay_payIndianArmyFragment);
        _btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Nothing happens on a failed check; checkValidation has already shown the reason,
                // except when the network is down.
                if (checkValidation())
                {
                    Intent intent = new Intent(AddMoneyActivity.this, PayMentGateWay.class);
                    // The amount goes to the gateway as the raw text of the field, under the extra
                    // key "money".
                    intent.putExtra("money", _edtMoney.getText().toString());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        // Still returns the superclass result after handling home, so other menu items keep their
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                final String result = intent.getExtras().getString("result");
                String payment_id = intent.getExtras().getString("payment_id");

                // The backend call is made only when the gateway reports RESULT_OK and its
                // "result" extra is exactly "success". Any other value, or a cancelled result,
                // does nothing.
                if (result.equals("success"))
                {
                    payIndianArmyDonateNetCall();
                }
            }
        }
    }

    /**
     * Stops at the first failing check, in this order: empty amount, empty stored username, empty
     * stored mobile, empty stored email, no network. Only an empty amount is flagged on the field
     * itself. The profile problems are shown as toasts asking the user to update that detail
     * first.
     */
    private boolean checkValidation()
    {
        String money = _edtMoney.getText().toString();
        String userName = QuickStartPreferences.getString(AddMoneyActivity.this, "username");
        String mobile = QuickStartPreferences.getString(AddMoneyActivity.this, "mobile");
        String email = QuickStartPreferences.getString(AddMoneyActivity.this, "useremail");

        if (money.equals(""))
        {
            _edtMoney.setError("Please Enter the money");
            _edtMoney.requestFocus();
            return false;
        }
        if (userName.equals(""))
        {
            Constant.toast(AddMoneyActivity.this, "Please update your name after that pay payment");
            return false;
        }
        if (mobile.equals(""))
        {
            Constant.toast(AddMoneyActivity.this, "Please update your mobile no after that pay payment");
            return false;
        }
        if (email.equals(""))
        {
            Constant.toast(AddMoneyActivity.this, "Please update your email after that pay payment");
            return false;
        }
        // When the network is unavailable this returns false without showing any message here.
        if (Constant.isNetworkAvailable(AddMoneyActivity.this)) {

        } else
        {
            return false;
        }
        return true;
    }

    private void payIndianArmyDonateNetCall()
    {
        // If the network is down by the time the gateway returns, the report is skipped silently
        // and no dialog appears.
        if (Constant.isNetworkAvailable(AddMoneyActivity.this))
        {
            progressDialog.show();
            // The dialog is made non-cancelable so the user cannot dismiss it while the request is
            // in flight. One of the two callbacks below must close it.
            progressDialog.setCancelable(false);

            Uri.Builder builder = Uri.parse("https://app-host.example/api/user/http://app-host.example/api/user/").buildUpon();
            // The "trackid" parameter is the integer preference "userid" turned into a string, so
            // a user id of 42 is sent as "42".
            builder.appendQueryParameter("trackid", String.valueOf(QuickStartPreferences.get_Int(AddMoneyActivity.this, "userid")));
            builder.appendQueryParameter("uid", QuickStartPreferences.getString(AddMoneyActivity.this, "uid"));
            builder.appendQueryParameter("amount", _edtMoney.getText().toString());
            builder.appendQueryParameter("name", QuickStartPreferences.getString(AddMoneyActivity.this, "username"));
            builder.appendQueryParameter("mobile", QuickStartPreferences.getString(AddMoneyActivity.this, "mobile"));
            builder.appendQueryParameter("email", QuickStartPreferences.getString(AddMoneyActivity.this, "useremail"));
            builder.appendQueryParameter("address", QuickStartPreferences.getString(AddMoneyActivity.this, "address"));
            builder.appendQueryParameter("country", QuickStartPreferences.getString(AddMoneyActivity.this, "country"));
            builder.appendQueryParameter("city", QuickStartPreferences.getString(AddMoneyActivity.this, "city"));
            // The currency is fixed to INR whatever the entered amount.
            builder.appendQueryParameter("currency", "INR");

            Network.networkCommunicate(AddMoneyActivity.this, "", builder.build().toString(), new ResponseListener()
            {
                @Override
                public void listenResponse(JSONArray response) throws JSONException { }

                @Override
                public void listenResponse(JSONObject response)
                {
                    if (progressDialog.isShowing() && progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    try
                    {
                        // Both outcomes show the server's "message" text, so success and failure
                        // differ only in what the server writes there.
                        if (response.getBoolean("status"))
                        {
                            Constant.toast(AddMoneyActivity.this, response.getString("message"));
                        } else
                        {
                            Constant.toast(AddMoneyActivity.this, response.getString("message"));
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenError(String error)
                {
                    if (progressDialog.isShowing() && progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    // The error string from Network is shown as it is.
                    Constant.toast(AddMoneyActivity.this, error.toString());
                }
            });
        }

    }

}

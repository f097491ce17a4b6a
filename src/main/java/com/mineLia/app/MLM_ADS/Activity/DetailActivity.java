/*
 * Shows one news item handed over in the launching Intent: the title and HTML description go into
 * a WebView, the image is loaded with Glide, and a publisher-details panel is shown when the
 * intent's type is 1. The panel uses a two-step flow on one button. The first tap checks the typed
 * mobile number and sends a locally generated four-digit code to the server. After a successful
 * reply the code field appears and the number is locked. The second tap compares the typed code
 * with the stored one and, on a match, calls the same endpoint with the publisher's details.
 * onCreate reads every extra and converts the date before setData and includeLayoutDetails read
 * those fields.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Network.Network;
import com.mineLia.app.MLM_ADS.Network.ResponseListener;
import com.mineLia.app.MLM_ADS.R;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {

    WebView _webView;
    ImageView _ivNewsImage;
    /**
     * Filled from Intent extras in onCreate. getConvertDate stays null when the date is missing or
     * cannot be parsed. otp holds the code from the latest sendOTPNetCall and is what the click
     * handler compares against.
     */
    String title,date,description,image,name,email,mobile,address,getConvertDate,otp;
    View _view;
    /**
     * Request code that onRequestPermissionsResult must match before it retries sendOTPNetCall.
     */
    public static final int MY_PEQUEST_CODE = 123;
    CustomProgressDialog progressDialog;
    /**
     * Both default to 0 when the extra is absent; only getType 1 reveals the publisher panel.
     */
    int post_id,getType;

    TextView _tvName,_tvDate,_tvMobile,_tvEmail,_tvAddress;
    TextInputLayout _tilMobileNo,_tilOtp;
    EditText _edtMobileNo,_edtOtp;
    Button _btnGetDetails;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // The up arrow enabled here is handled in onOptionsItemSelected, which turns it into a
        // back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("News Details");

        _webView=(WebView)findViewById(R.id.wv_aboutus_about);
        _ivNewsImage=(ImageView)findViewById(R.id.iv_newsDetails_image);
        _view=findViewById(R.id.includeLayout);

        mobile=getIntent().getStringExtra("mobile");
        email=getIntent().getStringExtra("email");
        address=getIntent().getStringExtra("address");
        date=getIntent().getStringExtra("date");
        name=getIntent().getStringExtra("name");
        title=getIntent().getStringExtra("title");
        image=getIntent().getStringExtra("image_url");
        description=getIntent().getStringExtra("description");
        getType=getIntent().getIntExtra("type",0);
        post_id=getIntent().getIntExtra("post_id",0);



        // Any other type leaves the included layout at its layout-defined visibility, but
        // includeLayoutDetails still binds and fills its views.
        if(getType==1){
            _view.setVisibility(View.VISIBLE);
        }
        // Converts the yyyy-MM-dd form into dd/MM/yyyy for display. On ParseException
        // getConvertDate stays null, so the date TextView is left empty.
        if (date!=null && !date.isEmpty()) {
            Date mDate = null;
            try {
                mDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                getConvertDate = new SimpleDateFormat("dd/MM/yyyy").format(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Order matters: setData needs title, description and image, and includeLayoutDetails
        // needs getConvertDate, so both run only after the extras and the date conversion are
        // done.
        setData();
        includeLayoutDetails();

    }
    /**
     * Binds the panel views and creates the progress dialog used by both network calls, so neither
     * call may run before this method. The button decides its step from the code field's
     * visibility, not from a separate flag.
     */
    public void includeLayoutDetails(){
         progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
            _tvName=(TextView)findViewById(R.id.tv_publisher_details_Name);
            _tvDate=(TextView)findViewById(R.id.tv_publisher_details_date);
            _tvMobile=(TextView)findViewById(R.id.tv_publisher_details_mobile);
            _tvEmail=(TextView)findViewById(R.id.tv_publisher_details_email);
            _tvAddress=(TextView)findViewById(R.id.tv_publisher_details_address);

            _tilMobileNo=(TextInputLayout)findViewById(R.id.til_publisher_details_mobileNo);
            _tilOtp=(TextInputLayout)findViewById(R.id.til_publisher_details_otp);
             _edtMobileNo=(EditText)findViewById(R.id.edt_publisher_details_mobileNo);
             _edtOtp=(EditText)findViewById(R.id.edt_publisher_details_otp);
             _btnGetDetails=(Button)findViewById(R.id.btn_publisher_details_getDetails);
       _btnGetDetails.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               // The code field is made VISIBLE only after a successful sendOTPNetCall and set
               // GONE again after the details are sent. Its visibility is therefore the flow's
               // current step.
               if (_tilOtp.getVisibility() == View.VISIBLE) {
                   // An empty entry never equals the four-digit code, so it lands in the
                   // wrong-code branch here rather than reaching the empty-code message in
                   // checkOTPValidation.
                   if (_edtOtp.getText().toString().equals(otp)) {
                       sendDetailsNetCall();
                   } else {
                       _tilOtp.setError("this is wrong otp plz enter the right otp");
                       _tilOtp.requestFocus();
                   }
               } else {
                   sendOTPNetCall();
               }
           }
       });

            _tvName.setText(name);
           _tvDate.setText(getConvertDate);
           _tvMobile.setText(mobile);
           _tvEmail.setText(email);
           _tvAddress.setText(address);
          // Attached once per bind; calling removeError again would stack duplicate watchers on
          // the same fields.
          removeError();
        }

    /**
     * Returns true below API 23, or when context or permissions is null, or for an empty list.
     * Otherwise it stops at the first permission not granted and returns false.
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

    /**
     * Only the first grant result is read; if it is granted, the code is sent again.
     */
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PEQUEST_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   sendOTPNetCall();
                }
            }
        }
    }
    /**
     * An empty number sets a field error and fails. Otherwise the result is whatever
     * Constant.isNetworkAvailable reports, with no length or format check on the number.
     */
    private boolean checkValidation(){
        if (_edtMobileNo.getText().toString().equals("")){
            _tilMobileNo.setError("Please Enter the Mobile No");
            _tilMobileNo.requestFocus();
            return false;
        }else if(Constant.isNetworkAvailable(DetailActivity.this)){
            return true;
        }
        return false;
    }

    /**
     * The local mobile and otp shadow the fields: here they are the typed number and typed code,
     * not the publisher's number or the generated code. Checks run in order: number, then code,
     * then network.
     */
    private boolean checkOTPValidation() {
        String mobile = _edtMobileNo.getText().toString();
        String otp = _edtOtp.getText().toString();
        if (mobile.equals("")) {
            _tilMobileNo.setError("Please Enter the Mobile No");
            _tilMobileNo.requestFocus();
            return false;
        } else if (otp.equals("")) {
            _tilOtp.setError("Please Enter the otp?");
            _tilOtp.requestFocus();
            return false;
        } else if (Constant.isNetworkAvailable(DetailActivity.this)) {
            return true;
        }
        return false;
    }


    /**
     * Each watcher clears its field's error as soon as the field holds at least one character,
     * undoing errors set by the validators or by the wrong-code branch.
     */
    public void removeError(){
        _edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(_edtOtp.getText().toString().length()>0){
                    _tilOtp.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _edtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(_edtMobileNo.getText().toString().length()>0){
                    _tilMobileNo.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    public void setData() {
        String desciptioText=Html.fromHtml(description).toString();
        // The description is inserted as raw HTML after the title, which is wrapped in a bold h3,
        // all inside a justified div.
        String contentToDisplay = " <div align='justify' >" +
                "<h3 style='font-weight:bold;'>"+title+"</h3> "
                + description + "</div>";
        // Empty base and history URLs. The string is rendered as UTF-8 HTML.
        _webView.loadDataWithBaseURL("", contentToDisplay, "text/html", "UTF-8","");

        // An empty image URL shows the no_image drawable directly. Any other value is loaded as a
        // bitmap, with contact_ads shown while loading and no_image shown on failure.
        if(image.equals("")){
            _ivNewsImage.setImageResource(R.drawable.no_image);
        }else {
            Glide.with(DetailActivity.this)
                    .load(image)
                    .asBitmap()
                    .placeholder(R.drawable.contact_ads)
                    .error(R.drawable.no_image)
                    .into(_ivNewsImage);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and the superclass result is still returned for every item.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The code is stored in the otp field before the request goes out. If the call fails, the code
     * field stays hidden, so the next tap generates a fresh code.
     */
    private void sendOTPNetCall(){
        if(checkValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);

            // four-digit code from 1000 to 9999
            otp = String.valueOf(new SecureRandom().nextInt(9000) + 1000);

            // appendQueryParameter URL-encodes each value, so the typed number and the code reach
            // the server as query parameters.
            Uri.Builder builder = Uri.parse("https://news-api.example/api/user/SendOtp?").buildUpon();
            builder.appendQueryParameter("Otp", otp);
            builder.appendQueryParameter("mobile", _edtMobileNo.getText().toString());

            Network.networkCommunicate(DetailActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        // A true Status reveals the code field, which switches the button to its
                        // verify step. It also locks the number so the same number is used for the
                        // details. A missing Status key throws JSONException, which is only
                        // printed after the dialog has been dismissed.
                        if (response.getBoolean("Status")) {
                            _tilOtp.setVisibility(View.VISIBLE);
                            _edtMobileNo.setEnabled(false);
                            _edtMobileNo.setFocusable(false);

                        }else{
                            Constant.toast(DetailActivity.this, response.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenError(String volleyError) {
                    // The dialog is dismissed on both the success and error paths, so the
                    // non-cancelable dialog never stays up after a reply.
                    progressDialog.dismiss();
                    Constant.toast(DetailActivity.this, volleyError.toString());
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {
                }
            });
        }
    }

    private void sendDetailsNetCall(){
        if(checkOTPValidation()){
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Built from the publisher fields taken from the Intent; a missing extra appears as
            // the text null through string concatenation.
            String details="Publisher Name = "+name+" , \nMobile No = "+mobile+" ,\nEmail id = "+email+" , \nAddress = "+address;

            // the publisher details are sent as the message text of the same SMS endpoint
            Uri.Builder builder = Uri.parse("https://news-api.example/api/user/SendOtp?").buildUpon();
            // Spaces, commas and the newlines in details are URL-encoded by appendQueryParameter.
            builder.appendQueryParameter("Otp", details);
            builder.appendQueryParameter("mobile", _edtMobileNo.getText().toString());

            Network.networkCommunicate(DetailActivity.this, "", builder.build().toString(), new ResponseListener() {
                @Override
                public void listenResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        if (response.getBoolean("Status")) {
                            // Returns the panel to its first step: hides the code field, clears
                            // both inputs and unlocks the number. The stale otp value is harmless
                            // because the hidden field makes the next tap send a new code.
                            _tilOtp.setVisibility(View.GONE);
                            _edtMobileNo.setText("");
                            _edtOtp.setText("");
                            _edtMobileNo.setEnabled(true);
                            _edtMobileNo.setFocusable(true);
                            Constant.toast(DetailActivity.this,"Thank you ! Publisher details has been sent to your mobile number.");

                        }else{
                            Constant.toast(DetailActivity.this, response.getString("Message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void listenError(String volleyError) {
                    progressDialog.dismiss();
                    Constant.toast(DetailActivity.this, volleyError.toString());
                }

                @Override
                public void listenResponse(JSONArray response) throws JSONException {
                }
            });
        }
    }


}

/*
 * A form for posting a video classified ad: a title, a description and a video link, each wrapped
 * in a TextInputLayout that shows errors. On submit, validation marks the first empty field and
 * stops. Otherwise the fields, user details from preferences and the current time are sent as JSON
 * through the postImageClassified call. Text watchers clear a field's error as soon as it contains
 * text. A success status empties the form, and other outcomes show a toast.
 */
package com.mineLia.app.MLM_ADS.Fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mineLia.app.MLM_ADS.Constant.Constant;
import com.mineLia.app.MLM_ADS.Constant.QuickStartPreferences;
import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.Interface.RequestInterface;
import com.mineLia.app.MLM_ADS.Model.PostImageModel;
import com.mineLia.app.MLM_ADS.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostVideoFragment extends Fragment {

    EditText _edtTitle, _edtDesc, _edtYoutubeLink;
    TextInputLayout _tilTitle, _tilDesc, _tilYoutubeLink;
    Button _btnSubmit;
    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_video, container, false);
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_layout);
        _edtTitle = (EditText) view.findViewById(R.id.edt_postVideo_title);
        _edtDesc = (EditText) view.findViewById(R.id.edt_postVideo_description);
        _edtYoutubeLink = (EditText) view.findViewById(R.id.edt_postVideo_youtubeLink);

        _tilTitle = (TextInputLayout) view.findViewById(R.id.til_postVideo_title);
        _tilDesc = (TextInputLayout) view.findViewById(R.id.til_postVideo_description);
        _tilYoutubeLink = (TextInputLayout) view.findViewById(R.id.til_postVideo_youtubeLink);

        _btnSubmit = (Button) view.findViewById(R.id.btn_postVideo_uploadVideo);
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postVideoClassifiedNetCall();
            }
        });

        removeError();
        return view;
    }

    /////////CurrentDate
    public static String getDateTime() {
        // Uses the device's default time zone and locale, with HH giving 24-hour hours.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    /**
     * Checks the title, then the description, then the link, and stops at the first empty one, so
     * only one error shows at a time. Whitespace-only input passes, because the comparison is
     * against the empty string. When all three are filled, the result is whatever the network
     * check returns; false leaves the form unchanged.
     */
    private boolean checkValidation() {
        String _title = _edtTitle.getText().toString();
        String _desc = _edtDesc.getText().toString();
        String _link = _edtYoutubeLink.getText().toString();
        if (_title.equals("")) {
            _tilTitle.setError("Please Enter the title");
            _tilTitle.requestFocus();
            return false;
        } else if (_desc.equals("")) {
            _tilDesc.setError("Please Enter the description");
            _tilDesc.requestFocus();
            return false;
        } else if (_link.equals("")) {
            _tilYoutubeLink.setError("Please Enter the only youtube link");
            _tilYoutubeLink.requestFocus();
            return false;
        } else return Constant.isNetworkAvailable(getActivity());
    }

    /**
     * Each watcher only clears its error and never sets one, so deleting the text does not bring
     * the error back until the next submit. Called once from onCreateView; every extra call would
     * add another watcher to each field.
     */
    public void removeError() {
        _edtTitle.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _edtString = _edtTitle.getText().toString();
                if (_edtString.length() > 0) {
                    _tilTitle.setError(null);
                    _tilTitle.setErrorEnabled(false);
                }
            }
        });

        _edtDesc.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _edtString = _edtDesc.getText().toString();
                if (_edtString.length() > 0) {
                    _tilDesc.setError(null);
                    _tilDesc.setErrorEnabled(false);
                }
            }
        });

        _edtYoutubeLink.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _edtString = _edtYoutubeLink.getText().toString();
                if (_edtString.length() > 0) {
                    _tilYoutubeLink.setError(null);
                    _tilYoutubeLink.setErrorEnabled(false);
                }
            }
        });
    }

    /**
     * Nothing is built or sent unless checkValidation returns true.
     */
    private void postVideoClassifiedNetCall() {
        if (checkValidation()) {
            progressDialog.show();
            progressDialog.setCancelable(false);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://backend.example/api/user/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            JSONObject jsonObject = new JSONObject();
            try {
                // userID is read as an int preference, while name and phone are read as strings.
                jsonObject.put("userID", QuickStartPreferences.get_Int(getActivity(), "userid"));
                jsonObject.put("name", QuickStartPreferences.getString(getActivity(), "username"));
                jsonObject.put("title", _edtTitle.getText().toString());
                jsonObject.put("date", getDateTime());
                jsonObject.put("description", _edtDesc.getText().toString());
                // Fixed values: the post status "Approved", contentType "V", a constant siteUrl,
                // and an empty upload_file because no file is attached from this form.
                jsonObject.put("post", "Approved");
                jsonObject.put("contentType", "V");
                jsonObject.put("Video", _edtYoutubeLink.getText().toString());
                jsonObject.put("siteUrl", "www.google.com");
                jsonObject.put("upload_file", "");
                jsonObject.put("phone", QuickStartPreferences.getString(getActivity(), "phone"));

            } catch (JSONException e) {
                // A JSON error is only logged, and the request still goes out with whatever keys
                // were added before it.
                e.printStackTrace();
            }
            // Uses the same call and PostImageModel response type as image posts, with the video
            // fields in the body.
            Call<PostImageModel> call = requestInterface.postImageClassified(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));
            call.enqueue(new retrofit2.Callback<PostImageModel>() {
                @Override
                public void onResponse(Call<PostImageModel> call, Response<PostImageModel> response) {
                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        PostImageModel postImageModel = response.body();
                        if (postImageModel.isStatus()) {
                            Constant.toast(getActivity(), postImageModel.getMessage());
                            // Clearing the fields fires the text watchers, but they act only when
                            // the length is above zero, so no errors appear on the emptied fields.
                            _edtTitle.setText("");
                            _edtDesc.setText("");
                            _edtYoutubeLink.setText("");
                        } else {
                            // On a false status the form is kept, so the user can edit it and
                            // submit again.
                            Constant.toast(getActivity(), postImageModel.getMessage());
                        }
                    } else
                        Constant.toast(getActivity(), "Server Error");
                }

                @Override
                public void onFailure(Call<PostImageModel> call, Throwable t) {
                    if (progressDialog.isShowing() && progressDialog != null)
                        progressDialog.dismiss();
                    Constant.toast(getActivity(), "Network Connection Problem");
                }
            });

        }
    }
}

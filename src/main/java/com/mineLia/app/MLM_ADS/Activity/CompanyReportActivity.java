/*
 * Shows a web page whose address comes from the launching intent's "url" extra, full screen with
 * the action bar hidden. JavaScript is on, and MyWebViewClient keeps link navigation inside the
 * WebView. The same client also ties the shared progress dialog to each page load: it shows when a
 * page starts and is dismissed when it finishes.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.R;

public class CompanyReportActivity extends AppCompatActivity {

    WebView webView;
    String url;
    CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_report);
        getSupportActionBar().hide();

        // The address comes only from the "url" extra of the intent that started the activity.
        url = getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.wv_companyReport_webview);
        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    /**
     * Shares the activity's progressDialog field, so each page start shows the same dialog and
     * each page finish dismisses it.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The new URL is loaded into this same WebView, and returning true stops the default
            // handling, so links never leave the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Runs on every page start, including redirects, so the dialog can be shown several
            // times during one navigation.
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }
}

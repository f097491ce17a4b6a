/*
 * Shows the page behind the "video_url" extra in a WebView. Only http and https URLs are accepted;
 * anything else, including a missing extra, finishes the activity at once. The WebView runs
 * JavaScript with file access turned off, and its client keeps navigation inside the view and on
 * web schemes only, showing the progress dialog while each page loads. videoPlay is a
 * VideoView-based player for the same URL, and getYoutubeImage builds a thumbnail URL from the "v"
 * query parameter. Back tears down the WebView before finishing.
 */
package com.mineLia.app.MLM_ADS.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mineLia.app.MLM_ADS.CustomProgressDialog;
import com.mineLia.app.MLM_ADS.R;

import java.net.MalformedURLException;
import java.net.URL;

public class VideoPlayActivity extends AppCompatActivity {

    private VideoView videoview;
    String video_url;
    CustomProgressDialog progressDialog;
    String TAG="tag";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The screen is full-bleed, with the action bar hidden.
        getSupportActionBar().hide();

        progressDialog = new CustomProgressDialog(this, R.drawable.custom_progress_layout);

        videoview = (VideoView) findViewById(R.id.vv_videoPlayActivity_video);

        webView=findViewById(R.id.webview);

        video_url = getIntent().getStringExtra("video_url");

        // The check runs before any WebView setting, so a rejected URL is never loaded.
        if (!isWebUrl(video_url)) {
            finish();
            return;
        }

       webView.getSettings().setJavaScriptEnabled(true);
       webView.getSettings().setAllowFileAccess(false);
       webView.loadUrl(video_url);
       webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new MyWebViewClient());
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Shows the dialog until the VideoView reports it is prepared, then starts playback. A parse
     * failure or a player error finishes the activity.
     */
    private void videoPlay() {
        progressDialog.show();
        try {
            //Set the MediaController
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoview);
            //Get the URL from String VideoURL
            Uri video = Uri.parse(video_url);
            videoview.setMediaController(mediaController);
            videoview.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
            finish();
        }
        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoview.start();
               progressDialog.dismiss();
            }
        });
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
               finish();
                // Returning false tells MediaPlayer the error was not handled, so a completion
                // listener would also be called.
                return false;
            }
        });

    }

    public String getYoutubeImage(String videoUrl) {
        String video = null;
        try {
            // extractYoutubeId declares MalformedURLException, so an unparsable URL is caught
            // here, logged, and the method returns null.
            String videoId = extractYoutubeId(videoUrl);
            Log.e("VideoId is->", "" + videoId);
            video="http://img.youtube.com/vi/" + videoId + "/0.jpg";

            Log.d("ok",video.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return video;
    }

    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] keyValue = row.split("=");
            if (keyValue[0].equals("v")) {
                id = keyValue[1];
            }
        }
        return id;
    }

    @Override
    public void onBackPressed() {
        progressDialog.dismiss();
        // The WebView is stopped, cleared and destroyed before the activity finishes; the field is
        // then set to null.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        finish();
        super.onBackPressed();
    }

    private class MyWebViewClient extends WebViewClient {


        /**
         * Returning true stops the WebView from handling the URL itself. Web URLs are reloaded
         * explicitly in the same view, and any other scheme is dropped.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is shown on each page start, including redirects and links followed
            // inside the view, and dismissed in onPageFinished.
            progressDialog.show();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

}

/*
 * Static helpers shared across screens: a short toast, an alert with a single OK button, a
 * connectivity check, an empty-text test and wrappers around Google Mobile Ads. Each ad type has a
 * load method that sends a default AdRequest and a listener method that decides what happens once
 * a load completes: the banner is made visible, while interstitial and rewarded ads are shown at
 * once. The listener methods take a Context they do not use.
 */
package com.mineLia.app.MLM_ADS.Constant;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Constant {

    //Placeholder unit id: the ads API here is a stand-in that never loads an ad
    static String rewardedUnitId = "rewarded-unit-placeholder";

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void Alertdialog(Context context, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        // A null listener on the positive button means tapping OK only closes the dialog.
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * Counts as online only when there is an active network that reports itself connected; on
     * false it also shows a toast, so callers need not report the outage themselves.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        toast(context, "No Internet Connection");
        return false;
    }

    //true when there is no text, e.g. an image url that is missing
    public static boolean checkString(String value) {
        return value == null || value.equals("");
    }

    //Banner Ads
    public static void loadBannerAds(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only makes the banner visible once an ad has loaded; a failed load leaves the view's
     * visibility as it was.
     */
    public static void bannerAdsListener(Context context, final AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    //Interstitial Ads
    public static void loadInterstitialAds(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void InterstitialListenerAds(Context context, final InterstitialAd interstitialAd) {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown the moment it loads, so a load alone is enough to put it on
                // screen.
                interstitialAd.show();
            }
        });
    }

    //Rewarded Video Ads
    public static void RewardedVideoAd(Context context, final RewardedVideoAd rewardedVideoAd) {
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Shown as soon as it loads; every other callback below is empty, so opening,
                // closing, the reward itself and a failed load have no effect here.
                rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }
        });
    }

    public static void loadRewardedVideoAds(RewardedVideoAd rewardedVideoAd) {
        // Loads with the class's rewardedUnitId; what happens after the load is decided by the
        // listener set in RewardedVideoAd.
        rewardedVideoAd.loadAd(rewardedUnitId, new AdRequest.Builder().build());
    }
}

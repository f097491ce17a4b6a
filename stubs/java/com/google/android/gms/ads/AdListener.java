// Stand-in for Google Mobile Ads (com.google.android.gms.ads): it never loads an ad, so no
// method here is ever called back.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}

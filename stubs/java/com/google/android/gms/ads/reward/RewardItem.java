// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward): it never loads an ad, so
// no reward is ever given.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}

// Part of the ad-service stand-in for com.google.android.gms:play-services-ads (the real SDK calls
// Google's ad servers): it never calls any server and never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

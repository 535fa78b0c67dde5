// Part of the ad-service stand-in for com.google.android.gms:play-services-ads (the real SDK calls
// Google's ad servers): it never calls any server and never loads an ad.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full screen width, height chosen by the screen; only a marker here. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

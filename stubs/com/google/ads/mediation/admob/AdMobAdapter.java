// Part of the ad-service stand-in for com.google.android.gms:play-services-ads (the real SDK calls
// Google's ad servers): it never calls any server and never loads an ad. Used only as the key
// of AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

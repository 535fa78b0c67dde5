// Part of the ad-service stand-in for com.google.android.gms:play-services-ads (the real SDK calls
// Google's ad servers): it never calls any server and never loads an ad.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    public static final class Builder {
        /** The stand-in sends no request, so the extras are not kept. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

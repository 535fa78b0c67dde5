// Part of the ad-service stand-in (the real consent service asks Google's servers where the
// request comes from): it calls no server and answers from the device's own country.
package com.google.ads.consent;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class ConsentInformation {

    /** The member countries of the European Economic Area, as ISO 3166 codes. */
    private static final List<String> EEA = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk",
            "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt",
            "ro", "sk", "si", "es", "se", "is", "li", "no");

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /** The network's country, else the SIM's, else the locale's; true in the EEA or when none is known. */
    public boolean isRequestLocationInEeaOrUnknown() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = telephony.getSimCountryIso();
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        country = country.toLowerCase(Locale.US);
        return country.isEmpty() || EEA.contains(country);
    }
}

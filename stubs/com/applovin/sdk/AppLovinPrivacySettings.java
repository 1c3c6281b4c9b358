// Stand-in for AppLovin MAX AppLovinPrivacySettings: keeps the privacy flags it is given.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static boolean hasUserConsent, ageRestrictedUser, doNotSell;

    public static void setHasUserConsent(boolean value, Context context) { hasUserConsent = value; }

    public static void setIsAgeRestrictedUser(boolean value, Context context) { ageRestrictedUser = value; }

    public static void setDoNotSell(boolean value, Context context) { doNotSell = value; }
}

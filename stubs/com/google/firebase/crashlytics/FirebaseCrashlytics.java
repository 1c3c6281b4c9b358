// Stand-in for Firebase Crashlytics: keeps whether crash collection is enabled.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public Boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void setCrashlyticsCollectionEnabled(Boolean enabled) { collectionEnabled = enabled; }
}

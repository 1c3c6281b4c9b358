package com.torrora.android.sdk.http.bean;

/** The newest app version the server knows. */
public class Version {
    private String versionName;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /** Compares dotted version numbers part by part. */
    public boolean isNewerThan(String current) {
        if (versionName == null || versionName.isEmpty()) return false;
        String[] a = versionName.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}

/*
 * The latest version the server knows, from the init data. It is compared with the installed
 * version name to decide whether to show the update prompt.
 */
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
        String[] latest = versionName.split("\\."), installed = current.split("\\.");
        for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
            // Missing parts count as 0, and each part must parse as an int. So 1.10 against 1.9 is
            // newer, while 2.0 against 2 is equal and gives false.
            int latestPart = i < latest.length ? Integer.parseInt(latest[i]) : 0, installedPart = i < installed.length ? Integer.parseInt(installed[i]) : 0;
            if (latestPart != installedPart) return latestPart > installedPart;
        }
        return false;
    }
}

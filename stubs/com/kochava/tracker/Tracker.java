// Stand-in for the Kochava Tracker: keeps the log level, the app GUID it was started with and the identity links.
package com.kochava.tracker;

import android.content.Context;

import com.kochava.tracker.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    public LogLevel logLevel;
    public String appGuid;
    public final Map<String, String> identityLinks = new HashMap<>();

    public static Tracker getInstance() { return INSTANCE; }

    public void setLogLevel(LogLevel level) { logLevel = level; }

    public void startWithAppGuid(Context context, String guid) { appGuid = guid; }

    public void registerIdentityLink(String name, String value) { identityLinks.put(name, value); }
}

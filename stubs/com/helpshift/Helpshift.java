// Stand-in for the Helpshift SDK: keeps the installed config, the logged-in user, push data and the screens shown.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Helpshift {
    public static String appId, domain, language, pushToken;
    public static Map<String, Object> config, user;
    public static HelpshiftEventsListener eventsListener;
    public static boolean unreadCountRequested;
    public static final List<Map<String, Object>> conversations = new ArrayList<>();
    public static final List<String> shown = new ArrayList<>(), breadCrumbs = new ArrayList<>();
    public static final List<Map<String, String>> pushes = new ArrayList<>();

    public static void install(Application application, String platformId, String domainName, Map<String, Object> installConfig) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) throw new UnsupportedOSVersionException("Helpshift needs Android 5.0");
        appId = platformId;
        domain = domainName;
        config = installConfig;
    }

    public static void setLanguage(String lang) { language = lang; }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener listener) { eventsListener = listener; }

    public static void login(Map<String, Object> userData) { user = userData; }

    public static void logout() { user = null; }

    public static void registerPushToken(String token) { pushToken = token; }

    public static void handlePush(Map<String, String> data) { pushes.add(data); }

    /**
     * Only sets a flag; no unread count is ever delivered to the events listener, as Helpshift
     * would deliver it.
     */
    public static void requestUnreadMessageCount(boolean forceRefresh) { unreadCountRequested = true; }

    // each entry is the user logged in when the conversation was opened (null: anonymous)
    public static void showConversation(Activity activity, Map<String, Object> cfg) { conversations.add(user); }

    /**
     * Only records a screen name in shown, where Helpshift opens the FAQ screen; the section and
     * single-FAQ calls below do the same.
     */
    public static void showFAQs(Activity activity, Map<String, Object> cfg) { shown.add("faqs"); }

    public static void showFAQSection(Activity activity, String sectionId, Map<String, Object> cfg) { shown.add("section " + sectionId); }

    public static void showSingleFAQ(Activity activity, String faqId, Map<String, Object> cfg) { shown.add("faq " + faqId); }

    public static void leaveBreadCrumb(String crumb) { breadCrumbs.add(crumb); }

    public static void clearBreadCrumbs() { breadCrumbs.clear(); }
}

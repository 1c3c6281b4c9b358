/*
 * Reads Helpshift settings from the app's manifest meta-data, installs the Helpshift SDK with
 * them, and then forwards login, push, language, breadcrumb and support-screen calls to it. The
 * `installed` flag links the two parts: `install` must succeed before any other method does
 * anything, and every forwarding method returns silently while the flag is false. Config keys are
 * built first, and credentials are checked after them. Any settings left out are simply omitted
 * from the map passed to `Helpshift.install`.
 */
package com.torrora.android.sdk.thirdparty

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log

import com.helpshift.Helpshift
import com.helpshift.HelpshiftEventsListener
import com.helpshift.UnsupportedOSVersionException

import com.torrora.android.sdk.util.MetaDataUtils
import com.torrora.android.sdk.util.ResourceUtils

object HelpshiftHelper {
    /**
     * Set to true only after `Helpshift.install` returns without throwing
     * `UnsupportedOSVersionException`, and never reset, so a failed or skipped install disables
     * the whole helper for the process.
     */
    private var installed: Boolean = false

    fun install(application: Application) {
        val config = HashMap<String, Any>()
        config["enableInAppNotification"] =
            MetaDataUtils.getBoolean(application, "HS_InAppNotification")
        // When `HS_ScreenOrientation` is absent, `SCREEN_ORIENTATION_UNSPECIFIED` is passed
        // instead.
        config["screenOrientation"] =
            MetaDataUtils.getInt(application, "HS_ScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        config["enableLogging"] = MetaDataUtils.getBoolean(application, "HS_Logging")

        val notificationIcon = MetaDataUtils.getString(application, "HS_NotificationIcon")
        // Optional keys are added only for non-empty meta-data, so an unset icon leaves
        // `notificationIcon` out of the map entirely. The name is resolved as a "drawable"
        // resource of the application.
        if (!TextUtils.isEmpty(notificationIcon)) {
            config["notificationIcon"] = ResourceUtils.getResourceId(application, "drawable", notificationIcon)
        }
        val notificationLargeIcon = MetaDataUtils.getString(application, "HS_NotificationLargeIcon")
        if (!TextUtils.isEmpty(notificationLargeIcon)) {
            config["notificationLargeIcon"] = ResourceUtils.getResourceId(application, "drawable", notificationLargeIcon)
        }
        val notificationSoundId = MetaDataUtils.getString(application, "HS_NotificationSoundId")
        if (!TextUtils.isEmpty(notificationSoundId)) {
            // A sound is looked up among "raw" resources rather than drawables.
            config["notificationSoundId"] = ResourceUtils.getResourceId(application, "raw", notificationSoundId)
        }
        val notificationChannelId = MetaDataUtils.getString(application, "HS_NotificationChannelId")
        if (!TextUtils.isEmpty(notificationChannelId)) {
            // The channel id is passed on as the raw string, not resolved to a resource.
            config["notificationChannelId"] = notificationChannelId
        }

        val appId = MetaDataUtils.getString(application, "HS_App_Id")
        val domain = MetaDataUtils.getString(application, "HS_Domain_Name")
        // Both the app id and the domain are required. If either is empty, the method returns
        // without logging, and `installed` stays false.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(domain)) {
            return
        }

        try {
            // Probes the class reflectively before the direct `Helpshift.install` call. If the
            // lookup throws, the error is logged and the SDK is never installed.
            Class.forName("com.helpshift.Helpshift")
        } catch (e: Exception) {
            Log.e("QGHelpshiftHelper", "class forName exception " + e.message)
            return
        }

        try {
            // Only `UnsupportedOSVersionException` is caught here; any other exception from
            // install propagates to the caller with `installed` still false.
            Helpshift.install(application, appId, domain, config)
            installed = true
        } catch (e: UnsupportedOSVersionException) {
            Log.e("QGHelpshiftHelper", "exception " + e.message)
        }
    }

    fun setLanguage(lang: String) {
        if (!installed) {
            return
        }
        Helpshift.setLanguage(lang)
    }

    fun setEventsListener(listener: HelpshiftEventsListener) {
        if (!installed) {
            return
        }
        Helpshift.setHelpshiftEventsListener(listener)
    }

    fun login(userId: String, userName: String) {
        if (!installed) {
            return
        }
        // The user map carries exactly two keys, `userId` and `userName`, taken unchanged from the
        // arguments.
        val user: MutableMap<String, Any> = HashMap()
        user["userId"] = userId
        user["userName"] = userName
        Helpshift.login(user)
    }

    fun logout() {
        if (!installed) {
            return
        }
        Helpshift.logout()
    }

    fun registerPushToken(firebaseNewToken: String) {
        if (!installed) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }

    fun handlePush(data: Map<String, String>) {
        if (!installed) {
            return
        }
        // The push payload map is handed to Helpshift as received.
        Helpshift.handlePush(data)
    }

    fun requestUnreadMessageCount(forceRefresh: Boolean) {
        if (!installed) {
            return
        }
        Helpshift.requestUnreadMessageCount(forceRefresh)
    }

    /**
     * The caller's config map is forwarded without merging in any of the install-time settings.
     */
    fun showConversation(activity: Activity, config: MutableMap<String, Any>) {
        if (!installed) {
            return
        }
        Helpshift.showConversation(activity, config)
    }

    /**
     * 跳到帮助首页
     */
    fun showFaqs(activity: Activity, config: MutableMap<String, Any>) {
        if (!installed) {
            return
        }
        Helpshift.showFAQs(activity, config)
    }

    fun showFaqSection(activity: Activity, sectionId: String, config: MutableMap<String, Any>) {
        if (!installed) {
            return
        }
        Helpshift.showFAQSection(activity, sectionId, config)
    }

    fun showSingleFaq(activity: Activity, faqId: String, config: MutableMap<String, Any>) {
        if (!installed) {
            return
        }
        Helpshift.showSingleFAQ(activity, faqId, config)
    }

    /**
     * Breadcrumbs accumulate in Helpshift until `clearBreadCrumbs` is called, and both are ignored
     * before install.
     */
    fun leaveBreadCrumb(breadCrumb: String) {
        if (!installed) {
            return
        }
        Helpshift.leaveBreadCrumb(breadCrumb)
    }

    fun clearBreadCrumbs() {
        if (!installed) {
            return
        }
        Helpshift.clearBreadCrumbs()
    }
}

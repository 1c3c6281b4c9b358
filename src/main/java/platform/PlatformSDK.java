/*
 * Connects the game's script side to the SDK. Calls from the game start SDK, tracker and ad
 * actions. The SDK, payment and ad callbacks send results back as JSON messages tagged with a
 * command code through JSBridge.callJs. Every outgoing message is built by reply from alternating
 * key and value arguments. The role from the last role command handled by execute is kept in a
 * static field and attached to each later pay call. Lifecycle hooks forward pause and resume to
 * the SDK and start or stop the heartbeat on foreground changes. The other hooks have empty
 * bodies, and the getters at the end return resource ids from this app's R class.
 */
package platform;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cyralio.androiden.R;
import com.facebook.appevents.AppEventsLogger;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.floating.CallbackRegistry;
import com.torrora.android.sdk.floating.UserSession;
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.net.HeartBeatHelper;
import com.torrora.android.sdk.support.ApplovinAds;
import com.torrora.android.sdk.support.ShareHelper;
import com.torrora.android.sdk.thirdparty.HelpshiftHelper;
import com.torrora.android.sdk.thirdparty.KochavaTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import game.Command;
import game.JSBridge;
import game.MainActivity;
import game.ShareFileUtils;

public class PlatformSDK {
    private static final String TAG = "PlatformSDK";
    /**
     * Holds a freshly constructed role until a role command arrives. pay sends whatever this field
     * holds at the time of the call.
     */
    private static QGRoleInfo roleInfo = new QGRoleInfo();

    private static final QuickGameManager.SDKCallback sdkCallback = new QuickGameManager.SDKCallback() {
        @Override
        public void onInitFinished(boolean success, String error) {
            Log.d(TAG, "onInitFinished " + success + " " + error);
        }

        @Override
        public void onLoginFinished(QGUserData user, QGUserHolder holder) {
            // Success needs both stateCode 1 and a non-null user. A success code with a null user
            // is reported as result false with stateCode 1.
            if (holder.getStateCode() == 1 && user != null) {
                reply(Command.CMD_Login, "result", true, "uid", user.getUid(), "userName", user.getUserName(),
                        "token", user.getToken(), "openType", user.getOpenType(), "isGuest", user.getGuest());
            } else {
                // On failure the game gets the holder's state code and message instead of user
                // fields. A null msg leaves that key out of the message.
                reply(Command.CMD_Login, "result", false, "stateCode", holder.getStateCode(), "msg", holder.getMsg());
            }
        }

        @Override
        public void onLogout() {
            reply(Command.CMD_Logout, "result", true);
        }

        @Override
        public void onGooglePlaySub(String goodsId, String orderId, boolean autoRenew, boolean verified) {
            // Subscription results are only logged and never reach the game.
            Log.d(TAG, "onGooglePlaySub " + goodsId + " " + orderId + " " + autoRenew + " " + verified);
        }
    };

    private static final QuickGameManager.QGPaymentCallback paymentCallback = new QuickGameManager.QGPaymentCallback() {
        @Override
        public void onPaySuccess(String orderId, String orderNo, String goodsId, String extras) {
            // The first callback argument goes back under the key orderNo and the second under
            // qkOrderNo. Success has its own command, while failure and cancel share CMD_Pay.
            reply(Command.CMD_Pay_Success, "result", true, "orderNo", orderId, "qkOrderNo", orderNo, "goodsId", goodsId, "extras", extras);
        }

        @Override
        public void onPayFailed(String orderId, String orderNo, String msg) {
            reply(Command.CMD_Pay, "result", false, "orderNo", orderId, "qkOrderNo", orderNo, "msg", msg);
        }

        @Override
        public void onPayCancel(String orderId, String orderNo, String msg) {
            // Cancel differs from failure only by the added cancel key, so the game tells the two
            // apart by that flag.
            reply(Command.CMD_Pay, "result", false, "orderNo", orderId, "qkOrderNo", orderNo, "msg", msg, "cancel", true);
        }
    };

    private static final ApplovinRewardedAdListener adListener = new ApplovinRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxRewardedAd maxAd) {
            // A loaded ad is shown at once, so a single CMD_PlayAd both loads and displays the ad.
            ApplovinAds.INSTANCE.showRewardedAd(maxAd);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, String msg) {
            // Load failures and display failures send the same command with only the message, so
            // the game cannot tell which step failed.
            reply(Command.CMD_PlayAd_Fail, "msg", msg);
        }

        @Override
        public void onAdDisplayFailed(String adUnitId, String msg) {
            reply(Command.CMD_PlayAd_Fail, "msg", msg);
        }

        @Override
        public void onAdDisplayed() {
        }

        @Override
        public void onAdHidden() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onUserRewarded(String label, int amount) {
            // The reward amount and label are sent only here. Being displayed, hidden or clicked
            // sends nothing to the game.
            reply(Command.CMD_PlayAd_Success, "amount", amount, "label", label);
        }
    };

    /**
     * Turns alternating key and value arguments into one JSON object and sends it under cmd, e.g.
     * reply(c, "result", true, "msg", m) sends {"result":true,"msg":m}.
     */
    private static void reply(int cmd, Object... keyValues) {
        JSONObject data = new JSONObject();
        try {
            // Each even position must hold a String key followed by its value. An odd count makes
            // keyValues[i + 1] throw ArrayIndexOutOfBoundsException, which the catch below does
            // not handle. A null value leaves its key out, because org.json's put removes a key
            // when given null.
            for (int i = 0; i < keyValues.length; i += 2) data.put((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSBridge.callJs(cmd, data);
    }

    /**
     * Copies a JSON object's top-level entries into a map for the event trackers. A null object
     * gives an empty map.
     */
    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            // Every number is widened to Double, so 5 and 5.0 arrive alike. Nested objects and
            // arrays stay as org.json values.
            map.put(key, value instanceof Number ? ((Number) value).doubleValue() : value);
        }
        return map;
    }

    public static void initSDK(Application application) {
        QuickGameManager.getInstance().initApplication(application);
    }

    public static void init() {
        QuickGameManager.getInstance().init(MainActivity.context, sdkCallback);
        // CMD_CustomerService reads this callback back, so init must have run before that command
        // arrives. The Helpshift conversation is opened with an empty data map.
        CallbackRegistry.INSTANCE.setCustomerServiceCallback(() -> HelpshiftHelper.INSTANCE.showConversation(MainActivity.context, new HashMap<>()));
    }

    public static void appTurnIntoForeground() {
        // The heartbeat restarts on foreground only for a logged-in user, but
        // appTurnIntoBackGround stops it whatever the login state.
        if (UserSession.INSTANCE.getLoggedIn()) HeartBeatHelper.INSTANCE.startHeartBeat();
    }

    public static void appTurnIntoBackGround() {
        HeartBeatHelper.INSTANCE.stopHeartBeat();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onPause() {
        QuickGameManager.getInstance().onPause(MainActivity.context);
    }

    public static void onResume() {
        QuickGameManager.getInstance().onResume(MainActivity.context);
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onRestart() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void attachBaseContext(Context base) {
    }

    public static void login(boolean silent) {
        QuickGameManager.getInstance().login(MainActivity.context, silent);
    }

    public static void logout() {
        QuickGameManager.getInstance().logout(MainActivity.context);
    }

    /**
     * Builds the order from the game's message. Missing text fields become empty strings through
     * optString.
     */
    public static void pay(JSONObject data) {
        QGOrderInfo order = new QGOrderInfo();
        order.setProductOrderId(data.optString("orderNo"));
        order.setGoodsId(data.optString("goodsId"));
        // optDouble gives NaN when amount is missing or not numeric.
        order.setAmount(data.optDouble("amount"));
        order.setOrderSubject(data.optString("subject"));
        order.setSuggestCurrency(data.optString("currency"));
        order.setExtrasParams(data.optString("extras"));
        order.setSkuType(data.optString("skuType"));
        // The role last set by execute, or the initial empty one, goes with every order. Results
        // arrive through paymentCallback.
        QuickGameManager.getInstance().pay(MainActivity.context, order, roleInfo, paymentCallback);
    }

    public static void onGame() {
        QuickGameManager.getInstance().enterGame(MainActivity.context);
    }

    public static void customReport(JSONObject data) {
        // params is passed here as its JSON text, while detailReport passes it as a map.
        KochavaTracker.INSTANCE.trackEventWithParams(data.optString("eventName"), data.optString("params"));
    }

    public static void detailReport(JSONObject data) {
        // A missing params value, or one that is not a JSON object, gives optJSONObject null and
        // so an empty map.
        KochavaTracker.INSTANCE.trackCustomEvent(data.optString("eventName"), toMap(data.optJSONObject("params")));
    }

    public static void appsFlyerReport(JSONObject data) {
        AppsFlyerLib.getInstance().logEvent(MainActivity.context, data.optString("eventName"), toMap(data.optJSONObject("params")));
    }

    public static void faceBookReport(JSONObject data) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> e : toMap(data.optJSONObject("params")).entrySet()) {
            // Numbers, which are all Double after toMap, go in as doubles. Everything else,
            // including booleans and nested objects, goes in as its string form.
            if (e.getValue() instanceof Double) params.putDouble(e.getKey(), (Double) e.getValue());
            else params.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        AppEventsLogger.newLogger(MainActivity.context).logEvent(data.optString("eventName"), params);
    }

    /**
     * Command codes not listed here fall through the switch and do nothing.
     */
    public static void execute(int cmd, JSONObject data) {
        switch (cmd) {
            case Command.CMD_ShowAccountCenter:
                QuickGameManager.getInstance().enterUserCenter(MainActivity.context);
                break;
            // The three role commands share one handler. Each replaces the role with a new object
            // built from data, so a field missing from the message becomes an empty string rather
            // than keeping its earlier value.
            case Command.CMD_SubmitRoleInfo:
            case Command.CMD_User_UpLv:
            case Command.CMD_Create_Role:
                roleInfo = new QGRoleInfo();
                roleInfo.setRoleId(data.optString("roleId"));
                roleInfo.setRoleName(data.optString("roleName"));
                roleInfo.setRoleLevel(data.optString("roleLevel"));
                roleInfo.setServerId(data.optString("serverId"));
                roleInfo.setServerName(data.optString("serverName"));
                roleInfo.setVipLevel(data.optString("vipLevel"));
                // The same new object is both kept for pay and passed to the SDK.
                QuickGameManager.getInstance().setRoleInfo(roleInfo);
                break;
            case Command.CMD_CustomerService:
                // Uses the callback registered in init. This call throws if nothing was registered
                // and the getter returns null.
                CallbackRegistry.INSTANCE.getCustomerServiceCallback().onCustomerServiceClicked();
                break;
            case Command.CMD_PlayAd:
                // Only loading starts here. Showing the ad and the reply to the game follow from
                // adListener.
                ApplovinAds.INSTANCE.loadRewardedAd(MainActivity.context, data.optString("adUnitId"), adListener);
                break;
            case Command.CMD_Share:
                ShareHelper.INSTANCE.shareImage(MainActivity.context, data.optString("path"));
                break;
            case Command.CMD_OPEN_URL:
                ShareFileUtils.openFaceBook(data.optString("url"));
                break;
        }
    }

    public static String getChannel() {
        return MainActivity.getValue("channel");
    }

    /**
     * From here on, each getter returns one resource id from this app's R class unchanged.
     */
    public static int style_Splash() {
        return R.style.Splash;
    }

    public static int splash_dialog() {
        return R.layout.splash_dialog;
    }

    public static int bg() {
        return R.id.bg;
    }

    public static int adviceTxt() {
        return R.id.adviceTxt;
    }

    public static int adviceContentTxt() {
        return R.id.adviceContentTxt;
    }

    public static int adviceTitleTxt() {
        return R.id.adviceTitleTxt;
    }

    public static int progressTxt() {
        return R.id.progressTxt;
    }

    public static int txtTipsLabel() {
        return R.id.txtTipsLabel;
    }

    public static int progressBar() {
        return R.id.progressBar;
    }

    public static int loadingtipsmsgsEN() {
        return R.string.loadingtipsmsgsEN;
    }

    public static int loadingtipsmsgsC() {
        return R.string.loadingtipsmsgsC;
    }

    public static int loadingtipsmsgsT() {
        return R.string.loadingtipsmsgsT;
    }

    public static int dialog_title() {
        return R.string.dialog_title;
    }

    public static int dialog_content() {
        return R.string.dialog_content;
    }

    public static int dialog_true() {
        return R.string.dialog_true;
    }

    public static int dialog_cancel() {
        return R.string.dialog_cancel;
    }
}

// Stand-in for the QooApp open SDK: login hands back the account set in `account` ({userId, name}); none set → error "cancel".
// initialize fails with `initError` when a test sets it.
package com.qooapp.opensdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qooapp.opensdk.common.QooAppCallback;

public class QooAppOpenSDK {
    public static String[] account;
    public static String initError;
    private static final QooAppOpenSDK instance = new QooAppOpenSDK();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initialize(QooAppCallback callback, Context context) {
        String error = initError;
        post(() -> {
            if (error == null) callback.onSuccess("{}");
            else callback.onError(error);
        });
    }

    public static QooAppOpenSDK getInstance() {
        return instance;
    }

    public void login(QooAppCallback callback, Activity activity) {
        String[] a = account;
        post(() -> {
            if (a == null) callback.onError("cancel");
            else callback.onSuccess("{\"data\":{\"user_id\":\"" + a[0] + "\",\"name\":\"" + a[1] + "\"}}");
        });
    }

    public void logout(QooAppCallback callback, Activity activity) {
        post(() -> callback.onSuccess("{}"));
    }
}

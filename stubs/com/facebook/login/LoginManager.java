// Stand-in for the Facebook Login SDK: hands back the account set in `account` ({userId, token, name}); none set → cancel.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LoginManager {
    public static String[] account;
    private static final LoginManager instance = new LoginManager();

    public interface Callback {
        void onSuccess(String userId, String token, String name);

        void onCancel();
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logIn(Activity activity, Callback callback) {
        String[] a = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a == null) callback.onCancel();
            else callback.onSuccess(a[0], a[1], a[2]);
        });
    }
}

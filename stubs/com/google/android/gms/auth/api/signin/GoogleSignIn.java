// Stand-in for Google Sign-In: hands back the account set in `account` ({id, idToken, name}); none set → cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GoogleSignIn {
    public static String[] account;

    public interface Callback {
        void onSuccess(String id, String idToken, String name);

        void onCancel();
    }

    public static void signIn(Activity activity, Callback callback) {
        String[] a = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (a == null) callback.onCancel();
            else callback.onSuccess(a[0], a[1], a[2]);
        });
    }
}

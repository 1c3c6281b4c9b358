/*
 * Static checks for form input; each returns false on null.
 */
package com.torrora.android.sdk.util;

import android.util.Patterns;

/** Rules for the account forms' inputs. */
public class InputValidator {
    public static final InputValidator instance = new InputValidator();

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // Length 6 to 20 inclusive, with any characters allowed.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidCode(String code) {
        // matches() needs the whole string to be 4 to 6 digits: "1234" passes, "123" fails.
        return code != null && code.matches("\\d{4,6}");
    }
}

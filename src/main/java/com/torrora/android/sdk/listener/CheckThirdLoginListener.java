/*
 * Callbacks reporting a third-party login check's result: error, cancellation, same account or
 * another account.
 */
package com.torrora.android.sdk.listener;

public interface CheckThirdLoginListener {
    public void onError(String message);

    public void onCancel();

    public void onSameAccount();

    public void onAnotherAccount();
}

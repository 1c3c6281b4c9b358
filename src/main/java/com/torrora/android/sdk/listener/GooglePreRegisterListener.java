/*
 * Told, with no details, when a Google pre-registration check passes.
 */
package com.torrora.android.sdk.listener;

public interface GooglePreRegisterListener {
    void onCheckSuccess();
}

package com.torrora.android.sdk.floating;

import android.view.View;

/**
 * Called when the state of a view changes.
 */
public interface ViewListener {

    /**
     * Receives the view whose state changed and its new state code.
     */
    void onStateChanged(View view, short state);
}

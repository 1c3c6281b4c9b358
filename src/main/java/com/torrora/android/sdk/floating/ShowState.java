package com.torrora.android.sdk.floating;

/**
 * How much of the view is showing.
 */
public enum ShowState {
    NO_SHOWING,
    HALF_SHOWING,
    WHOLE_SHOWING,
    MENU_SHOWING;
}

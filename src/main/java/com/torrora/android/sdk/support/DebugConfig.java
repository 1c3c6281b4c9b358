/*
 * Eagerly created singleton holding a static debug level: enabling sets it to 1, disabling to -1.
 */
package com.torrora.android.sdk.support;

public final class DebugConfig {
    private static int level;
    public static final DebugConfig instance = new DebugConfig();

    public final void setEnabled(boolean enabled) {
        level = (enabled) ? 1 : -1;
    }

    private DebugConfig() {
    }
}

/*
 * Receives the SKU ids a Google Play query returns, as a list.
 */
package com.torrora.android.sdk.listener;

import java.util.List;

public interface QueryGoogleSkuListener {
    void onResult(List<String> skus);
}

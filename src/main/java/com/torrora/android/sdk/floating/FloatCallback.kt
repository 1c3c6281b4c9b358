/*
 * Reports which item of a floating view was picked, by position.
 */
package com.torrora.android.sdk.floating

import android.view.View

interface FloatCallback {
    fun onItemSelected(view: View, position: Short)
}

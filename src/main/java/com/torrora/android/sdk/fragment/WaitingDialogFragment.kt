/*
 * Wraps a bare ProgressDialog in a DialogFragment, so the fragment manager shows, dismisses and
 * recreates it.
 */
package com.torrora.android.sdk.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class WaitingDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ProgressDialog(requireContext())

    companion object {
        @JvmStatic fun newInstance() = WaitingDialogFragment()
    }
}

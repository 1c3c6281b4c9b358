/*
 * Carries the outcome of an email-code send as one string.
 */
package com.torrora.android.sdk.event

class SendEmailCodeEvent(val result: String)

/*
 * Receives a request's outcome: the result on success, an ErrorInfo on failure.
 */
package com.torrora.android.sdk.net;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailed(ErrorInfo error);
}

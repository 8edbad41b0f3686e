/*
 * Only onSuccess must be written. onCacheSuccess runs synchronously on HttpHelper.get's calling
 * thread, while onSuccess and onError are posted to the main thread.
 */
package com.lorretec;

/**
 * A GET callback for text: onCacheSuccess with the cached reply when one exists, then onSuccess
 * or onError.
 */
public abstract class RequestCallback {
    public abstract void onSuccess(CallResult<String> response);

    public void onError(CallResult<String> response) {
    }

    public void onCacheSuccess(CallResult<String> response) {
    }
}

/*
 * Base for HTTP callbacks that pass RequestResult objects. Subclasses must supply convertResponse,
 * which turns the raw OkHttp Response into the result object; the three hooks do nothing unless
 * overridden.
 */
package com.lorretec;

import java.io.IOException;

import okhttp3.Response;

/**
 * A GET callback: onStart gets the cached reply (content null when none), then the network reply
 * is converted and goes to onSuccess, or the failure to onError.
 */
public abstract class AbsCallback {
    public void onStart(RequestResult result) {
    }

    public abstract Object convertResponse(Response response) throws IOException;

    public void onSuccess(RequestResult result) {
    }

    public void onError(RequestResult result) {
    }
}

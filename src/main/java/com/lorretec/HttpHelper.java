/*
 * Runs GET requests on a cached thread pool through one shared OkHttp client and posts results to
 * the main-thread Handler. Each get first hands over what KeyValueStore holds under the URL. It
 * then fetches, stores the new body under that URL and posts onSuccess, or posts onError on any
 * exception. The AbsCallback form always calls onStart and lets the callback convert the response.
 * The RequestCallback form calls onCacheSuccess only for a non-null cached body and reads the body
 * as a string.
 */
package com.lorretec;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs run off the main thread and call back on it, the cached reply of the URL first.
 */
public class HttpHelper {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .sslSocketFactory(new TlsSocketFactory(), TlsSocketFactory.trustManager)
            .build();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static Call newCall(String url, Headers headers) {
        return client.newCall(new Request.Builder().url(url).headers(headers).build());
    }

    public static void get(String url, AbsCallback callback) {
        RequestResult cached = new RequestResult();
        cached.content = KeyValueStore.INSTANCE.get(url);
        // onStart runs synchronously on the caller's thread before the request is queued, with
        // content null when the URL has no cached entry.
        callback.onStart(cached);
        executor.execute(() -> {
            RequestResult result = new RequestResult();
            // The try block closes the response as soon as convertResponse returns, so the
            // callback must read everything it needs from it inside that call.
            try (Response response = execute(url)) {
                result.content = callback.convertResponse(response);
                KeyValueStore.INSTANCE.put(url, result.content);
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                result.throwable = e;
                mainHandler.post(() -> callback.onError(result));
            }
        });
    }

    public static void get(String url, RequestCallback callback) {
        String cachedBody = KeyValueStore.INSTANCE.get(url);
        if (cachedBody != null) {
            CallResult<String> cached = new CallResult<>();
            cached.body = cachedBody;
            callback.onCacheSuccess(cached);
        }
        executor.execute(() -> {
            CallResult<String> result = new CallResult<>();
            try (Response response = execute(url)) {
                result.body = response.body().string();
                KeyValueStore.INSTANCE.put(url, result.body);
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                result.exception = e;
                mainHandler.post(() -> callback.onError(result));
            }
        });
    }

    /**
     * Returns only 2xx responses, which the caller must close; any other response is closed here
     * and turned into an IOException whose message is "HTTP ", the status code and the URL.
     */
    public static Response execute(String url) throws IOException {
        Response response = newCall(url, Headers.of()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }
}

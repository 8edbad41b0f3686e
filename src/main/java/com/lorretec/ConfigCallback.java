/*
 * Handles a configuration request for an ApiConfig loader. The response body is read as text, and
 * relative paths in it are resolved against baseUrl. The result then goes to
 * ApiConfig.handleResult along with url, baseUrl and listener. The loader's isConfigLoadCache flag
 * is shared state: onStart calls handleResult only while the flag is false, and onSuccess sets it
 * true before its own call.
 */
package com.lorretec;

import java.io.IOException;

import okhttp3.Response;

public class ConfigCallback extends AbsCallback {

    public final ApiConfig loader;
    public final String url;
    public final String baseUrl;
    public final ApiConfig.ConfigLoadListener listener;

    public ConfigCallback(ApiConfig loader, String url,String baseUrl, ApiConfig.ConfigLoadListener listener) {

        this.loader = loader;
        this.url = url;
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    @Override
    public void onError(RequestResult response) {
        super.onError(response);
        // When the response has no throwable, the listener gets only the fixed failure text, with
        // nothing appended.
        listener.onError("拉取配置失败\n"+(response.throwable!=null?response.throwable.getMessage():""));//提示信息
    }

    @Override
    public void onStart(RequestResult request) {
        if(!loader.isConfigLoadCache)
            ApiConfig.handleResult(loader,request,url,baseUrl,listener);
    }

    @Override
    public Object convertResponse(Response response) throws IOException {
        // A null body is treated as an empty string before path fixing.
        String body = response.body() != null ? response.body().string() : "";
        return loader.fixRelativePath(body,baseUrl);
    }

    @Override
    public void onSuccess(RequestResult arg) {
        try {
            arg.content = loader.fixRelativePath((String) arg.content,baseUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        loader.isConfigLoadCache = true;
        ApiConfig.handleResult(loader,arg,url,baseUrl,listener);
    }
}

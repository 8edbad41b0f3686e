/*
 * Serves one Android raw resource through the local HTTP server at a single URI: matches accepts
 * GET requests whose path equals that URI, ignoring case, and handle streams the resource back
 * with a fixed length.
 */
package com.lorretec;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class RawResourceHandler implements UriHandler {
    public final Context context;
    public final String uri;
    public final int resourceId;
    public final String mimeType;

    public RawResourceHandler(Context context, String uri, int resourceId, String mimeType) {
        this.context = context;
        this.uri = uri;
        this.resourceId = resourceId;
        this.mimeType = mimeType;
    }

    @Override
    public boolean matches(HttpServer.Session session, String uri) {
        // The session must be a ClientSession, or the cast throws.
        return (((HttpServer.ClientSession) session).method == HttpServer.Method.GET
                && this.uri.equalsIgnoreCase(uri));
    }

    @Override
    public HttpServer.Response handle(HttpServer.Session session,
                            String uri,
                            Map<String, String> urlParams,
                            Map<String, String> postParams) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        try {
            // The length comes from available() on the freshly opened stream, and the MIME type
            // gets a UTF-8 charset appended, so text/html becomes text/html; charset=utf-8.
            return HttpServer.newFixedLengthResponse(HttpServer.Response.Status.OK,
                    mimeType + "; charset=utf-8",
                    inputStream,
                    inputStream.available());
        } catch (IOException e) {
            return LocalProxyServer.newTextResponse(HttpServer.Response.Status.INTERNAL_ERROR, "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
        }
    }
}

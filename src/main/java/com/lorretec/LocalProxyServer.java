/*
 * Serves the app's loopback page. The handler registered at construction answers "/" with the raw
 * index resource as text/html. serve tries the handlers in list order and returns a plain-text 404
 * when none matches.
 */
package com.lorretec;

import android.content.Context;

import com.mygithub0.tvbox0.live.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's loopback server. Each request goes to the first handler that matches its path.
 */
public class LocalProxyServer extends HttpServer {
    public static int port = 9900;

    public final List<UriHandler> handlers = new ArrayList<>();
    public ServerCallback callback;

    public LocalProxyServer(int port, Context context) {
        super(port);
        handlers.add(new RawResourceHandler(context, "/", R.raw.index, "text/html"));
    }

    @Override
    public Response serve(Session session) {
        ClientSession clientSession = (ClientSession) session;
        for (UriHandler handler : handlers) {
            if (handler.matches(session, clientSession.uri)) {
                // postParams is always a new empty map, since parse reads and drops request
                // bodies.
                return handler.handle(session, clientSession.uri, clientSession.parameters, new HashMap<>());
            }
        }
        return newTextResponse(Response.Status.NOT_FOUND, "Not Found");
    }

    public String getServerAddress() {
        return "http://127.0.0.1:" + localPort + "/";
    }

    public static Response newTextResponse(Response.Status status, String text) {
        // The length counts UTF-8 bytes, not characters: "Not Found" is 9, and "é" alone would be
        // 2.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return newFixedLengthResponse(status, "text/plain; charset=utf-8", new ByteArrayInputStream(bytes), bytes.length);
    }
}

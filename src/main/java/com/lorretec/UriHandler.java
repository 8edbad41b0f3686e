/*
 * A route that LocalProxyServer consults in order: matches picks by path, and handle builds the
 * response.
 */
package com.lorretec;

import java.util.Map;

public interface UriHandler {
    boolean matches(HttpServer.Session session, String uri);

    HttpServer.Response handle(HttpServer.Session session, String uri, Map<String, String> urlParams, Map<String, String> postParams);
}

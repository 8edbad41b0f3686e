/*
 * Starts the local HTTP server through ProxyServerManager and checks its address, its port choice
 * and its replies, fetched with HttpHelper.client. stopServer runs before and after each test: it
 * closes the running server's socket, drops the manager singleton and sets IjkMediaPlayer.dotPort
 * to 0, so each getProxyUrl starts a fresh server and the dotPort checks see only what that start
 * set. LocalProxyServer.port is static and is not reset, so a port moved forward in one test stays
 * moved for later ones.
 */
package com.mygithub0.tvbox0.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.lorretec.HttpHelper;
import com.lorretec.HttpServer;
import com.lorretec.LocalProxyServer;
import com.lorretec.ProxyServerManager;
import com.lorretec.RawResourceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
    @Before
    @After
    public void stopServer() {
        ProxyServerManager m = ProxyServerManager.instance;
        if (m != null && m.server != null) {
            HttpServer.safeClose(m.server.serverSocket);
        }
        ProxyServerManager.instance = null;
        IjkMediaPlayer.dotPort = 0;
    }

    private static String fetch(String url, String method) throws IOException {
        // OkHttp needs a body for POST and refuses one for GET, so non-GET methods send an empty
        // body and GET sends null.
        RequestBody body = method.equals("GET") ? null : RequestBody.create(null, new byte[0]);
        try (Response r = HttpHelper.client.newCall(new Request.Builder().url(url).method(method, body).build()).execute()) {
            // The result is "code content-type body", for example "404 text/plain; charset=utf-8
            // Not Found".
            return r.code() + " " + r.header("Content-Type") + " " + r.body().string();
        }
    }

    private static String start() {
        return ProxyServerManager.getInstance().getProxyUrl(false);
    }

    @Test
    public void proxyUrlStartsServerAndTellsPlayerItsPort() throws IOException {
        String address = start();
        assertEquals("http://127.0.0.1:" + LocalProxyServer.port + "/", address);
        // A second call, with true, gives the same address.
        assertEquals(address, ProxyServerManager.getInstance().getProxyUrl(true));
        assertEquals(LocalProxyServer.port, IjkMediaPlayer.dotPort);
        assertTrue(fetch(address, "GET").startsWith("200 "));
    }

    @Test
    public void takenPortMovesServerToTheNext() throws IOException {
        ServerSocket taken;
        // Binds the first free loopback port from LocalProxyServer.port upward, moving the static
        // port past busy ones, and keeps it held.
        while (true) {
            try {
                taken = new ServerSocket(LocalProxyServer.port, 50, InetAddress.getByName("127.0.0.1"));
                break;
            } catch (IOException e) {
                LocalProxyServer.port++;
            }
        }
        try (ServerSocket s = taken) {
            // The server must move one past the held port; for example, a held 20000 means the
            // server uses 20001.
            int next = s.getLocalPort() + 1;
            String address = start();
            assertEquals("http://127.0.0.1:" + next + "/", address);
            assertEquals(next, LocalProxyServer.port);
            assertEquals(next, IjkMediaPlayer.dotPort);
            assertTrue(fetch(address, "GET").startsWith("200 "));
        }
    }

    @Test
    public void rootServesRawPageElse404Or500() throws IOException {
        String address = start();
        // The expected page is read from the module's source tree, relative to the working
        // directory.
        String page = new String(Files.readAllBytes(Paths.get("src/main/res/raw/index.html")), "UTF-8");
        assertEquals("200 text/html; charset=utf-8 " + page, fetch(address, "GET"));
        String notFound = "404 text/plain; charset=utf-8 Not Found";
        // POST to the root and GET of any other path both get the same plain-text 404.
        assertEquals(notFound, fetch(address, "POST"));
        assertEquals(notFound, fetch(address + "x", "GET"));
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // Raw streams from these resources throw IOException "x" from available(), so reading the
        // page fails.
        Resources bad = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new InputStream() {
                    public int read() {
                        return -1;
                    }

                    public int available() throws IOException {
                        throw new IOException("x");
                    }
                };
            }
        };
        Context unreadable = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return bad;
            }
        };
        // Handler 0 is replaced with a root handler that reads through the failing resources, so
        // the root GET answers 500 with the exception's class name and message.
        ProxyServerManager.getInstance().server.handlers.set(0, new RawResourceHandler(unreadable, "/", R.raw.index, "text/html"));
        assertEquals("500 text/plain; charset=utf-8 SERVER INTERNAL ERROR: IOException: x", fetch(address, "GET"));
    }
}

/*
 * Keeps one process-wide local proxy server and hands out its URL, starting the server on the
 * first URL request. startServer binds a LocalProxyServer on the shared static
 * LocalProxyServer.port, steps that port upward past ports that fail to start, and passes the
 * chosen port to IjkMediaPlayer.
 */
package com.lorretec;

import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ProxyServerManager {
    public LocalProxyServer server = null;

    public static ProxyServerManager instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static ProxyServerManager getInstance() {
        if (instance == null) {
            synchronized (ProxyServerManager.class) {
                if (instance == null) {
                    instance = new ProxyServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Live callers get a fixed loopback URL built from the current port; other callers get the
     * address the server itself reports.
     */
    public String getProxyUrl(boolean isLive) {
        if (server == null) {
            startServer();
        }
        return isLive ? "http://127.0.0.1:" + LocalProxyServer.port + "/" : server.getServerAddress();
    }

    public void startServer(){
        if (server == null) {
            while (true) {
                server = new LocalProxyServer(LocalProxyServer.port, App.instance);
                server.callback = new ServerCallback() {
                };
                try {
                    // After a successful start, the player gets the port and a flag for whether
                    // the stored doh_url setting is above zero.
                    server.start(5000, true);
                    IjkMediaPlayer.setDotPort(Hawk.get("doh_url", 0) > 0, LocalProxyServer.port);
                    return;
                } catch (IOException e) {
                    // Port is taken: close everything opened so far and try the next port
                    LocalProxyServer.port = LocalProxyServer.port + 1;
                    try {
                        HttpServer.safeClose(server.serverSocket);
                        HttpServer.DefaultAsyncRunner runner = server.asyncRunner;
                        // Iterates over a copy, so the handler list may change while connections
                        // are being closed.
                        for (HttpServer.ClientHandler handler : new ArrayList<>(runner.runningHandlers)) {
                            HttpServer.safeClose(handler.inputStream);
                            HttpServer.safeClose(handler.socket);
                        }
                        Thread thread = server.serverThread;
                        if (thread != null) {
                            // Waits for the server thread to end before the next port is tried.
                            thread.join();
                        }
                    } catch (Exception e1) {
                        HttpServer.LOG.log(Level.SEVERE, "Could not stop all connections", e1);
                    }
                    // Stops retrying once the port reaches 9999; for example, a failure on 9998
                    // bumps the port to 9999 and returns.
                    if (LocalProxyServer.port >= 9999) {
                        return;
                    }
                }
            }
        }
    }
}

// Stand-in base for the closed P2P streaming services: once bound, answers /cmd.xml on a loopback
// port with an empty 200. No stream is produced.
package com.forcetech.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public abstract class LocalCmdService extends Service {
    public final int port;
    public NanoHTTPD server;

    public LocalCmdService(int port) {
        this.port = port;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (server == null) {
            server = new NanoHTTPD("127.0.0.1", port) {
                @Override
                public Response serve(IHTTPSession session) {
                    if ("/cmd.xml".equals(session.getUri())) {
                        return newFixedLengthResponse(Response.Status.OK, "text/xml", "");
                    }
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
                }
            };
            try {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                Log.w("LocalCmdService", "Could not start on port " + port, e);
            }
        }
        return new Binder();
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
        }
        super.onDestroy();
    }
}

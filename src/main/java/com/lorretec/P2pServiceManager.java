/*
 * Turns a peer-stream URL into a local HTTP play URL. It binds the service matched to the URL's
 * scheme and blocks until that service reports connected. It then tells the service, on a loopback
 * port, to switch to the requested channel and returns the loopback play address. connectedKeys is
 * the state shared between the binding callbacks and the waiting resolver, and InstanceHolder
 * holds one shared manager.
 */
package com.lorretec;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.forcetech.service.P2PService;
import com.forcetech.service.P3PService;
import com.forcetech.service.P4PService;
import com.forcetech.service.P5PService;
import com.forcetech.service.P6PService;
import com.forcetech.service.P7PService;
import com.forcetech.service.P8PService;
import com.forcetech.service.P9PService;
import com.github.tvbox.osc.base.App;
import com.gsoft.mitv.MainActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Headers;

public class P2pServiceManager {
    /**
     * Both callbacks key the set by StreamUtils.getServiceScheme, which must give the same string
     * as getScheme on the URL, or resolveUrl keeps waiting.
     */
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connectedKeys.add(StreamUtils.getServiceScheme(name));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectedKeys.remove(StreamUtils.getServiceScheme(name));
        }
    };

    /**
     * Schemes whose service is currently connected. A disconnect removes the key, so the next
     * resolve waits for a reconnect. Synchronized, since the main thread adds keys while a worker
     * thread polls them.
     */
    public final Set<String> connectedKeys = Collections.synchronizedSet(new HashSet<>());

    public P2pServiceManager() {
    }

    /**
     * This call blocks, so it must run off the main thread, where service connection callbacks are
     * delivered. On any failure the message is toasted and the input URL is returned unchanged,
     * because url is replaced only after the switch command succeeds.
     */
    public String resolveUrl(String url) {
        try {
            String scheme = StreamUtils.getScheme(url);
            bindService(url);
            // wait until the service for this scheme is connected
            while (!connectedKeys.contains(scheme)) {
                SystemClock.sleep(10);
            }
            Uri uri = Uri.parse(url);
            int port;
            switch (StreamUtils.getScheme(url)) {
                case "p2p": port = 9906; break;
                case "p3p": port = 9907; break;
                case "p4p": port = 9908; break;
                case "p5p": port = 9909; break;
                case "p6p": port = 9910; break;
                case "p7p": port = 9911; break;
                case "p8p": port = 9912; break;
                case "p9p": port = 9913; break;
                default: port = 9002; break;
            }
            String mmsid = uri.getLastPathSegment();
            String cmdUrl = "http://127.0.0.1:" + port + "/cmd.xml?cmd=switch_chan&server=" + uri.getHost() + ":" + uri.getPort() + "&id=" + mmsid;
            String playUrl = "http://127.0.0.1:" + port + "/" + mmsid;
            // The call is synchronous and reads the whole body, so the switch finishes before the
            // play URL is returned; the body itself is discarded.
            HttpHelper.newCall(cmdUrl, Headers.of("user-agent", "MTV")).execute().body().string();
            url = playUrl;
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.instance, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
        return url;
    }

    public final void bindService(String url) {
        Class<?> serviceClass;
        switch (StreamUtils.getScheme(url)) {
            case "p2p": serviceClass = P2PService.class; break;
            case "p3p": serviceClass = P3PService.class; break;
            case "p4p": serviceClass = P4PService.class; break;
            case "p5p": serviceClass = P5PService.class; break;
            case "p6p": serviceClass = P6PService.class; break;
            case "p7p": serviceClass = P7PService.class; break;
            case "p8p": serviceClass = P8PService.class; break;
            case "p9p": serviceClass = P9PService.class; break;
            default: serviceClass = MainActivity.class; break;
        }
        // BIND_AUTO_CREATE starts the service if needed, and connection then reports it through
        // onServiceConnected.
        App.instance.bindService(new Intent(App.instance, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public static class InstanceHolder {
        public static volatile P2pServiceManager instance = new P2pServiceManager();
    }
}

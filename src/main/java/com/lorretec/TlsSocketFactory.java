/*
 * An SSL socket factory that builds sockets from a TLS context, checks peers against the
 * platform's default trust store, and enables only protocols whose names lack "SSL". The static
 * block reads the supported protocol list once at class load, and trustManager is resolved after
 * it. Each constructor call builds a context from that trust manager and installs the result as
 * the default factory for HttpsURLConnection. Every createSocket overload delegates to that
 * factory and then narrows the enabled protocols.
 */
package com.lorretec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public static String[] tlsProtocols = null;

    public TlsSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // There are no client key managers, and null randomness selects the default source, so
            // only the trust manager is configured.
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);
            delegate = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(delegate);
        } catch (GeneralSecurityException e) {
            // A security failure here surfaces as an AssertionError without the original cause.
            throw new AssertionError();
        }
    }

    // Collect every supported protocol except the SSL ones
    static {
        // Runs before trustManager is assigned, because static initializers run in source
        // order.
        try {
            // An unconnected socket from the default factory is used only to ask which protocols
            // exist.
            SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault()
                    .createSocket();
            if (socket != null) {
                List<String> tlsVers = new LinkedList<>();
                String[] allTlsProtocols = socket.getSupportedProtocols();
                // The filter ignores case; for example, {SSLv3, TLSv1, TLSv1.2} becomes {TLSv1,
                // TLSv1.2}.
                for (String s : allTlsProtocols)
                    if (!s.toUpperCase().contains("SSL"))
                        tlsVers.add(s);
                tlsProtocols = tlsVers.toArray(new String[tlsVers.size()]);
            }
        } catch (IOException e) {
            // An IOException here fails class initialization, and every later use of the class
            // then throws.
            throw new RuntimeException(e);
        }
    }

    // Checks certificates against the platform's trusted authorities
    public final static X509TrustManager trustManager = platformTrustManager();

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            // Returns the first X509TrustManager found; having none is treated as an internal
            // error.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("No X509TrustManager available");
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return null;
    }

    public final void applyProtocols(SSLSocket s) {
        // This is null only if the probe socket was null, in which case the delegate's default
        // protocols stay in place.
        if (tlsProtocols != null) {
            s.setEnabledProtocols(tlsProtocols);
        }
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Creates a socket layered over an existing connection, such as one after a proxy tunnel;
        // autoClose decides whether closing it also closes s.
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        if (ss instanceof SSLSocket)
            applyProtocols((SSLSocket) ss);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket s = delegate.createSocket(host, port);
        if (s instanceof SSLSocket)
            applyProtocols((SSLSocket) s);
        return s;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket s = delegate.createSocket(host, port, localHost, localPort);
        if (s instanceof SSLSocket)
            applyProtocols((SSLSocket) s);
        return s;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket s = delegate.createSocket(host, port);
        if (s instanceof SSLSocket)
            applyProtocols((SSLSocket) s);
        return s;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket s = delegate.createSocket(address, port, localAddress, localPort);
        if (s instanceof SSLSocket)
            applyProtocols((SSLSocket) s);
        return s;
    }
}

package com.lorretec;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A small blocking HTTP/1.1 server: one thread accepts, one thread per client, one request per
 * connection.
 */
public abstract class HttpServer {
    public static final Logger LOG = Logger.getLogger(HttpServer.class.getName());

    public final int localPort;
    public ServerSocket serverSocket;
    public Thread serverThread;
    public DefaultAsyncRunner asyncRunner = new DefaultAsyncRunner();

    public HttpServer(int port) {
        this.localPort = port;
    }

    public abstract Response serve(Session session);

    public void start(int timeoutMs, boolean daemon) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress("127.0.0.1", localPort));
        serverThread = new Thread(() -> acceptLoop(timeoutMs), "HttpServer:" + localPort);
        serverThread.setDaemon(daemon);
        serverThread.start();
    }

    /**
     * Only a closed serverSocket ends the loop: accept then throws, the failure is logged, and the
     * check stops the loop. Other accept errors are logged and retried. The timeout becomes
     * SO_TIMEOUT, so a client read that blocks longer throws; 0 means wait forever.
     */
    public void acceptLoop(int timeoutMs) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setSoTimeout(timeoutMs);
                asyncRunner.exec(new ClientHandler(socket));
            } catch (IOException e) {
                LOG.log(Level.FINE, "Accept failed", e);
            }
        }
    }

    /**
     * Null is allowed and close errors are only logged, so a finally block can close several
     * resources in a row.
     */
    public static void safeClose(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Could not close", e);
        }
    }

    public static Response newFixedLengthResponse(Response.Status status, String mimeType, InputStream data, long length) {
        return new Response(status, mimeType, data, length);
    }

    /**
     * Reads one byte at a time up to LF, drops every CR and decodes the rest as UTF-8: "GET /
     * HTTP/1.1\r\n" gives "GET / HTTP/1.1". A last line without LF is still returned, and an empty
     * line gives "". Null means the stream ended with nothing read. The byte-at-a-time reads are
     * why ClientHandler wraps the socket stream in a BufferedInputStream.
     */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    /**
     * '+' becomes a space and %XX escapes are decoded as UTF-8; a malformed escape throws
     * IllegalArgumentException, which ends up in ClientHandler's catch.
     */
    public static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    public static class DefaultAsyncRunner {
        public final List<ClientHandler> runningHandlers = Collections.synchronizedList(new ArrayList<>());

        public void exec(ClientHandler handler) {
            runningHandlers.add(handler);
            Thread thread = new Thread(handler, "HttpServer client");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public class ClientHandler implements Runnable {
        public final InputStream inputStream;
        public final Socket socket;

        public ClientHandler(Socket socket) throws IOException {
            this.socket = socket;
            this.inputStream = new BufferedInputStream(socket.getInputStream());
        }

        @Override
        public void run() {
            // Any exception, including a read timeout or a malformed request, is only logged. The
            // finally block closes the stream and the socket and drops this handler from
            // runningHandlers either way. When parse returns false, nothing is written.
            try {
                ClientSession session = new ClientSession();
                if (session.parse(inputStream)) {
                    serve(session).send(socket.getOutputStream());
                }
            } catch (Exception e) {
                LOG.log(Level.FINE, "Client failed", e);
            } finally {
                safeClose(inputStream);
                safeClose(socket);
                asyncRunner.runningHandlers.remove(this);
            }
        }
    }

    public interface Session {
    }

    public static class ClientSession implements Session {
        public Method method;
        public String uri;
        public final Map<String, String> parameters = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        /** Reads the request line, headers and any body; false when the client sent nothing. */
        public boolean parse(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return false;
            }
            // Splits on single spaces: "GET /a?x=1&y HTTP/1.1" gives method GET, uri "/a" and
            // parameters x="1" and y="". An unknown verb leaves method null, a missing target
            // means "/", and the path itself is not URL-decoded.
            String[] parts = line.split(" ");
            method = Method.lookup(parts[0]);
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            uri = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (!pair.isEmpty()) {
                        // Names and values are decoded separately. A repeated name keeps its last
                        // value, and empty pairs such as the middle one in "a=1&&b=2" are skipped.
                        parameters.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
                                eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
            }
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    // Header names are trimmed and lower-cased, so lookups use keys like
                    // "content-length". A line whose colon is first or missing is ignored, and a
                    // repeated header keeps its last value.
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String length = headers.get("content-length");
            // The body is read and thrown away, stopping early at end of stream; a non-numeric
            // length throws NumberFormatException.
            long left = length == null ? 0 : Long.parseLong(length);
            while (left > 0 && in.read() != -1) {
                left--;
            }
            return true;
        }
    }

    public enum Method {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH;

        public static Method lookup(String word) {
            for (Method m : values()) {
                if (m.name().equalsIgnoreCase(word)) {
                    return m;
                }
            }
            return null;
        }
    }

    public static class Response {
        public final Status status;
        public final String mimeType;
        public final InputStream data;
        public final long length;

        public Response(Status status, String mimeType, InputStream data, long length) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
            // Without a stream the length is forced to 0, so send writes the headers only and
            // never reads data.
            this.length = data == null ? 0 : length;
        }

        public void send(OutputStream out) throws IOException {
            String head = "HTTP/1.1 " + status.code + " " + status.description + "\r\n"
                    + "Content-Type: " + mimeType + "\r\n"
                    + "Content-Length: " + length + "\r\n"
                    + "Connection: close\r\n\r\n";
            try {
                out.write(head.getBytes(StandardCharsets.UTF_8));
                byte[] buf = new byte[8192];
                long left = length;
                int n;
                // Copies at most length bytes in 8192-byte chunks, stopping early if the stream
                // ends: 20000 bytes go out as 8192, 8192 and 3616. The int cast is safe because
                // the minimum is at most 8192.
                while (left > 0 && (n = data.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
                    out.write(buf, 0, n);
                    left -= n;
                }
                out.flush();
            } finally {
                safeClose(data);
            }
        }

        public enum Status {
            OK(200, "OK"),
            NOT_FOUND(404, "Not Found"),
            INTERNAL_ERROR(500, "Internal Server Error");

            public final int code;
            public final String description;

            Status(int code, String description) {
                this.code = code;
                this.description = description;
            }
        }
    }
}

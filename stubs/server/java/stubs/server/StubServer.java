/*
 * Stands in for the vendor's server (https://apps.vendor.example/b2b/app, also reached as
 * apps.catalog-host.example and apps.b2b-shop.example). Plain JDK HttpsServer on 127.0.0.1:443:
 *   POST /b2b/app/api/...   the API the app's RequestsHelper calls (see StubStore)
 *   GET  /b2b/app/<file>    files from stubs/server/data/files (images, PDFs, videos, HTML pages)
 * Key material: System property "stub.server.keystore" (PKCS12 made by stubs/server/keys.sh,
 * password "stubserver"). Data: "stub.server.data" (default stubs/server/data). Mails go to the
 * outbox directory "stub.server.outbox" (default: a new temp directory per start, see outbox()).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /* ===== ATTRIBUTES ===== */

    public static final String HOST = "127.0.0.1";
    /**
     * The default https port, so URLs that name no port reach this server.
     */
    public static final int PORT = 443;
    public static final String ROOT = "/b2b/app/";
    public static final String API = ROOT + "api/";
    private static final char[] PASSWORD = "stubserver".toCharArray();
    /**
     * Holds the outbox path. It is visible to every class loader in the JVM, unlike the static
     * fields below.
     */
    private static final String RUNNING = "stub.server.running";

    private static HttpsServer server = null;
    private static StubStore store = null;

    /* ===== START / STOP ===== */

    /**
     * Starts the server (once per JVM); the data files are read again on every start, so a
     * restart gives a fresh store. Robolectric may load this class in more than one class loader;
     * the System property RUNNING (holding the outbox) tells them the server already runs.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperty(RUNNING) != null) {
            return;
        }
        String keystore = System.getProperty("stub.server.keystore");
        if (keystore == null) {
            throw new IOException("System property stub.server.keystore is not set");
        }
        String outboxDir = System.getProperty("stub.server.outbox");
        // Without the property, each start gets a fresh temp directory, so mails from earlier runs
        // never show up.
        Path outbox = outboxDir != null ? Paths.get(outboxDir).toAbsolutePath() : Files.createTempDirectory("stub-server-outbox");
        // The store is ready before the server takes requests, so handle never sees it null while
        // running.
        store = new StubStore(dataDir(), outbox);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        https.createContext(ROOT, StubServer::handle);
        https.start();
        // The field and the property are set only after start() succeeds. If a step above throws,
        // a later call tries again.
        server = https;
        System.setProperty(RUNNING, outbox.toString());
    }

    public static synchronized void stop() {
        // A server started from another class loader is null here, so this does not stop it and
        // its property stays set.
        if (server != null) {
            server.stop(0);
            server = null;
            store = null;
            System.clearProperty(RUNNING);
        }
    }

    /** Directory of the data files. */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stub.server.data", "stubs/server/data")).toAbsolutePath();
    }

    /**
     * Directory the running server writes its mails to (one text file per mail, named so that
     * they sort by time): "stub.server.outbox" if set, else a new temp directory per start.
     * Null while no server runs.
     */
    public static Path outbox() {
        String outbox = System.getProperty(RUNNING);
        return outbox != null ? Paths.get(outbox) : null;
    }

    /**
     * Runs the server alone: java ... stubs.server.StubServer [keystore.p12]
     */
    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            System.setProperty("stub.server.keystore", args[0]);
        }
        start();
        System.out.println("Stub server on https://" + HOST + ":" + PORT + ROOT + " (data " + dataDir() + ", outbox " + outbox() + ")");
    }

    /* ===== HTTP ===== */

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            // API is checked before files. Because API starts with ROOT, no data file can take the
            // place of an API path.
            if (path.startsWith(API)) {
                if (!"POST".equals(method)) {
                    send(exchange, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8), false);
                    return;
                }
                Map<String, String> params = readForm(exchange);
                // For example, "/b2b/app/api/login" becomes "login".
                StubStore.Reply reply = store.api(path.substring(API.length()), params);
                if (reply == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), false);
                } else {
                    send(exchange, 200, reply.contentType, reply.body.getBytes(StandardCharsets.UTF_8), false);
                }
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                // For example, "/b2b/app/images/a.png" becomes "images/a.png", relative to
                // data/files.
                sendFile(exchange, path.substring(ROOT.length()), "HEAD".equals(method));
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8), false);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8), false);
        } finally {
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, String name, boolean head) throws IOException {
        Path root = dataDir().resolve("files").normalize();
        Path file = root.resolve(name).normalize();
        // "/b2b/app/" gives an empty name. A name whose "../" parts lead out of root, or that
        // names a directory, also gets a 404.
        if (name.isEmpty() || !file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), head);
            return;
        }
        send(exchange, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file), head);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, boolean head) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // HEAD sends the length a GET would have, with -1 for no body. An empty GET body also
        // takes -1, because 0 would mean chunked.
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        // A fixed length makes the server send Content-Length (the app shows progress with it).
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // An empty body gives one empty part, which is skipped. A key repeated in the body keeps
        // its last value, and URLDecoder turns '+' into a space.
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' counts as a key with the value "".
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
        return params;
    }

    private static String contentType(String name) {
        // Locale.ROOT keeps the lowercasing the same under any default locale, e.g. a Turkish one.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".pdf")) return "application/pdf";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".xml")) return "text/xml; charset=utf-8";
        return "application/octet-stream";
    }

    private static SSLContext sslContext(String keystore) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            // The JDK's own provider, also when a test has put another provider (Conscrypt) first.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            // Null trust managers mean no client certificates are requested.
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            // A wrong password or a broken keystore file ends up here.
            throw new IOException("cannot load " + keystore, e);
        }
    }
}

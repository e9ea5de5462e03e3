/*
 * Stand-in for the patient app's REST API server (all paths under /api/v2/), for local runs and
 * tests only. Plain JDK HTTP/HTTPS server and Gson; its first state is read from
 * stubs/server/seed.json and kept in memory by Store, which does the endpoints' work.
 * The same routes are served over HTTP (baseUrl) and over HTTPS (httpsBaseUrl); protocol-relative
 * media URLs in the data ("//HOST/...") point at the HTTPS listener, whose self-signed loopback
 * certificate is made once per JVM with the JDK's keytool (trust it via trustStorePath()).
 */
package stubserver;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    static final String PREFIX = "/api/v2/";
    private static final String STORE_PASSWORD = "changeit";
    private static Path tlsDir;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private final Store store;
    private volatile int bytesPerSecond;

    private ApiServer(int port) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);

        String seedPath = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        String seed = new String(Files.readAllBytes(Path.of(seedPath)), StandardCharsets.UTF_8)
                .replace("//HOST/", "//127.0.0.1:" + https.getAddress().getPort() + "/");
        store = new Store(JsonParser.parseString(seed).getAsJsonObject(),
                "//127.0.0.1:" + https.getAddress().getPort() + PREFIX);

        http.createContext("/", ex -> handle(ex, "http"));
        https.createContext("/", ex -> handle(ex, "https"));
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    /** Starts the server on the given HTTP port (0 = any free port); HTTPS gets a free port. */
    public static ApiServer start(int port) throws Exception {
        return new ApiServer(port);
    }

    /** The API base as the app stores it (SharedPreferences IHH_API_Base / api_base_url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    /** The same API over HTTPS; media URLs in the data point here. */
    public String httpsBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + PREFIX;
    }

    /** The in-memory data, for tests to look at what the app sent. */
    public Store store() {
        return store;
    }

    /** Plays a slow network: from now on answer bodies go out at most this fast (0 = no limit). */
    public void limitRate(int bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /**
     * Path of a PKCS12 trust store (password "changeit") holding only the loopback certificate;
     * made on first call, once per JVM. Set it as javax.net.ssl.trustStore before the first TLS use.
     */
    public static synchronized String trustStorePath() throws Exception {
        if (tlsDir == null) {
            Path dir = Files.createTempDirectory("stubserver-tls");
            dir.toFile().deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            String ks = dir.resolve("server.p12").toString(), cer = dir.resolve("server.cer").toString();
            keytool(keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", ks, "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool(keytool, "-exportcert", "-alias", "stubserver", "-keystore", ks,
                    "-storepass", STORE_PASSWORD, "-file", cer);
            keytool(keytool, "-importcert", "-noprompt", "-alias", "stubserver", "-file", cer,
                    "-storetype", "PKCS12", "-keystore", dir.resolve("trust.p12").toString(), "-storepass", STORE_PASSWORD);
            for (String f : new String[]{"server.p12", "server.cer", "trust.p12"})
                dir.resolve(f).toFile().deleteOnExit();
            tlsDir = dir;
        }
        return tlsDir.resolve("trust.p12").toString();
    }

    /** Sets javax.net.ssl.trustStore, -Password and -Type to trustStorePath(). */
    public static void trustCertificate() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static void keytool(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0)
            throw new IllegalStateException("keytool failed: " + out);
    }

    private static SSLContext serverContext() throws Exception {
        trustStorePath();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(tlsDir.resolve("server.p12").toFile())) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One parsed request. Path segments are form-decoded, as the app form-encodes path values. */
    static final class Req {
        String method, auth, contentType, range, self;
        final List<String> seg = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] body;
    }

    /** One answer: a status, and a body with its type, or none. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex, String scheme) {
        try {
            String raw = ex.getRequestURI().getRawPath();
            Resp r;
            if (!raw.startsWith(PREFIX)) {
                r = new Resp(404, null, null);
            } else {
                Req q = new Req();
                q.method = ex.getRequestMethod();
                for (String s : raw.substring(PREFIX.length()).split("/"))
                    if (!s.isEmpty())
                        q.seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
                String rq = ex.getRequestURI().getRawQuery();
                if (rq != null)
                    for (String kv : rq.split("&")) {
                        int i = kv.indexOf('=');
                        String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                        q.query.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                    }
                q.auth = ex.getRequestHeaders().getFirst("Authorization");
                q.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                q.range = ex.getRequestHeaders().getFirst("Range");
                q.body = ex.getRequestBody().readAllBytes();
                q.self = scheme + "://127.0.0.1:" + ex.getLocalAddress().getPort() + PREFIX;
                r = store.handle(q);
            }
            r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            if (r.type != null)
                ex.getResponseHeaders().set("Content-Type", r.type);
            if (r.body == null || r.body.length == 0 || r.status == 204 || "HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(r.status, -1);
            } else {
                ex.sendResponseHeaders(r.status, r.body.length);
                int chunk = bytesPerSecond > 0 ? Math.max(1, bytesPerSecond / 10) : r.body.length;
                for (int at = 0; at < r.body.length; at += chunk) {
                    if (at > 0)
                        Thread.sleep(100);
                    ex.getResponseBody().write(r.body, at, Math.min(chunk, r.body.length - at));
                    ex.getResponseBody().flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
        System.out.println("https: " + s.httpsBaseUrl() + "  trust store: " + trustStorePath() + " (PKCS12, password " + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }
}

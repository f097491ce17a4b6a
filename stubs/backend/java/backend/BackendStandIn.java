/*
 * A STAND-IN for the app's backend (every *.example host) and for the BTC rate service
 * (min-api.cryptocompare.com), written from the app's own calls. It is not the real service: an
 * in-memory store seeded from stubs/backend/seed.json, served over http (127.0.0.1:80) and https
 * (127.0.0.1:443). Tests point the hosts here with -Djdk.net.hosts.file=stubs/hosts and trust the
 * certificate with -Djavax.net.ssl.trustStore=stubs/backend/keystore.p12
 * -Djavax.net.ssl.trustStorePassword=standin. Paths are relative to the project root.
 *
 * stubs/backend/keystore.p12 was made with (run in stubs/backend):
 *   SAN="dns:adsportal.example,dns:classified-api.example,dns:classifieds.example,dns:operators.example,\
 *   dns:service.example,dns:min-api.cryptocompare.com,dns:ads-portal.example,dns:api-host.example,\
 *   dns:api-server.example,dns:app-host.example,dns:backend.example,dns:classifieds-backend.example,\
 *   dns:classifieds-portal.example,dns:mlm-ads.example,dns:news-api.example,dns:operator-api.example,\
 *   dns:operator-service.example,dns:portal-one.example,dns:portal.example,dns:recharge-portal.example,\
 *   dns:topup-service.example,dns:topup.example"        (one line, without the backslash breaks)
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 7300 -dname "CN=backend stand-in" \
 *     -ext "SAN=$SAN" -storetype PKCS12 -keystore keystore.p12 -storepass standin -keypass standin
 *   keytool -exportcert -alias standin -keystore keystore.p12 -storepass standin -file /tmp/standin.crt
 *   keytool -importcert -noprompt -alias standin-trust -file /tmp/standin.crt -keystore keystore.p12 -storepass standin
 * (the second entry is the same certificate as a trustedCertEntry, so the file is also the trust store).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The HTTP side: listeners, request parsing, the SMS outbox. The rules live in {@link Store}. */
public final class BackendStandIn {
    static final String DIR = System.getProperty("backend.dir", "stubs/backend");
    private static final char[] PASS = "standin".toCharArray();
    private static final List<String> SMS = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static volatile Store store;

    private BackendStandIn() {}

    /*
     * Robolectric loads this class once per sandbox (class loader), so the running instance is
     * registered in System.getProperties() with JDK types only (the outbox list, a reseed and a
     * stop Runnable): a start() or stop() from any sandbox acts on the one instance holding the ports.
     */
    private static final String KEY = "backend.standin";

    @SuppressWarnings("unchecked")
    private static Map<String, Object> running() { return (Map<String, Object>) System.getProperties().get(KEY); }

    /** Seeds a fresh store and clears the SMS outbox; binds :80 and :443 unless already listening. */
    public static void start() {
        synchronized (System.getProperties()) {
            Map<String, Object> r = running();
            if (r != null) { ((Runnable) r.get("reseed")).run(); return; }
            try {
                reseed();
                pool = Executors.newCachedThreadPool(t -> { Thread th = new Thread(t, "backend-standin"); th.setDaemon(true); return th; });
                HttpHandler handler = BackendStandIn::handle;
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                http.createContext("/", handler);
                http.setExecutor(pool);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(pool);
                http.start();
                https.start();
            } catch (Exception e) {
                close();
                throw new IllegalStateException("backend stand-in could not start: " + e, e);
            }
            Map<String, Object> reg = new HashMap<>();
            reg.put("sms", SMS);
            reg.put("calls", CALLS);
            reg.put("reseed", (Runnable) BackendStandIn::reseed);
            reg.put("stop", (Runnable) BackendStandIn::close);
            System.getProperties().put(KEY, reg);
        }
    }

    /** Closes both listeners (ports 80 and 443 are free afterwards). */
    public static void stop() {
        synchronized (System.getProperties()) {
            Map<String, Object> r = running();
            if (r != null) ((Runnable) r.get("stop")).run();
            System.getProperties().remove(KEY);
        }
    }

    private static void reseed() {
        try {
            store = new Store(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SMS.clear();
        CALLS.clear();
    }

    private static void close() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
    }

    /** Every SMS sent so far, oldest first, as "SMS to <mobile>: <text>". */
    @SuppressWarnings("unchecked")
    public static List<String> sms() {
        Map<String, Object> r = running();
        List<String> box = r == null ? SMS : (List<String>) r.get("sms");
        synchronized (box) { return new ArrayList<>(box); }
    }

    /** Every request served so far, oldest first, as "<http|https> <path>". */
    @SuppressWarnings("unchecked")
    public static List<String> calls() {
        Map<String, Object> r = running();
        List<String> calls = r == null ? CALLS : (List<String>) r.get("calls");
        synchronized (calls) { return new ArrayList<>(calls); }
    }

    /** The text of the last SMS sent to this mobile, or null. */
    public static String lastSms(String mobile) {
        String prefix = "SMS to " + mobile + ": ";
        List<String> all = sms();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).startsWith(prefix)) return all.get(i).substring(prefix.length());
        return null;
    }

    static void sendSms(String mobile, String text) {
        String line = "SMS to " + mobile + ": " + text;
        SMS.add(line);
        System.out.println(line);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:80 and https://127.0.0.1:443 (data: "
                + DIR + "/seed.json); SMS appear below. Ctrl-C stops it.");
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "keystore.p12"))) { ks.load(in, PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One request: images are bytes, everything else is JSON computed by the store. */
    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            CALLS.add((ex instanceof HttpsExchange ? "https " : "http ") + path);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "portal.example" : host.replaceFirst(":\\d+$", "");
            if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                byte[] img = image(name);
                if (img == null) { send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8)); return; }
                send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", img);
                return;
            }
            Store.Reply r = store.handle(path, q, body, "http://" + host + "/images/");
            send(ex, r.code, "application/json; charset=utf-8", r.json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    "{\"Status\":false,\"Message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** An uploaded image, else a file of stubs/backend/images (digits dropped: news12.png -> news.png). */
    private static byte[] image(String name) throws IOException {
        byte[] up = store.upload(name);
        if (up != null) return up;
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) return null;
        File f = new File(DIR + "/images", name.replaceAll("\\d+(?=\\.png$)", ""));
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }
}

/*
 * Stand-in for the bank's servers, which can't be had: one small HTTPS server (plain JDK) that serves the
 * mobile bank properties for the bank number the app asks for, and the API endpoints that those
 * properties name, answered from what the requests carry and from in-memory state.
 * The app reaches it through settings only: the JVM's hosts file (jdk.net.hosts.file) maps the host
 * names to this machine, the trust store (javax.net.ssl.trustStore) trusts its key, and the system
 * property cts.extra-pin adds its key's pin beside the app's own pins.
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BankServer {
    static final String PASSWORD = "bankserver";
    private static final Pattern PROPS_PATH = Pattern.compile("/mobile/(\\d{3})/android-properties-[^/]+\\.json");

    private final File propsDir;
    private final HttpsServer server;
    /** Handlers by the bank-properties key (api-*, page-*) whose value is their path. */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Every request served, newest last: "METHOD path?query body". */
    public final List<String> requests = new ArrayList<>();

    public BankServer(File propsDir, File keyStore, int port) throws Exception {
        this.propsDir = propsDir;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // bankserver.address (e.g. 127.0.0.2 with a hosts file naming it) lets several test runs share the machine
        String address = System.getProperty("bankserver.address");
        server = HttpsServer.create(new InetSocketAddress(address == null ? InetAddress.getLoopbackAddress()
                : InetAddress.getByName(address), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** One endpoint of the bank: answers a request from what it carries and the server's state. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        /** The part of the path after the property's path (e.g. "/abc" of api-lat/abc), or "". */
        public final String rest;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, String rest, Map<String, String> query, String body,
                Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.rest = rest;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public Map<String, String> form() {
            return BankServer.form(body);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    public static final class Response {
        final int status;
        final String type;
        final String body;
        byte[] data;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json", json);
        }

        public static Response html(String html) {
            return new Response(200, "text/html", html);
        }

        /** A binary body (an image, a PDF): sent as these bytes, with no charset. */
        public static Response bytes(int status, String type, byte[] data) {
            Response response = new Response(status, type, "");
            response.data = data;
            return response;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Serves key's path (the value of bank property key, bank 001) with route. */
    public void route(String key, Route route) {
        routes.put(key, route);
    }

    /** The folder of the properties files. */
    File propsDir() {
        return propsDir;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base64 of the SHA-256 of the server key's encoded public key: the pin the app checks. */
    public static String pinOf(File keyStore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        Certificate cert = store.getCertificate(store.aliases().nextElement());
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getPublicKey().getEncoded());
        return Base64.getEncoder().encodeToString(digest);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body));
        }
        try {
            Matcher props = PROPS_PATH.matcher(path);
            if (props.matches()) {
                serveProps(exchange, props.group(1));
                return;
            }
            Properties bank = loadProps("001");
            String bestKey = null;
            String bestPath = "";
            for (String key : routes.keySet()) {
                String value = bank.getProperty(key);
                if (value == null) {
                    continue;
                }
                // A template path ("/x/{userKey}") is served from its fixed part ("/x").
                int brace = value.indexOf('{');
                String fixed = brace < 0 ? value : value.substring(0, brace).replaceAll("/+$", "");
                String routePath = java.net.URI.create(fixed).getPath();
                if ((path.equals(routePath) || path.startsWith(routePath + "/")) && routePath.length() > bestPath.length()) {
                    bestKey = key;
                    bestPath = routePath;
                }
            }
            if (bestKey == null) {
                send(exchange, 404, "text/plain", "no such page: " + path);
                return;
            }
            Request request = new Request(exchange.getRequestMethod(), path, path.substring(bestPath.length()),
                    form(query), body, exchange.getRequestHeaders());
            Response response = routes.get(bestKey).handle(request);
            exchange.getResponseHeaders().putAll(toLists(response.headers));
            if (response.data != null) {
                exchange.getResponseHeaders().set("Content-Type", response.type);
                exchange.sendResponseHeaders(response.status, response.data.length == 0 ? -1 : response.data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.data);
                }
                return;
            }
            send(exchange, response.status, response.type, response.body);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** props/NNN.properties as {"mobile-bankprops": {...}}; 404 for a bank it doesn't hold. */
    private void serveProps(HttpExchange exchange, String bank) throws IOException {
        if (!new File(propsDir, bank + ".properties").isFile()) {
            send(exchange, 404, "text/plain", "no properties for bank " + bank);
            return;
        }
        Properties props = loadProps(bank);
        Map<String, String> sorted = new LinkedHashMap<>();
        props.stringPropertyNames().stream().sorted().forEach(k -> sorted.put(k, props.getProperty(k)));
        StringBuilder json = new StringBuilder("{\"mobile-bankprops\":{");
        String sep = "";
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            json.append(sep).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            sep = ",";
        }
        send(exchange, 200, "application/json", json.append("}}").toString());
    }

    /** common-*.properties (every bank), then NNN.properties (this bank's own values). */
    Properties loadProps(String bank) throws IOException {
        Properties props = new Properties();
        File[] files = propsDir.listFiles((dir, name) -> name.startsWith("common-") && name.endsWith(".properties"));
        List<File> all = new ArrayList<>(files == null ? List.of() : List.of(files));
        all.sort(null);
        all.add(new File(propsDir, bank + ".properties"));
        for (File file : all) {
            if (file.isFile()) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    props.load(in);
                }
            }
        }
        return props;
    }

    private static Map<String, List<String>> toLists(Map<String, String> headers) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        headers.forEach((k, v) -> out.put(k, List.of(v)));
        return out;
    }

    public static Map<String, String> form(String body) {
        Map<String, String> values = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return values;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** java BankServer PROPS_DIR KEYSTORE PORT: runs until stopped. */
    public static void main(String[] args) throws Exception {
        BankServer server = new BankServer(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        Bank.register(server);
        server.start();
        System.out.println("bank server on port " + args[2] + ", pin " + pinOf(new File(args[1])));
    }
}

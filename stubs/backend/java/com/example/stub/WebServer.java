package com.example.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web server and the quote gateway: one HTTPS server on 127.0.0.1:443
 * (the address is the stub.ip setting) answers every host name of stubs/backend/hosts. The reply for a path is what a caller
 * registered (with any headers registered for it), else the file stubs/backend/data/&lt;path&gt;.json,
 * else 404. It computes nothing
 * and records every request (method, host, path, query, form fields) for tests to read.
 *
 * Robolectric loads this class once per sandbox, so the server and its state live in JDK objects
 * kept in the system properties and are shared by every copy of the class.
 */
public final class WebServer {

    private static final String KEY = "stub.webserver.state";

    private WebServer() {
    }

    /** Starts the server once per JVM; later calls only return. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        Map<String, Object> state = new ConcurrentHashMap<>();
        state.put("replies", new ConcurrentHashMap<String, String>());
        state.put("headers", new ConcurrentHashMap<String, Map<String, String>>());
        state.put("requests", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        try {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            char[] password = "changeit".toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            final Map<String, String> replies = (Map<String, String>) state.get("replies");
            final Map<String, Map<String, String>> headers = (Map<String, Map<String, String>>) state.get("headers");
            final List<Map<String, Object>> requests = (List<Map<String, Object>>) state.get("requests");
            final File data = new File(System.getProperty("stub.data", "stubs/backend/data"));
            server.createContext("/", exchange -> handle(exchange, replies, headers, requests, data));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("web-server stand-in did not start", e);
        }
        System.getProperties().put(KEY, state);
    }

    private static void handle(HttpExchange exchange, Map<String, String> replies,
                               Map<String, Map<String, String>> headers,
                               List<Map<String, Object>> requests, File data) {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(query, fields);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("method", exchange.getRequestMethod());
            record.put("host", String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", ""));
            record.put("path", path);
            record.put("query", query == null ? "" : query);
            record.put("fields", fields);
            record.put("body", new String(body, StandardCharsets.ISO_8859_1));
            requests.add(record);

            String reply = replies.get(path);
            File file = new File(data, path + ".json");
            byte[] out;
            int status = 200;
            if (reply != null) {
                out = reply.getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                out = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            Map<String, String> extra = headers.get(path);
            if (extra != null) {
                for (Map.Entry<String, String> h : extra.entrySet()) {
                    exchange.getResponseHeaders().set(h.getKey(), h.getValue());
                }
            }
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> fields) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        start();
        return (Map<String, Object>) System.getProperties().get(KEY);
    }

    /** Registers the reply for a path such as "UserBean/mobileWallet.html" (no leading slash). */
    @SuppressWarnings("unchecked")
    public static void reply(String path, String body) {
        ((Map<String, String>) state().get("replies")).put(path, body);
    }

    /**
     * Registers a response header sent with every answer for a path, e.g. the "jsessionid" header
     * the app reads from app/authCode.html.
     */
    @SuppressWarnings("unchecked")
    public static void replyHeader(String path, String name, String value) {
        ((Map<String, Map<String, String>>) state().get("headers"))
                .computeIfAbsent(path, k -> new ConcurrentHashMap<>()).put(name, value);
    }

    /** Forgets registered replies and headers and recorded requests. */
    @SuppressWarnings("unchecked")
    public static void reset() {
        ((Map<String, String>) state().get("replies")).clear();
        ((Map<String, Map<String, String>>) state().get("headers")).clear();
        ((List<Map<String, Object>>) state().get("requests")).clear();
    }

    /** Every request recorded since the last reset, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests() {
        List<Map<String, Object>> all = (List<Map<String, Object>>) state().get("requests");
        synchronized (all) {
            return new ArrayList<>(all);
        }
    }

    /** The requests recorded for one path, oldest first. */
    public static List<Map<String, Object>> requests(String path) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : requests()) {
            if (path.equals(r.get("path"))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The form fields (query and urlencoded body) of the last request for a path, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastFields(String path) {
        List<Map<String, Object>> found = requests(path);
        return found.isEmpty() ? null : (Map<String, String>) found.get(found.size() - 1).get("fields");
    }
}

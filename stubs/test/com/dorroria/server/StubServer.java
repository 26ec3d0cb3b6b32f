// Stand-in for the app's HTTP server (the real one is not part of this project): a plain server on
// 127.0.0.1 with a port of its own choosing. start() points the clients at it by setting the system
// property NetApi.SERVER_URL_PROPERTY, which NetApi and HttpsUtils read. LoginRoutes and MembershipRoutes add
// the answers of the login and membership sides.
package com.dorroria.server;

import com.dorroria.net.NetApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One request as a route sees it. */
    public static class Request {
        public String method;
        public String path;
        public Matcher match;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> query = new HashMap<>();
        public String body;

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** Query parameters and form fields of the body, together. */
        public Map<String, String> params() {
            Map<String, String> all = new HashMap<>(query);
            all.putAll(parse(body));
            return all;
        }
    }

    public interface Route {
        /** Returns the JSON answer (status 200). */
        String answer(Request request);
    }

    private static StubServer running;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        LoginRoutes.register(this);
        MembershipRoutes.register(this);
        http.start();
    }

    /** Starts the server once and points the clients at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(NetApi.SERVER_URL_PROPERTY, running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds a route: method and a regular expression of the path without its leading slash. */
    public void route(String method, String pathRegex, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), route});
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().substring(1);
        request.query = parse(exchange.getRequestURI().getRawQuery());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        try (InputStream in = exchange.getRequestBody()) {
            request.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String answer = null;
        int code = 404;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(request.path);
            if (route[0].equals(request.method) && m.matches()) {
                request.match = m;
                answer = ((Route) route[2]).answer(request);
                code = 200;
                break;
            }
        }
        byte[] bytes = (answer == null ? "{\"status\":0,\"message\":\"not found\"}" : answer)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}

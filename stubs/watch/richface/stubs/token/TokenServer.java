/*
 * Stand-in for the token-registration server that RetrofitHttpUtil posts FCM tokens to
 * (POST <base>token, form field "token"), which can't be had here.
 */
package watch.richface.stubs.token;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small HTTP server on 127.0.0.1 that keeps every token posted to /token. It answers "true"
 * when the token is stored and refuses an empty or missing token with 400.
 */
public class TokenServer {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /**
     * Starts at once; port 0 picks a free port.
     */
    public TokenServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/token", this::handle);
        server.start();
    }

    /**
     * Runs the server on the given port (default 8088) until the process ends.
     */
    public static void main(String[] args) throws IOException {
        TokenServer tokenServer = new TokenServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Token server at " + tokenServer.getBaseUrl());
    }

    /**
     * Base address for the TOKEN_SERVER_URL preference.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public boolean isStored(String token) {
        return tokens.contains(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String token = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "token".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                    token = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        int code;
        String answer;
        if (token == null || token.isEmpty()) {
            code = 400;
            answer = "empty token refused";
        } else {
            tokens.add(token);
            code = 200;
            answer = String.valueOf(tokens.contains(token));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

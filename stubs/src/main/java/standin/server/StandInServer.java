/*
 * Stand-in for the SDK's servers (config and pages, sign-in, real-name, picture upload, QR login,
 * gift code, pay order, SMS code, assistant pages), which can't be had here: one small HTTP server
 * on 127.0.0.1 with an ephemeral port. Each endpoint group registers its paths here and computes
 * its answer from the request.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInServer {

    /** One endpoint: the request's query and form parameters and its raw body give the answer. */
    public interface Endpoint {
        Answer answer(Map<String, String> params, byte[] body) throws Exception;
    }

    /** An answer: HTTP status, content type and body. */
    public static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(String text) {
            return new Answer(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once and returns its base URL, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            SdkEndpoints.register();
            LoginEndpoints.register();
            AdapterEndpoints.register();
            PayEndpoints.register();
            AssistEndpoints.register();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers an endpoint under its path, without the leading "/" (e.g. "service/user/weixin_login"). */
    public static synchronized void register(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Endpoint endpoint;
            synchronized (StandInServer.class) {
                endpoint = ENDPOINTS.get(exchange.getRequestURI().getPath().substring(1));
            }
            answer = endpoint == null ? new Answer(404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8))
                    : endpoint.answer(params, body);
        } catch (Exception e) {
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

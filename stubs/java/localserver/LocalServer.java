/*
 * Stand-in for the app's backend servers: one small HTTP server in this process on a loopback
 * port. Each backend is a sibling class (QosApi, ...) that registers its paths in start(); tests
 * and the start example call start() before the app, and each backend points its app setting here.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** Answers one request with a JSON body, or null for 404; a Refused it throws gives its own status. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final Map<String, String> query = new HashMap<>();
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String body) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.body = body;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        public String path() {
            return exchange.getRequestURI().getPath();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A backend's refusal answered with an HTTP status other than 200: the status and its JSON body. */
    public static final class Refused extends Exception {
        final int status;

        Refused(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    private static LocalServer instance;
    private final HttpServer server;

    private LocalServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts the server once, with every backend registered, and returns it. */
    public static synchronized LocalServer start() {
        if (instance == null) {
            instance = new LocalServer();
            QosApi.register(instance);
            StreamSessionApi.register(instance);
            KeyboardApi.register(instance);
            StreamControlServer.register();
            EasdkApi.register(instance);
            VoiceApi.register(instance);
            RongApi.register(instance);
            RelayControlServer.register();
            PushServer.register();
            GatewayApi.register(instance, SiteApi.register(instance));
            instance.server.start();
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves exactly this path with the handler. */
    public void route(final String path, final Handler handler) {
        route(path, false, handler);
    }

    /** Serves every path below this prefix (one that ends with a path parameter) with the handler. */
    public void routePrefix(final String prefix, final Handler handler) {
        route(prefix, true, handler);
    }

    /** Serves these bytes, of the given content type, at exactly this path (a file such as an animation). */
    public void file(final String path, final String contentType, final byte[] bytes) {
        server.createContext(path, exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(bytes);
                }
            }
        });
    }

    private void route(final String path, final boolean prefix, final Handler handler) {
        server.createContext(path, exchange -> {
            String answer = null;
            int status = 404;
            try {
                if (prefix || exchange.getRequestURI().getPath().equals(path)) {
                    answer = handler.handle(new Request(exchange, read(exchange.getRequestBody())));
                    status = answer == null ? 404 : 200;
                }
            } catch (Refused e) {
                answer = e.getMessage();
                status = e.status;
            } catch (Exception e) {
                answer = String.valueOf(e);
                status = 500;
            }
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int len;
        while ((len = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, len);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}

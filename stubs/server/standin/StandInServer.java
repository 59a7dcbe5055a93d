package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app calls and that cannot be had here: the signage server, the IP
 * lookup and the weather service. One JDK HTTP server on loopback, port 0. The app's hosts are
 * fixed in its code, so a run points the JVM's http.proxyHost/http.proxyPort at this server
 * (useAsProxy) and every plain-http request arrives here with its absolute URL.
 *
 * Replies are computed from the state below, which a run or a test sets, and from the request;
 * what the app sends is recorded in {@link #received}.
 */
public class StandInServer {

    /** One box known to the signage server. */
    public static class Device {
        public final String code;
        /** machine_info.status: 1 playing, 2 stopped, 3 playing (store). */
        public volatile int status = 1;
        public volatile int cmdScreen;
        public volatile int cmdReboot;
        /** data version of the device's content list */
        public volatile int version;
        public final List<Content> contents = new CopyOnWriteArrayList<>();
        /** screenshots uploaded by the box, in order */
        public final List<byte[]> screens = new CopyOnWriteArrayList<>();
        /** the data version the box last said it has in place (update_machine_wait) */
        public volatile int waitVersion;

        public Device(String code) {
            this.code = code;
        }
    }

    /** One content package: its files are what the zip served at zipUrl() holds. */
    public static class Content {
        public final int id;
        public String name;
        public int pid;
        public int playTime = 10;
        /** schedule, JSON text as the server stores it */
        public String actions;
        /** tag options, JSON text of an array (store accounts), or null */
        public String tags;
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** the media its json files list, by file name, served at mediaUrl(name) */
        public final Map<String, byte[]> media = new ConcurrentHashMap<>();

        public Content(int id) {
            this.id = id;
        }

        /** on the host the app's UrlRootManager.HESILING_URL names */
        public String zipUrl() {
            return "http://web.client.example:8083/zips/" + id + ".zip";
        }

        public String mediaUrl(String name) {
            return "http://web.client.example:8083/media/" + id + "/" + name;
        }
    }

    /** A request as it arrived. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String contentType;
        public final byte[] body;
        /** groups of the route's pattern */
        public final List<String> groups = new ArrayList<>();

        Request(String method, String host, String path, String query, String contentType, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** a query parameter, or null */
        public String param(String name) {
            if (query == null) {
                return null;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return pair.substring(eq + 1);
                }
            }
            return null;
        }
    }

    /** A reply: status, content type and body. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** no reply: the connection is closed before any answer */
        public static final Reply DROP = new Reply(0, null, null);

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** what the IP lookup answers: the caller's address and its place ("city operator") */
    public volatile String ip = "192.0.2.10";
    public volatile String address = "扬州 电信";
    /** the weather service's cities: city -> {weather, temperature} */
    public final Map<String, String[]> weather = new ConcurrentHashMap<>();
    /** contents outside the devices' lists whose zips are served too (e.g. tag options), by id */
    public final Map<Integer, Content> library = new ConcurrentHashMap<>();
    /** every request received, in order */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** the store setup's data and saved stores (StoreRoutes) */
    public final StoreRoutes stores = new StoreRoutes();

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        HomeRoutes.register(this);
        stores.register(this);
        ContentRoutes.register(this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** the base of URLs that reach this server directly */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Routes the JVM's plain-http requests, to any host, through this server. */
    public StandInServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    public Device device(String code) {
        return devices.computeIfAbsent(code, Device::new);
    }

    /** Answers method requests whose path matches the regular expression pathPattern. */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    /** the requests received on paths that match pathPattern */
    public List<Request> received(String pathPattern) {
        List<Request> list = new ArrayList<>();
        for (Request request : received) {
            if (request.path.matches(pathPattern)) {
                list.add(request);
            }
        }
        return list;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        Request request = new Request(exchange.getRequestMethod(), host,
                exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
        received.add(request);
        Reply reply = new Reply(404, "text/plain", ("no route for " + request.path).getBytes(StandardCharsets.UTF_8));
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(request.path);
            if (route.method.equals(request.method) && matcher.matches()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    request.groups.add(matcher.group(i));
                }
                try {
                    reply = route.handler.handle(request);
                } catch (Exception e) {
                    reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                break;
            }
        }
        if (reply == Reply.DROP) {
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}

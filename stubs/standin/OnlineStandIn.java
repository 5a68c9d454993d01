// Stand-in for the app's online services (updates.example, patches.example, ads.example,
// games-hub.example, hub.example:4263): a loopback HTTP server, not the real hosts.
// GET serves the file of the folder it is given that has the request path's last name
// (version.json, patches.json, ads.json, games.html...); 404 when there is none.
// POST /api/user/verify {token, device_id} verifies a token listed in the folder's tokens.json
// (a JSON array of strings) and refuses every other one; POST /api/device/add {user_key, ...}
// adds the device of a verified token and refuses the rest.
// Start: java standin.OnlineStandIn <folder> [port], then run the app with
// -Djoiplay.endpoint=http://127.0.0.1:<port> (see AppUtils.endpoint).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OnlineStandIn {
    private final File folder;
    private final HttpServer server;
    public final List<String> devices = new ArrayList<>();

    public OnlineStandIn(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint to give the app, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.endsWith("/user/verify")) {
                boolean known = tokens().contains(field(body, "token"));
                reply(exchange, 200, known ? "{\"error\":null,\"verified\":true}" : "{\"error\":\"unknown token\"}");
            } else if (path.endsWith("/device/add") && tokens().contains(field(body, "user_key"))) {
                synchronized (devices) {
                    devices.add(body);
                }
                reply(exchange, 200, "{\"error\":null}");
            } else {
                reply(exchange, path.endsWith("/device/add") ? 200 : 404, "{\"error\":\"refused\"}");
            }
            return;
        }
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (file.isFile()) {
            reply(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "not found");
        }
    }

    private List<String> tokens() throws IOException {
        List<String> tokens = new ArrayList<>();
        File file = new File(folder, "tokens.json");
        if (!file.isFile()) return tokens;
        Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        while (m.find()) tokens.add(m.group(1));
        return tokens;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        OnlineStandIn standIn = new OnlineStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println(standIn.url());
    }
}

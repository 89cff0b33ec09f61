// Stand-in for the app's backend (its server can't be had): a small HTTP server on 127.0.0.1 that
// serves guest login and the getLink list of apps from apps.json beside this file, under both path
// prefixes the app calls, and the apps' images as plain placeholder PNGs.
// Standalone: java -cp target/classes backend.BackendServer [port]   (default 18089)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BackendServer {
    private final HttpServer server;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final Gson gson = new Gson();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("backend on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/doLoginForGuest")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                send(exchange, 200, "{\"response\":{\"sessionToken\":\"" + token + "\"}}");
            } else if (path.endsWith("/getLink")) {
                getLink(exchange);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                sendImage(exchange, path);
            } else {
                send(exchange, 404, "{\"message\":\"Not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private void getLink(HttpExchange exchange) throws IOException {
        JsonObject body;
        try {
            body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.has("page")) {
            send(exchange, 400, "{\"message\":\"The request could not be read.\"}");
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (token == null || !tokens.contains(token)) {
            String fresh = UUID.randomUUID().toString();
            tokens.add(fresh);
            send(exchange, 401, "{\"message\":\"Session expired.\",\"cause\":\"" + fresh + "\"}");
            return;
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String apps = read(BackendServer.class.getResourceAsStream("apps.json")).replace("{base}", base);
        send(exchange, 200, "{\"response\":{\"advertiseList\":" + apps + "}}");
    }

    private static void sendImage(HttpExchange exchange, String path) throws IOException {
        // One solid colour per image name.
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        exchange.getResponseBody().write(out.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

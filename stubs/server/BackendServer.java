package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend (the company's PHP server behind every call in
 * core/Controller), which can't be had. A small HTTP server on localhost: every request goes to
 * http://localhost:&lt;port&gt;/park/&lt;path&gt;, the path being the value of the call's
 * R.string.http_* resource ("login.php", ...). Requests are UTF-8 form POSTs; each reply is one
 * JSON object with the tags Controller parses, computed by Backend from what it holds (in memory,
 * fresh from the seed file at each start: stubs/server/seed.json against the working directory,
 * or the system property backend.seed). Also get_server_addr.php (its base URL as text),
 * createCaptcha.php (GET, a PNG) and auditIntroduction.php (an HTML page).
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String AUDIT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>审核说明</title></head><body>"
            + "<h3>分享的停车场如何通过审核</h3><ol>"
            + "<li>位置准确：地图上的点就是停车场入口，地址写清楚路名和门牌。</li>"
            + "<li>价格真实：按小时或按次填写，免费的填0。</li>"
            + "<li>描述有用：写明开放时间、车位数量、进出方式等。</li>"
            + "<li>审核通过后停车场在公示区公示，并计入光荣榜。</li></ol></body></html>";

    private final Backend backend;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer(Backend backend, HttpServer http) {
        this.backend = backend;
        this.http = http;
    }

    /** Starts the stand-in on the port (0: any free port), loading the seed file. */
    public static BackendServer start(int port) throws IOException {
        Backend backend = new Backend(System.getProperty("backend.seed", "stubs/server/seed.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        BackendServer server = new BackendServer(backend, http);
        http.createContext("/park/", server::handle);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/park/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The newest SMS code sent to the phone, or null. */
    public String lastSms(String phone) {
        return backend.lastSms(phone);
    }

    /** The feedback kept, one string per message: "content: ...\nuserName: ...\nuserMail: ...". */
    public List<String> mails() {
        return backend.mails();
    }

    /** The picture code currently kept for the session (what a user reads off the image), or null. */
    public String captchaOf(String sessionName) {
        return backend.captchaOf(sessionName);
    }

    /** The code of the newest picture drawn, whatever its session. */
    public String lastCaptcha() {
        return backend.lastCaptcha();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8600);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/park/".length());
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if (path.equals("get_server_addr.php")) {
                send(exchange, 200, "text/plain; charset=UTF-8", baseUrl().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("auditIntroduction.php")) {
                send(exchange, 200, "text/html; charset=UTF-8", AUDIT_PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("createCaptcha.php")) {
                send(exchange, 200, "image/png", backend.createCaptcha(params.get("session_name")));
            } else {
                Map<String, Object> reply = path.endsWith(".php")
                        ? backend.call(path.substring(0, path.length() - 4), params) : null;
                if (reply == null) {
                    send(exchange, 404, "text/plain; charset=UTF-8", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the app's servers (not to be had here): the config and policy API under /m/, its
// pages, and the exchange-rate page under /hl.asp. Data: data.properties beside this file.
// Start: java stubs/server/StubServer.java [port] [folder]   (defaults 8080 and stubs/server)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StubServer {

    private final HttpServer server;
    private final Properties data = new Properties();

    public StubServer(int port, File folder) throws IOException {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(new File(folder, "data.properties").toPath()), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/m/api/queryConfigByKey", ex -> {
            String config = data.getProperty("config." + form(ex).get("key"));
            send(ex, 200, "application/json", config != null ? config : "{\"code\":404,\"msg\":\"no config for this key\",\"closeAd\":0,\"vacation\":0}");
        });
        server.createContext("/m/api/getPolicyInfo", ex -> {
            String page = data.getProperty("policy." + form(ex).get("umengid"));
            send(ex, 200, "application/json", page != null
                    ? "{\"code\":200,\"msg\":\"ok\",\"obj\":{\"pageUrl\":\"" + page + "\"}}"
                    : "{\"code\":404,\"msg\":\"no policy for this id\"}");
        });
        server.createContext("/m/", ex -> {
            File file = new File(new File(folder, "pages"), new File(ex.getRequestURI().getPath().substring(3)).getName());
            if (file.isFile()) {
                send(ex, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        });
        server.createContext("/hl.asp", this::rate);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Converts q from one currency to another through the units per 1 CNY in rate.*; the result
     * stands in the third cell of the third row of the first table of the second "bd" block. An
     * unknown code or amount gets a page without that block.
     */
    private void rate(HttpExchange ex) throws IOException {
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        String from = data.getProperty("rate." + query.get("from"));
        String to = data.getProperty("rate." + query.get("to"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(query.get("q"));
        } catch (RuntimeException e) {
            amount = null;
        }
        if (from == null || to == null || amount == null) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><div class=\"bd\">无法查询</div></body></html>");
            return;
        }
        BigDecimal rate = new BigDecimal(to).divide(new BigDecimal(from), 6, RoundingMode.HALF_UP);
        BigDecimal result = amount.multiply(rate).setScale(4, RoundingMode.HALF_UP);
        send(ex, 200, "text/html; charset=utf-8", "<html><body><div class=\"bd\">汇率查询</div><div class=\"bd\"><table>"
                + "<tr><th>兑换</th><th>汇率</th><th>结果</th></tr>"
                + "<tr><td>" + query.get("from") + "</td><td>" + query.get("to") + "</td><td></td></tr>"
                + "<tr><td>" + amount.toPlainString() + " " + query.get("from") + "</td><td>" + rate.toPlainString() + "</td><td>"
                + result.toPlainString() + " " + query.get("to") + "</td></tr></table></div></body></html>");
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/m/ and http://127.0.0.1:" + server.port() + "/hl.asp");
    }
}

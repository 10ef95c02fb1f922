// A stand-in for the app's PHP backend (the game's server is not rebuilt here), for local runs and tests.
// It answers the six endpoints the app calls, with the JSON shapes the app reads, from the small data set below.
// Start it with: java stubs/backend/BackendStub.java 8080
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {

    record User(String password, String fullName, String email, String balance, String bets) {}

    static final String CONTACT_NO = "9800011122";

    static final String MARKETS = String.join(",",
            json("id", "1", "market_title", "Morning Star", "open_time", "10:00 AM", "close_time", "11:00 AM",
                    "winner_nnumber", "128-10-578", "game_status", "Closed", "open_last_time", "09:55 AM",
                    "close_last_time", "10:55 AM", "open_result_time", "10:05 AM", "close_result_time", "11:05 AM"),
            json("id", "2", "market_title", "Day Bazar", "open_time", "01:00 PM", "close_time", "03:00 PM",
                    "winner_nnumber", "***-**-***", "game_status", "Running", "open_last_time", "12:55 PM",
                    "close_last_time", "02:55 PM", "open_result_time", "01:05 PM", "close_result_time", "03:05 PM"),
            json("id", "3", "market_title", "Night Star", "open_time", "09:00 PM", "close_time", "11:00 PM",
                    "winner_nnumber", "***-**-***", "game_status", "Running", "open_last_time", "08:55 PM",
                    "close_last_time", "10:55 PM", "open_result_time", "09:05 PM", "close_result_time", "11:05 PM"));

    static final Map<String, User> USERS = Map.of(
            "9876543210", new User("secret1", "Ravi Kumar", "ravi@mail.test", "540", String.join(",",
                    json("section", "Open", "market", "Morning Star", "type", "Single", "date_time",
                            "2026-12-16 09:40", "digits", "7", "points", "20"),
                    json("section", "Close", "market", "Day Bazar", "type", "Jodi", "date_time",
                            "2026-12-16 02:10", "digits", "45", "points", "50"))),
            "9123456780", new User("pass123", "Asha Patel", "asha@mail.test", "1200", ""));

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            User user = USERS.get(form.getOrDefault("mobile_no", ""));
            String reply = switch (exchange.getRequestURI().getPath().substring("/api/".length())) {
                case "login.php" -> user != null && user.password().equals(form.get("password"))
                        ? reply("\"1\"", "\"Login Successful\"") : reply("\"0\"", "\"Invalid mobile number or password\"");
                case "market-list.php" -> reply("1", "[" + MARKETS + "]");
                case "getContactNo.php" -> reply("0", "\"" + CONTACT_NO + "\"");
                case "get-payments.php" -> user != null ? reply("\"1\"", "\"" + user.balance() + "\"") : reply("\"0\"", "\"Unknown user\"");
                case "get-my-profile.php" -> user != null
                        ? reply("\"1\"", json("full_name", user.fullName(), "email", user.email(), "contact_no", form.get("mobile_no")))
                        : reply("\"0\"", "\"Unknown user\"");
                case "game-history.php" -> user != null ? reply("0", "[" + user.bets() + "]") : reply("1", "\"Unknown user\"");
                default -> null;
            };
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String reply(String status, String message) {
        return "{\"status\":" + status + ",\"message\":" + message + "}";
    }

    static String json(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"").append(keysAndValues[i + 1]).append('"');
        }
        return out.append('}').toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }
}

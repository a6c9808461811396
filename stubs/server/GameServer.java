// Stand-in for the game's server at https://server.example, which is not rebuilt: keeps names and
// balances by token in memory. Run with the javax.net.ssl keys of pom.xml:
// java -cp target/classes server.GameServer 443
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;

public class GameServer {
    public final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, Long> balances = new ConcurrentHashMap<>();
    private final HttpsServer http;

    public GameServer(int port) throws Exception {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http.createContext("/setname", exchange -> {
            Map<String, String> form = form(exchange);
            names.put(form.get("token"), form.get("name"));
            answer(exchange, "ok");
        });
        http.createContext("/rating", exchange -> {
            Map<String, String> form = form(exchange);
            balances.put(form.get("token"), Long.parseLong(form.get("saldo")));
            answer(exchange, balances.entrySet().stream()
                    .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                    .map(player -> "{\"name\":\"" + names.getOrDefault(player.getKey(), "User")
                            .replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"saldo\":" + player.getValue() + "}")
                    .collect(Collectors.joining(",", "[", "]")));
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        new GameServer(Integer.parseInt(args[0]));
    }
}

// Stand-in for the app's server, which can't be had here: on localhost at the port of
// Keys.BASE_URL, it keeps each Authorization token's balance in memory, from 0, answers
// it, and credits the reports whose hash checks.
package server;

import com.alrozo.crane.earnmoney.Pojo.StatusAndMessageData;
import com.alrozo.crane.earnmoney.Utils.Keys;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class RewardServer {

    private final Map<String, Integer> balances = new HashMap<>();
    private final HttpServer server;

    public RewardServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(Keys.BASE_URL).getPort()), 0);
        server.createContext("/balance", exchange -> answer(exchange, 200, balanceOf(exchange)));
        server.createContext("/report", this::report);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private int balanceOf(HttpExchange exchange) {
        return balances.getOrDefault(exchange.getRequestHeaders().getFirst("Authorization"), 0);
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            fields.put(field.split("=")[0], URLDecoder.decode(field.substring(field.indexOf('=') + 1), "UTF-8"));
        }
        String type = fields.get("type");
        String signed = type + fields.get("date_start") + fields.get("date_end") + Keys.SECRET_KEY;
        // The coins that MainActivity adds on the screen: 26 is the daily bonus, 20 + 2
        int coins = "24".equals(type) || "25".equals(type) ? 2 : "26".equals(type) ? 22 : 0;
        if (coins == 0 || !md5(signed).equals(fields.get("hash"))) {
            answer(exchange, 400, new StatusAndMessageData(400, "Unknown type or wrong hash"));
            return;
        }
        balances.put(exchange.getRequestHeaders().getFirst("Authorization"), balanceOf(exchange) + coins);
        answer(exchange, 200, new StatusAndMessageData(200, "Report saved"));
    }

    private static String md5(String text) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] json = new Gson().toJson(body).getBytes("UTF-8");
        exchange.sendResponseHeaders(code, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}

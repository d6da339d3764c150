/*
 * Stand-in for the ShowTicketAPI server, which can't be had here: its own few styles, colours and
 * shoes, served as GetAllStyleCode, GetAllColorCodes and SearchShoe under /ShowTicketAPI/api/Shoe/.
 * Run: java stubs/ShoeApiStub.java [port]   (default 8080, on 127.0.0.1)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class ShoeApiStub {

    static final String[][] STYLES = {{"1", "RUN", "Runner"}, {"2", "BOOT", "Boot"}, {"3", "SAN", "Sandal"}};
    static final String[][] COLORS = {{"1", "BLK", "Black"}, {"2", "WHT", "White"}, {"3", "RED", "Red"}};
    // ID, StockCode, style ID, colour ID, SizeID, Size, Quantity
    static final String[][] SHOES = {{"11", "RUN-BLK-42", "1", "1", "4", "42", "5"},
            {"12", "RUN-WHT-43", "1", "2", "5", "43", "2"}, {"13", "RUN-BLK-44", "1", "1", "6", "44", "1"},
            {"21", "BOOT-RED-41", "2", "3", "3", "41", "7"}};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/ShowTicketAPI/api/Shoe/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "/ShowTicketAPI/api/Shoe/";
        server.createContext(base + "GetAllStyleCode", e -> reply(e, codes(STYLES, "StyleCode", "StyleName")));
        server.createContext(base + "GetAllColorCodes", e -> reply(e, codes(COLORS, "ColorCode", "ColorName")));
        server.createContext(base + "SearchShoe", e -> reply(e, search(form(e))));
        server.start();
        return server;
    }

    static String codes(String[][] rows, String code, String name) {
        StringJoiner data = new StringJoiner(",");
        for (String[] row : rows) {
            data.add(object("ID", row[0], code, row[1], name, row[2]));
        }
        return answer(data);
    }

    static String search(Map<String, String> form) {
        StringJoiner data = new StringJoiner(",");
        String color = form.getOrDefault("ColorCode", "0");
        for (String[] shoe : SHOES) {
            if (shoe[2].equals(form.get("StyleCode")) && (color.equals("0") || shoe[3].equals(color))) {
                String[] style = STYLES[Integer.parseInt(shoe[2]) - 1], colour = COLORS[Integer.parseInt(shoe[3]) - 1];
                data.add(object("ID", shoe[0], "StockCode", shoe[1], "ColorCode", colour[1], "StyleCode", style[1],
                        "SizeID", shoe[4], "ShoeName", style[2] + " " + colour[2] + " " + shoe[5],
                        "StyleName", style[2], "ColorName", colour[2], "Size", shoe[5], "Quantity", shoe[6]));
            }
        }
        return data.length() == 0 ? "{\"Message\":\"No Record Found\",\"Data\":[]}" : answer(data);
    }

    static String answer(StringJoiner data) {
        return "{\"Message\":\"Success\",\"Data\":[" + data + "]}";
    }

    static String object(String... pairs) {
        StringJoiner object = new StringJoiner(",", "{", "}");
        for (int i = 0; i < pairs.length; i += 2) {
            object.add("\"" + pairs[i] + "\":\"" + pairs[i + 1] + "\"");
        }
        return object.toString();
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return form;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the Google Calendar API's holiday calendars (www.googleapis.com/calendar/v3), which
 * these machines cannot reach. A small HTTP server on 127.0.0.1 that answers
 * GET /calendar/v3/calendars/{calendarId}/events with {"items":[{"summary":..,"start":{"date":..}}]}
 * from holidays.json beside this file (holidays per calendar id), and 404 for an unknown calendar.
 * The app reaches it when the system property remindme.calendar.url names it (see ApiClient).
 *
 * Start it from the project root after a compile:
 *   mvn -B -q compile exec:java -Dexec.mainClass=calendarserver.CalendarServer -Dexec.arguments=8089
 * or from a test: int port = CalendarServer.start(0);
 */
package calendarserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarServer {
    private static final Pattern EVENTS_PATH = Pattern.compile("/calendar/v3/calendars/([^/]+)/events/?");

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]));
        System.out.println("Calendar server listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on 127.0.0.1 at the port (0 picks a free one) and returns the port. */
    public static int start(int port) throws IOException {
        final JsonObject calendars = readHolidays();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Matcher matcher = EVENTS_PATH.matcher(exchange.getRequestURI().getRawPath());
                JsonElement holidays = null;
                if (exchange.getRequestMethod().equals("GET") && matcher.matches()) {
                    holidays = calendars.get(URLDecoder.decode(matcher.group(1), "UTF-8"));
                }
                if (holidays == null) {
                    send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
                    return;
                }
                JsonArray items = new JsonArray();
                for (JsonElement holiday : holidays.getAsJsonArray()) {
                    JsonObject start = new JsonObject();
                    start.add("date", holiday.getAsJsonObject().get("date"));
                    JsonObject item = new JsonObject();
                    item.add("summary", holiday.getAsJsonObject().get("summary"));
                    item.add("start", start);
                    items.add(item);
                }
                JsonObject body = new JsonObject();
                body.add("items", items);
                send(exchange, 200, new GsonBuilder().disableHtmlEscaping().create().toJson(body));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /** holidays.json: calendar id to a list of {"summary", "date"}. */
    private static JsonObject readHolidays() throws IOException {
        try (InputStream in = CalendarServer.class.getResourceAsStream("holidays.json")) {
            if (in == null) {
                throw new IOException("holidays.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

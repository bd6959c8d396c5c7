/*
 * Stand-in for the weather API that WeatherFetcher asks (a paid outside service that can't be had
 * here): a small HTTP server on 127.0.0.1 that answers the two calls the app makes,
 * /api/<key>/conditions/lang:<code>/q/<lat>,<lon>.json and /api/<key>/forecast/lang:<code>/q/<lat>,<lon>.json,
 * with the fields WundergroundResponse reads. It computes the weather from the location asked for
 * with a plain climate model: a yearly mean that falls with the distance from the equator, a
 * seasonal swing that grows with it (opposite in the two hemispheres), and the condition that
 * follows from the day's temperatures. The start command and the tests point the app's weather-URL
 * setting at it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeatherStandIn {

    private static final Pattern CALL = Pattern.compile("/api/[^/]+/(conditions|forecast)/lang:\\w+/q/(-?[\\d.]+),(-?[\\d.]+)\\.json");
    private static HttpServer server;

    /** Starts the process' stand-in once and returns its base URL, the value for the app's weather URL setting. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", WeatherStandIn::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The mean temperature in degrees Celsius at a latitude on a day. */
    public static double temperature(double latitude, LocalDate day) {
        double mean = 27 - 0.45 * Math.abs(latitude);
        double swing = 0.3 * Math.abs(latitude);
        // warmest in late July in the north, in late January in the south
        double season = Math.cos(2 * Math.PI * (day.getDayOfYear() - 205) / 365.0);
        return mean + Math.signum(latitude) * swing * season;
    }

    /** The name the service shows for a location: its rounded coordinates. */
    public static String place(double latitude, double longitude) {
        return String.format(Locale.US, "%.2f°%s %.2f°%s", Math.abs(latitude), latitude < 0 ? "S" : "N",
                Math.abs(longitude), longitude < 0 ? "W" : "E");
    }

    private static JsonObject answer(String call, double latitude, double longitude) {
        JsonObject result = new JsonObject();
        double now = temperature(latitude, LocalDate.now());
        if (call.equals("conditions")) {
            JsonObject location = new JsonObject();
            location.addProperty("full", place(latitude, longitude));
            JsonObject observation = new JsonObject();
            observation.add("display_location", location);
            observation.addProperty("temp_c", Math.round(now * 10) / 10.0);
            result.add("current_observation", observation);
        } else {
            JsonObject day = new JsonObject();
            long low = Math.round(now - 4);
            long high = Math.round(now + 4);
            day.addProperty("icon", high <= 0 ? "snow" : low >= 20 ? "clear" : Math.abs(latitude) > 50 ? "rain" : "partlycloudy");
            day.add("low", celsius(low));
            day.add("high", celsius(high));
            JsonArray days = new JsonArray();
            days.add(day);
            JsonObject simple = new JsonObject();
            simple.add("forecastday", days);
            JsonObject forecast = new JsonObject();
            forecast.add("simpleforecast", simple);
            result.add("forecast", forecast);
        }
        return result;
    }

    private static JsonObject celsius(long value) {
        JsonObject temperature = new JsonObject();
        temperature.addProperty("celsius", value);
        return temperature;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher call = CALL.matcher(exchange.getRequestURI().getPath());
        byte[] body;
        int code;
        if (!call.matches() || !"GET".equals(exchange.getRequestMethod())) {
            code = 404;
            body = "{\"response\":{\"error\":{\"type\":\"querynotfound\"}}}".getBytes(StandardCharsets.UTF_8);
        } else {
            double latitude = Double.parseDouble(call.group(2));
            double longitude = Double.parseDouble(call.group(3));
            code = Math.abs(latitude) > 90 || Math.abs(longitude) > 180 ? 400 : 200;
            body = (code == 200 ? answer(call.group(1), latitude, longitude).toString()
                    : "{\"response\":{\"error\":{\"type\":\"invalidquery\"}}}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

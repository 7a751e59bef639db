// Stand-in for the weather API: a small local HTTP server answering Dark-Sky-shaped JSON, used by the tests and
// by the README's start. Every value is computed from the coordinates and the time; nothing is fetched or stored.
package weather.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** GET /forecast/{lat},{lon} (now) and /forecast/{lat},{lon},{time} (the local day holding time, in seconds). */
public class WeatherServer {
    private static final String NUMBER = "(-?[0-9.]+(?:E-?[0-9]+)?)";
    /**
     * Paths have no API key segment, unlike the public forecast API, whose paths are
     * /forecast/{key}/{lat},{lon}. Here a path with a key before the coordinates gets 404.
     */
    private static final Pattern PATH = Pattern.compile("/forecast/" + NUMBER + "," + NUMBER + "(?:,(-?[0-9]+))?");
    private static final Gson GSON = new Gson();
    /** The numeric fields of a data point, in the order of the values Sky computes (°F, mph, hPa, mm/h, miles). */
    private static final String[] KEYS = {"precipIntensity", "precipProbability", "temperature", "apparentTemperature",
            "dewPoint", "humidity", "pressure", "windSpeed", "windBearing", "cloudCover", "uvIndex", "visibility",
            "ozone"};
    private static final int RAIN = 0, PROB = 1, TEMP = 2, FEEL = 3, DEW = 4, HUM = 5, PRES = 6, WIND = 7, BEARING = 8,
            CLOUD = 9, UV = 10, VIS = 11, OZONE = 12;
    private final HttpServer server;

    private WeatherServer(HttpServer server) { this.server = server; }

    /** Starts on 127.0.0.1 at this port (0 = any free port). */
    public static WeatherServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        return new WeatherServer(server);
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Weather API stand-in at http://127.0.0.1:" + server.getPort() + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
        int code = 404;
        if ("GET".equals(exchange.getRequestMethod()) && m.matches()) {
            boolean machine = m.group(3) != null;
            long time = machine ? Long.parseLong(m.group(3)) : System.currentTimeMillis() / 1000;
            body = GSON.toJson(answer(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), time, machine))
                    .getBytes(StandardCharsets.UTF_8);
            code = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Forecast: 49 hours from this hour and 8 days from local midnight; time machine: the 24 hours and the day. */
    static Map<String, Object> answer(double lat, double lon, long t, boolean machine) {
        int zone = (int) Math.max(-12, Math.min(14, Math.round(lon / 15)));
        long off = zone * 3600L, midnight = t - Math.floorMod(t + off, 86400L);
        // The public API's latitude, longitude, offset and flags fields are absent here. The
        // hourly and daily blocks also hold only data, without the block summary and icon that the
        // public API gives.
        Map<String, Object> response = new LinkedHashMap<>();
        // Etc/GMT ids carry the inverted sign: UTC+7 is Etc/GMT-7.
        response.put("timezone", zone == 0 ? "Etc/GMT" : "Etc/GMT" + (zone > 0 ? "-" : "+") + Math.abs(zone));
        response.put("currently", hour(lat, lon, off, t));
        List<Object> hours = new ArrayList<>(), days = new ArrayList<>();
        long first = machine ? midnight : t - Math.floorMod(t, 3600L);
        for (int i = 0; i < (machine ? 24 : 49); i++) {
            hours.add(hour(lat, lon, off, first + i * 3600L));
        }
        for (int i = 0; i < (machine ? 1 : 8); i++) {
            days.add(day(lat, lon, off, midnight + i * 86400L));
        }
        response.put("hourly", Collections.singletonMap("data", hours));
        response.put("daily", Collections.singletonMap("data", days));
        return response;
    }

    private static Map<String, Object> hour(double lat, double lon, long off, long t) {
        long[] sun = sun(lat, lon, off, t - Math.floorMod(t + off, 86400L));
        return point(t, sky(lat, lon, off, t), t >= sun[0] && t < sun[1]);
    }

    /** Means of the day's 24 hours; the highest probability and UV index; the bearing at 14:00. */
    private static Map<String, Object> day(double lat, double lon, long off, long midnight) {
        double[] v = new double[KEYS.length];
        double max = -999, min = 999;
        for (int i = 0; i < 24; i++) {
            double[] h = sky(lat, lon, off, midnight + i * 3600L);
            for (int k = 0; k < v.length; k++) {
                v[k] = k == PROB || k == UV ? Math.max(v[k], h[k])
                        : k == BEARING ? (i == 14 ? h[k] : v[k]) : v[k] + h[k] / 24;
            }
            max = Math.max(max, h[TEMP]);
            min = Math.min(min, h[TEMP]);
        }
        Map<String, Object> p = point(midnight, v, true);
        p.remove(KEYS[TEMP]);
        p.remove(KEYS[FEEL]);
        p.put("temperatureMax", round2(max));
        p.put("temperatureMin", round2(min));
        long[] sun = sun(lat, lon, off, midnight);
        p.put("sunriseTime", sun[0]);
        p.put("sunsetTime", sun[1]);
        // Days since a known new moon (2000-01-06 18:14 UTC) over the synodic month.
        p.put("moonPhase", round2(((midnight - 947182440L) / 86400.0 / 29.530588853 % 1 + 1) % 1));
        return p;
    }

    /** The data point; summary and icon follow rain (its type the temperature), fog, wind, clouds and day/night. */
    private static Map<String, Object> point(long t, double[] v, boolean day) {
        double celsius = (v[TEMP] - 32) / 1.8, rain = v[RAIN], cloud = v[CLOUD];
        String type = celsius <= 0 ? "snow" : celsius <= 2 ? "sleet" : "rain", dayOrNight = day ? "day" : "night";
        String[] look = rain >= 0.1 ? new String[]{(rain < 1 ? "Light " : rain > 4 ? "Heavy " : "")
                + Character.toUpperCase(type.charAt(0)) + type.substring(1), type}
                : v[VIS] < 2 ? new String[]{"Foggy", "fog"} : v[WIND] >= 25 ? new String[]{"Windy", "wind"}
                : cloud >= 0.8 ? new String[]{"Overcast", "cloudy"}
                : cloud >= 0.6 ? new String[]{"Mostly Cloudy", "partly-cloudy-" + dayOrNight}
                : cloud >= 0.3 ? new String[]{"Partly Cloudy", "partly-cloudy-" + dayOrNight}
                : new String[]{"Clear", "clear-" + dayOrNight};
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("time", t);
        p.put("summary", look[0]);
        p.put("icon", look[1]);
        p.put("precipType", type);
        for (int k = 0; k < KEYS.length; k++) {
            p.put(KEYS[k], k == BEARING || k == UV ? (Object) (Math.round(v[k]) % 360) : round2(v[k]));
        }
        return p;
    }

    /** The weather at one instant: latitude and season set the mean, the local hour the cycle, hashes the rest. */
    private static double[] sky(double lat, double lon, long off, long t) {
        double[] v = new double[KEYS.length];
        double afternoon = Math.cos(2 * Math.PI * (Math.floorMod(t + off, 86400L) / 3600.0 - 15) / 24);
        double season = Math.cos(2 * Math.PI * (dayOfYear(t) - 200) / 365.2422) * Math.signum(lat);
        double cloud = v[CLOUD] = clamp(0.9 * smooth(lat, lon, t, 86400, 1) + 0.7 * smooth(lat, lon, t, 21600, 10)
                - 0.4, 0, 1);
        double hum = v[HUM] = clamp(0.35 + 0.4 * smooth(lat, lon, t, 21600, 2) + 0.25 * cloud - 0.1 * afternoon,
                0.05, 1);
        v[PROB] = clamp((cloud - 0.6) / 0.4 * (hum - 0.3) / 0.5, 0, 1);
        v[RAIN] = v[PROB] > 0.6 ? (v[PROB] - 0.6) * 10 * (0.3 + smooth(lat, lon, t, 10800, 3)) : 0;
        double celsius = 28 - 0.4 * Math.abs(lat) + 0.2 * Math.abs(lat) * season
                + 8 * (smooth(lat, lon, t, 86400, 4) - 0.5) + (4 + 3 * (1 - cloud)) * afternoon;
        double fahrenheit = v[TEMP] = celsius * 1.8 + 32, g = Math.log(hum) + 17.62 * celsius / (243.12 + celsius);
        v[DEW] = 243.12 * g / (17.62 - g) * 1.8 + 32;
        double wind = v[WIND] = 2 + 22 * Math.pow(smooth(lat, lon, t, 21600, 5), 2) + Math.abs(lat) / 15;
        v[BEARING] = 360 * smooth(lat, lon, t, 43200, 6);
        v[FEEL] = fahrenheit <= 50 && wind > 3
                ? 35.74 + 0.6215 * fahrenheit + (0.4275 * fahrenheit - 35.75) * Math.pow(wind, 0.16)
                : fahrenheit >= 80 ? 0.5 * (fahrenheit + 61 + (fahrenheit - 68) * 1.2 + hum * 9.4) : fahrenheit;
        v[PRES] = 1000 + 30 * smooth(lat, lon, t, 43200, 7) - 10 * cloud;
        v[VIS] = hum > 0.92 && wind < 6 ? 0.5 + 1.5 * smooth(lat, lon, t, 10800, 8) : 10 - 6 * v[PROB];
        v[OZONE] = 250 + 0.8 * Math.abs(lat) + 60 * smooth(lat, lon, t, 86400, 9);
        double decl = declination(t), phi = Math.toRadians(lat);
        double hourAngle = Math.toRadians((Math.floorMod(t, 86400L) / 3600.0 + lon / 15 - 12) * 15);
        double sinEl = Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle);
        v[UV] = 12 * Math.pow(Math.max(0, sinEl), 1.3) * (1 - 0.6 * cloud);
        return v;
    }

    /** Sunrise and sunset (s) of the local day starting at midnight; equal at noon in polar night. */
    private static long[] sun(double lat, double lon, long off, long midnight) {
        double cos = clamp(-Math.tan(Math.toRadians(lat)) * Math.tan(declination(midnight + 43200)), -1, 1);
        double halfDay = Math.toDegrees(Math.acos(cos)) / 15, noon = 12 - lon / 15 + off / 3600.0;
        return new long[]{midnight + Math.round((noon - halfDay) * 3600),
                midnight + Math.round((noon + halfDay) * 3600)};
    }

    private static double dayOfYear(long t) {
        return ((t / 86400.0 - 10957) % 365.2422 + 365.2422) % 365.2422;
    }

    private static double declination(long t) {
        return Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear(t) + 10) / 365.2422));
    }

    /** Varies smoothly with time: blends the hashes of the place at steps of this many seconds. */
    private static double smooth(double lat, double lon, long t, long step, int salt) {
        long k = Math.floorDiv(t, step);
        double f = (t - k * (double) step) / step;
        f = f * f * (3 - 2 * f);
        return hash(lat, lon, k, salt) * (1 - f) + hash(lat, lon, k + 1, salt) * f;
    }

    /** A deterministic value in [0, 1) from the place (to 0.01°), a step number and a salt. */
    private static double hash(double lat, double lon, long k, int salt) {
        long h = Math.round(lat * 100) * 0x9E3779B97F4A7C15L ^ Math.round(lon * 100) * 0xC2B2AE3D27D4EB4FL
                ^ (k * 31 + salt) * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 33)) * 0xff51afd7ed558ccdL;
        h = (h ^ (h >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return ((h ^ (h >>> 33)) >>> 11) * 0x1.0p-53;
    }

    private static double clamp(double v, double lo, double hi) { return Math.max(lo, Math.min(hi, v)); }

    private static double round2(double v) { return Math.round(v * 100) / 100.0; }
}

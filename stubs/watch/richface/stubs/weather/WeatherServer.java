/*
 * Stand-in for the two public weather services the phone asks, which can't be had here:
 * OpenWeatherMap (API 2.5 JSON: /data/2.5/weather, /data/2.5/forecast, /data/2.5/forecast/daily)
 * and YR, MET Norway's location forecast (classic XML: /weatherapi/locationforecast/2.0/classic).
 * It answers for the place of places.json nearest to the asked lat/lon, with times from the
 * moment of the request, and refuses a request without coordinates (HTTP 400).
 */
package watch.richface.stubs.weather;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A small HTTP server on 127.0.0.1. The weather of a place is its "now" entry and one entry per
 * day from today (UTC); within a day the temperature follows a curve from the day's lowest at
 * 03:00 UTC to its highest at 15:00 UTC. OpenWeatherMap icons get "d" or "n" by the place's sun
 * time (day from 06:00 to 18:00).
 */
public class WeatherServer {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private static final int OWM_HOUR_COUNT = 40;
    private static final int OWM_DAY_COUNT = 7;
    private static final int YR_HOUR_COUNT = 48;

    static class Weather {
        float temp;
        float min;
        float max;
        String owm;
        int yr;
        String text;
    }

    static class Place {
        String name;
        double lat;
        double lon;
        Weather now;
        List<Weather> days;
    }

    private final HttpServer server;
    private final List<Place> places;

    private WeatherServer(int port) throws IOException {
        places = new Gson().fromJson(new InputStreamReader(
                        WeatherServer.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8),
                new TypeToken<List<Place>>() { }.getType());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port (0 picks a free one).
     */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    /**
     * The base address of both services, e.g. http://127.0.0.1:8080.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the server on the port given as the first argument (default 8080) until stopped.
     */
    public static void main(String[] args) throws IOException {
        WeatherServer weatherServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Weather stand-in at " + weatherServer.getBaseUrl());
    }

    /**
     * Reads no appid key and no headers, so this stub answers both services where OpenWeatherMap
     * answers HTTP 401 without a valid key and MET Norway refuses a request without an identifying
     * User-Agent.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        boolean owm = path.startsWith("/data/2.5/");
        Double lat = parseDouble(query.get("lat"));
        Double lon = parseDouble(query.get("lon"));
        try {
            if (!owm && !"/weatherapi/locationforecast/2.0/classic".equals(path)) {
                send(exchange, 404, "text/plain", "Not found");
            } else if (lat == null || lon == null) {
                send(exchange, 400, owm ? "application/json" : "text/plain", owm
                        ? "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}"
                        : "lat and lon are required");
            } else if (!owm) {
                send(exchange, 200, "application/xml", yrForecast(nearest(lat, lon), lat, lon));
            } else {
                Place place = nearest(lat, lon);
                String units = query.get("units");
                Integer count = parseCount(query.get("cnt"));
                switch (path) {
                    case "/data/2.5/weather":
                        send(exchange, 200, "application/json", owmCurrent(place, units));
                        break;
                    case "/data/2.5/forecast":
                        send(exchange, 200, "application/json",
                                owmHourly(place, units, count != null ? count : OWM_HOUR_COUNT));
                        break;
                    case "/data/2.5/forecast/daily":
                        send(exchange, 200, "application/json",
                                owmDaily(place, units, count != null ? count : OWM_DAY_COUNT));
                        break;
                    default:
                        send(exchange, 404, "application/json", "{\"cod\":\"404\",\"message\":\"Not found\"}");
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    // OpenWeatherMap

    private String owmCurrent(Place place, String units) {
        long now = System.currentTimeMillis();
        Weather today = dayOf(place, now);
        // The main block has only temperatures, while OpenWeatherMap's current weather also gives
        // pressure, humidity, wind, clouds, visibility, sys and timezone.
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("temp", toUnits(place.now.temp, units));
        main.put("temp_min", toUnits(today.min, units));
        main.put("temp_max", toUnits(today.max, units));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("coord", coord(place));
        answer.put("weather", owmWeather(place.now, place, now));
        answer.put("main", main);
        answer.put("dt", now / 1000);
        answer.put("name", place.name);
        answer.put("cod", 200);
        return new Gson().toJson(answer);
    }

    private String owmHourly(Place place, String units, int count) {
        long now = System.currentTimeMillis();
        // Steps of 3 hours from the next 3-hour mark (UTC).
        long first = (now / (3 * HOUR) + 1) * 3 * HOUR;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < count && first + i * 3 * HOUR < today(now) + place.days.size() * DAY; i++) {
            long time = first + i * 3 * HOUR;
            float temp = curve(dayOf(place, time), time);
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("temp", toUnits(temp, units));
            main.put("temp_min", toUnits(temp, units));
            main.put("temp_max", toUnits(temp, units));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("dt", time / 1000);
            entry.put("main", main);
            entry.put("weather", owmWeather(dayOf(place, time), place, time));
            entry.put("dt_txt", format("yyyy-MM-dd HH:mm:ss", time));
            list.add(entry);
        }
        return owmList(place, list);
    }

    private String owmDaily(Place place, String units, int count) {
        long today = today(System.currentTimeMillis());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(count, place.days.size()); i++) {
            Weather day = place.days.get(i);
            long noon = today + i * DAY + 12 * HOUR;
            Map<String, Object> temp = new LinkedHashMap<>();
            temp.put("day", toUnits(curve(day, noon), units));
            temp.put("min", toUnits(day.min, units));
            temp.put("max", toUnits(day.max, units));
            temp.put("night", toUnits(curve(day, noon - 12 * HOUR), units));
            temp.put("eve", toUnits(curve(day, noon + 6 * HOUR), units));
            temp.put("morn", toUnits(curve(day, noon - 6 * HOUR), units));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("dt", noon / 1000);
            entry.put("temp", temp);
            // The daily forecast shows the day's icon.
            entry.put("weather", owmWeather(day, null, noon));
            list.add(entry);
        }
        return owmList(place, list);
    }

    private String owmList(Place place, List<Object> list) {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("name", place.name);
        city.put("coord", coord(place));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cod", "200");
        answer.put("cnt", list.size());
        answer.put("list", list);
        answer.put("city", city);
        return new Gson().toJson(answer);
    }

    /**
     * The one-entry weather list; the icon's d/n follows the place's sun time, or is "d" without
     * a place.
     */
    private static List<Object> owmWeather(Weather weather, Place place, long time) {
        boolean day = true;
        if (place != null) {
            double sunHour = ((time / (double) HOUR + place.lon / 15) % 24 + 24) % 24;
            day = sunHour >= 6 && sunHour < 18;
        }
        // OpenWeatherMap gives each weather entry a numeric condition id as well and words the
        // description itself, in the language of the lang parameter; here id is absent, lang is
        // ignored and the description is the main text in lower case.
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("main", weather.text);
        entry.put("description", weather.text.toLowerCase(Locale.US));
        entry.put("icon", weather.owm + (day ? "d" : "n"));
        return Collections.singletonList(entry);
    }

    private static Map<String, Object> coord(Place place) {
        Map<String, Object> coord = new LinkedHashMap<>();
        coord.put("lon", place.lon);
        coord.put("lat", place.lat);
        return coord;
    }

    /**
     * Celsius for "metric", Fahrenheit for "imperial", Kelvin otherwise (as the service does).
     */
    private static double toUnits(float celsius, String units) {
        double value;
        if ("metric".equals(units)) {
            value = celsius;
        } else if ("imperial".equals(units)) {
            value = celsius * 1.8 + 32;
        } else {
            value = celsius + 273.15;
        }
        return Math.round(value * 100) / 100.0;
    }

    // YR

    private String yrForecast(Place place, double lat, double lon) {
        long now = System.currentTimeMillis();
        long hour = now / HOUR * HOUR;
        // The altitude is always 0, where MET Norway fills in the ground height of the point when
        // none is asked for.
        String location = String.format(Locale.US, "<location altitude=\"0\" latitude=\"%.4f\" longitude=\"%.4f\">",
                lat, lon);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<weatherdata created=\"").append(iso(now)).append("\">\n")
                .append("<product class=\"pointData\">\n");
        long end = today(now) + place.days.size() * DAY;
        // Instants every hour with a 1-hour period for the symbol; the first is the current weather.
        for (int i = 0; i < YR_HOUR_COUNT && hour + i * HOUR < end; i++) {
            long time = hour + i * HOUR;
            Weather weather = i == 0 ? place.now : dayOf(place, time);
            float temp = i == 0 ? place.now.temp : curve(weather, time);
            // Each hourly instant holds only the temperature, while MET Norway's classic instants
            // also carry wind, humidity, pressure, cloudiness and dew point.
            xml.append(yrTime(time, time, location,
                    String.format(Locale.US, "<temperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>", temp)));
            xml.append(yrTime(time, time + HOUR, location, yrSymbol(weather)));
        }
        // 6-hour periods of every day with their lowest and highest temperature.
        for (long from = today(now); from < end; from += 6 * HOUR) {
            Weather day = dayOf(place, from);
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (long time = from; time <= from + 6 * HOUR; time += HOUR) {
                min = Math.min(min, curve(day, time));
                max = Math.max(max, curve(day, time));
            }
            xml.append(yrTime(from, from + 6 * HOUR, location, String.format(Locale.US,
                    "<minTemperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>"
                            + "<maxTemperature id=\"TTT\" unit=\"celsius\" value=\"%.1f\"/>", min, max)
                    + yrSymbol(day)));
        }
        return xml.append("</product>\n</weatherdata>\n").toString();
    }

    private static String yrTime(long from, long to, String location, String content) {
        return "<time datatype=\"forecast\" from=\"" + iso(from) + "\" to=\"" + iso(to) + "\">"
                + location + content + "</location></time>\n";
    }

    private static String yrSymbol(Weather weather) {
        return "<symbol id=\"" + weather.text + "\" number=\"" + weather.yr + "\"/>";
    }

    // Places and times

    private Place nearest(double lat, double lon) {
        Place nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            // Great-circle distance (haversine), radius 1.
            double dLat = Math.toRadians(place.lat - lat);
            double dLon = Math.toRadians(place.lon - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(place.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            double distance = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    /**
     * The day entry for the time (UTC days from today); the last entry past the end.
     */
    private static Weather dayOf(Place place, long time) {
        int index = (int) ((today(time) - today(System.currentTimeMillis())) / DAY);
        return place.days.get(Math.max(0, Math.min(index, place.days.size() - 1)));
    }

    /**
     * The day's temperature at the time: lowest at 03:00 UTC, highest at 15:00 UTC.
     */
    private static float curve(Weather day, long time) {
        double hour = (time % DAY) / (double) HOUR;
        return (float) (day.min + (day.max - day.min) * (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2);
    }

    private static long today(long time) {
        return time / DAY * DAY;
    }

    private static String iso(long time) {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'", time);
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            // Both & and ; separate parameters.
            for (String pair : query.split("[&;]")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return values;
    }

    private static Double parseDouble(String value) {
        try {
            return value != null ? Double.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer parseCount(String value) {
        try {
            return value != null ? Integer.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

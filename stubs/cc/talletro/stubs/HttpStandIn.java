package cc.talletro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the advert server and the push-message server: a small HTTP server on loopback that
 * the app reaches as its HTTP proxy (start() sets http.proxyHost/http.proxyPort to it), so the hosts
 * the app names are never called. It answers from a JSON file named by the system property
 * {@value #DATA_PROPERTY} (default {@value #DEFAULT_DATA}), or from the data given to start(String):
 * "adverts" rows {pictureIndex, version, pictureLinkUrl, pictureUrl, color, country, province, city}
 * (pictureUrl's path serves a picture of that colour; a row without a colour has none; a row shows
 * only where the posted location has each place it names) and "messages" rows {gwID, age (seconds
 * before the stand-in was first started), cmd, from, alias, data}.
 */
public class HttpStandIn {

    public static final String DATA_PROPERTY = "server.data";
    public static final String DEFAULT_DATA = "stubs/servers.json";

    private static final long FIRST_START = System.currentTimeMillis();
    private static HttpServer server;
    private static volatile JSONObject data;

    /** Starts serving the data file. */
    public static void start() throws IOException {
        start(new String(Files.readAllBytes(new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)).toPath()),
                "UTF-8"));
    }

    /** Starts serving the given data (a JSON object), or serves it instead when already started. */
    public static synchronized void start(String json) throws IOException {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server; the app's calls then fail, as with the servers down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/AdvertManagerCtr/searchAdvInfo.do")) {
                JSONObject location = new JSONObject(body(exchange));
                JSONArray adverts = new JSONArray();
                for (JSONObject row : rows("adverts")) {
                    if (showsAt(row, location)) {
                        JSONObject advert = new JSONObject(row.toString());
                        advert.remove("color");
                        adverts.put(advert);
                    }
                }
                send(exchange, 200, "application/json", new JSONObject().put("data", adverts).toString().getBytes("UTF-8"));
            } else if (path.endsWith("/MessageManagerCtr/searchMessage.do")) {
                send(exchange, 200, "application/json", searchMessages(new JSONObject(body(exchange))).getBytes("UTF-8"));
            } else {
                for (JSONObject row : rows("adverts")) {
                    if (row.has("color") && path.equals(URI.create(row.optString("pictureUrl")).getPath())) {
                        send(exchange, 200, "image/png", picture(Color.decode(row.optString("color"))));
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }

    /** Whether an advert row shows at the posted location: each place it names must be the posted one. */
    private static boolean showsAt(JSONObject row, JSONObject location) {
        for (String place : new String[] {"country", "province", "city"}) {
            if (row.has(place) && !row.optString(place).equals(location.optString(place))) {
                return false;
            }
        }
        return true;
    }

    /** The gateway's messages sent at or after the asked time, newest first. */
    private static String searchMessages(JSONObject request) throws JSONException {
        long since = Long.parseLong(request.optString("time", "0"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : rows("messages")) {
            long time = FIRST_START - row.optLong("age") * 1000;
            if (row.optString("gwID").equals(request.optString("gwID")) && time >= since) {
                JSONObject message = new JSONObject(row.toString()).put("time", String.valueOf(time));
                message.remove("age");
                found.add(message);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.optString("time")), Long.parseLong(a.optString("time")));
            }
        });
        return new JSONObject().put("retData", new JSONArray(found)).toString();
    }

    private static List<JSONObject> rows(String name) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray array = data.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(array.optJSONObject(i));
        }
        return rows;
    }

    /** A picture of one colour. */
    private static byte[] picture(Color color) throws IOException {
        BufferedImage image = new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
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

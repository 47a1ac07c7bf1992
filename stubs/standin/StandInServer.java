// Stand-in for the web services the app talks to (YouTube Data API v3, YouTube suggestions,
// YouTube stream info, the download fallback server, picture and media hosts), on 127.0.0.1.
// Answers are computed from the query and catalogue.json; media bytes come from media.mp4.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StandInServer {
    public static final int HOT_TOTAL = 200;

    private final HttpServer server;
    private final List<JsonObject> catalogue = new ArrayList<>();
    private final byte[] media;
    private byte[] png;

    private StandInServer(int port) throws IOException {
        for (Object o : new JsonParser().parse(new InputStreamReader(resource("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            catalogue.add((JsonObject) o);
        }
        try (InputStream in = resource("media.mp4")) {
            media = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StandInServer at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private static InputStream resource(String name) {
        return StandInServer.class.getResourceAsStream(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // Key and part parameters are ignored, unlike in the YouTube Data API, which requires
            // a key. Videos always carry snippet, contentDetails and statistics, and search items
            // carry id and snippet.
            if (path.equals("/youtube/v3/search")) {
                json(ex, search(q));
            } else if (path.equals("/youtube/v3/videos")) {
                json(ex, videos(q));
            } else if (path.equals("/complete/search")) {
                JsonArray names = new JsonArray();
                String prefix = q.getOrDefault("q", "").toLowerCase();
                for (JsonObject v : catalogue) {
                    String title = v.get("title").getAsString().toLowerCase();
                    // Suggestions are up to ten lowercased titles that start with the query or
                    // contain a word starting with it. They are answered as [query, [titles]].
                    if (!prefix.isEmpty() && (title.startsWith(prefix) || title.contains(" " + prefix)) && names.size() < 10) names.add(title);
                }
                JsonArray answer = new JsonArray();
                answer.add(q.getOrDefault("q", ""));
                answer.add(names);
                json(ex, answer);
            } else if (path.equals("/get_video_info") && find(q.get("video_id")) != null) {
                json(ex, videoInfo(q.get("video_id")));
            } else if (path.startsWith("/api/info/") && find(path.substring(10)) != null) {
                String id = path.substring(10);
                String title = find(id).get("title").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("title", title);
                o.addProperty("_filename", title + ".mp4");
                o.addProperty("ext", "mp4");
                o.addProperty("url", baseUrl() + "media/" + id + ".mp4");
                json(ex, o);
            } else if (path.startsWith("/media/") && path.endsWith(".mp4")) {
                media(ex);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** A catalogue entry by id; ids of the form "<id>_<n>" (later rounds of the chart) name entry id. */
    private JsonObject find(String id) {
        if (id == null) return null;
        String base = id.contains("_") ? id.substring(0, id.indexOf('_')) : id;
        for (JsonObject v : catalogue) {
            if (v.get("id").getAsString().equals(base)) {
                JsonObject copy = v.deepCopy();
                copy.addProperty("id", id);
                return copy;
            }
        }
        return null;
    }

    private JsonObject search(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        String related = q.get("relatedToVideoId");
        String text = q.getOrDefault("q", "").toLowerCase().trim();
        for (JsonObject v : catalogue) {
            // With relatedToVideoId, every catalogue entry except that video matches, in catalogue
            // order, rather than ranked related videos. Text search matches titles or channel
            // names as a lowercase substring.
            boolean match = related != null ? !v.get("id").getAsString().equals(related.split("_")[0])
                    : !text.isEmpty() && (v.get("title").getAsString().toLowerCase().contains(text)
                    || v.get("channel").getAsString().toLowerCase().contains(text));
            if (match) found.add(v);
        }
        return page(found, q, 5, v -> {
            JsonObject item = new JsonObject();
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.get("id").getAsString());
            item.add("id", id);
            item.add("snippet", snippet(v));
            return item;
        });
    }

    private JsonObject videos(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        if ("mostPopular".equals(q.get("chart"))) {
            // The chart repeats the catalogue up to HOT_TOTAL entries. With three catalogue
            // entries, the fourth chart entry is the first id plus "_1" and the seventh is that id
            // plus "_2". find maps each of these back to the same video.
            for (int i = 0; i < HOT_TOTAL; i++) {
                String id = catalogue.get(i % catalogue.size()).get("id").getAsString();
                found.add(find(i < catalogue.size() ? id : id + "_" + (i / catalogue.size())));
            }
        } else if (q.get("id") != null) {
            for (String id : q.get("id").split(",")) {
                JsonObject v = find(id);
                if (v != null) found.add(v);
            }
        }
        return page(found, q, 5, v -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", v.get("id").getAsString());
            item.add("snippet", snippet(v));
            JsonObject details = new JsonObject();
            details.addProperty("duration", v.get("duration").getAsString());
            item.add("contentDetails", details);
            JsonObject stats = new JsonObject();
            stats.addProperty("viewCount", v.get("views").getAsString());
            stats.addProperty("likeCount", v.get("likes").getAsString());
            stats.addProperty("dislikeCount", v.get("dislikes").getAsString());
            item.add("statistics", stats);
            return item;
        });
    }

    private JsonObject page(List<JsonObject> all, Map<String, String> q, int defaultSize, java.util.function.Function<JsonObject, JsonObject> toItem) {
        int size = q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : q.containsKey("id") ? 50 : defaultSize;
        // Page tokens are "T" plus the start index, for example T5 for the second page of five,
        // instead of opaque API tokens.
        int from = q.containsKey("pageToken") ? Integer.parseInt(q.get("pageToken").substring(1)) : 0;
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) items.add(toItem.apply(all.get(i)));
        if (from + size < all.size()) answer.addProperty("nextPageToken", "T" + (from + size));
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", all.size());
        info.addProperty("resultsPerPage", size);
        answer.add("pageInfo", info);
        answer.add("items", items);
        return answer;
    }

    private JsonObject snippet(JsonObject v) {
        JsonObject s = new JsonObject();
        s.addProperty("publishedAt", v.get("published").getAsString());
        s.addProperty("channelId", "UC" + v.get("channel").getAsString().replace(" ", ""));
        s.addProperty("title", v.get("title").getAsString());
        s.addProperty("description", v.get("description").getAsString());
        s.addProperty("channelTitle", v.get("channel").getAsString());
        JsonObject thumbs = new JsonObject();
        for (String size : new String[]{"default", "medium", "high"}) {
            JsonObject t = new JsonObject();
            // Every thumbnail size points to the same 16x9 grey PNG, whatever the id.
            t.addProperty("url", baseUrl() + "img/" + v.get("id").getAsString() + ".png");
            thumbs.add(size, t);
        }
        s.add("thumbnails", thumbs);
        return s;
    }

    private JsonObject videoInfo(String id) {
        JsonObject v = find(id);
        JsonObject o = new JsonObject();
        o.addProperty("videoId", id);
        o.addProperty("title", v.get("title").getAsString());
        o.addProperty("author", v.get("channel").getAsString());
        JsonArray formats = new JsonArray();
        boolean noAudio = v.has("noAudioMp4") && v.get("noAudioMp4").getAsBoolean();
        // Entries marked broken get URLs under missing/, which answer 404. Entries marked
        // noAudioMp4 drop itags 18 and 22 and keep only 137, 136 and 43.
        String url = baseUrl() + (v.has("broken") && v.get("broken").getAsBoolean() ? "missing/" : "media/") + id + ".mp4";
        Object[][] all = {{18, "mp4", 360, 96}, {22, "mp4", 720, 192}, {137, "mp4", 1080, 0}, {136, "mp4", 720, 0}, {43, "webm", 360, 128}};
        for (Object[] f : all) {
            if (noAudio && "mp4".equals(f[1]) && (Integer) f[3] > 0) continue;
            JsonObject format = new JsonObject();
            format.addProperty("itag", (Integer) f[0]);
            format.addProperty("ext", (String) f[1]);
            format.addProperty("height", (Integer) f[2]);
            format.addProperty("audioBitrate", (Integer) f[3]);
            format.addProperty("url", url);
            formats.add(format);
        }
        o.add("formats", formats);
        return o;
    }

    private void media(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = media.length - 1, code = 200;
        // For example, "bytes=100-" gives 206 with bytes 100 through the last byte and
        // Content-Range "bytes 100-(length-1)/length". An end beyond the file is cut to its last
        // byte.
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + media.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] body = new byte[to - from + 1];
        System.arraycopy(media, from, body, 0, body.length);
        send(ex, code, "video/mp4", body);
    }

    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, Color.GRAY.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    private void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

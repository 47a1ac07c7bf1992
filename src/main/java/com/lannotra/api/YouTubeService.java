/*
 * Builds requests to the YouTube Data API and the suggestion service with OkHttp, and turns the
 * JSON answers into VideoInfo lists or string lists. search and getRelatedVideos both go through
 * searchPage, which makes two requests: a search for up to ten video IDs, then a videos call
 * through getVideosById for their details. getMostPopular asks the videos chart for twenty at
 * once, and toVideos maps both kinds of answer. Every API request passes through api, which adds
 * the key from ApiKeyManager, and then parse, which throws IOException on a non-2xx answer.
 */
package com.lannotra.api;

import android.text.TextUtils;

import com.astech.lib.util.Prefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannotra.entity.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking calls to the YouTube Data API v3 and the suggestion service (run them off the main
 * thread). Base URLs come from the settings "api_base_url" and "suggest_base_url". Each VideoInfo
 * carries its picture URL in channelId, as the lists read it. After a paged call,
 * getNextPageToken() holds the token of the following page (null at the end).
 */
public class YouTubeService {
    public static final int SEARCH_PAGE_SIZE = 10;
    public static final int HOT_PAGE_SIZE = 20;
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Hours, minutes and seconds are each optional, and matches() must cover the whole text, so a
     * value with a day part such as "P1DT2H" gives "" in durationText.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /**
     * Volatile so a value written by a call that ran on a worker thread is seen by a reader on
     * another thread.
     */
    private volatile String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<VideoInfo> search(String query, String pageToken) throws IOException {
        return searchPage(api("search").addQueryParameter("q", query), pageToken);
    }

    public List<VideoInfo> getRelatedVideos(String videoId, String pageToken) throws IOException {
        return searchPage(api("search").addQueryParameter("relatedToVideoId", videoId), pageToken);
    }

    public List<VideoInfo> getMostPopular(String pageToken) throws IOException {
        HttpUrl.Builder url = api("videos").addQueryParameter("part", "snippet,contentDetails,statistics")
                .addQueryParameter("chart", "mostPopular").addQueryParameter("maxResults", String.valueOf(HOT_PAGE_SIZE));
        if (pageToken != null) url.addQueryParameter("pageToken", pageToken);
        JsonObject answer = get(url.build());
        // No nextPageToken in the answer means this was the last page, so the field becomes null.
        nextPageToken = answer.has("nextPageToken") ? answer.get("nextPageToken").getAsString() : null;
        return toVideos(answer);
    }

    /**
     * Details of the given videos, in the order the API returns them; null when the call fails.
     */
    public List<VideoInfo> getVideosById(List<String> ids) {
        try {
            // An empty ID list gives an empty list with no request; otherwise all IDs go as one
            // comma-joined id parameter, e.g. [a, b] becomes id=a,b.
            return ids.isEmpty() ? new ArrayList<VideoInfo>() : toVideos(get(api("videos")
                    .addQueryParameter("part", "snippet,contentDetails,statistics")
                    .addQueryParameter("id", TextUtils.join(",", ids)).build()));
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException becomes null; a JSON answer of an unexpected shape still throws
            // Gson's runtime exception.
            return null;
        }
    }

    public List<String> getSuggestions(String text) throws IOException {
        HttpUrl url = HttpUrl.get(setting("suggest_base_url", "https://suggestqueries.google.com/complete/search")).newBuilder()
                .addQueryParameter("client", "firefox").addQueryParameter("ds", "yt").addQueryParameter("q", text).build();
        List<String> suggestions = new ArrayList<>();
        // The answer must be a JSON array whose element at index 1 is itself an array of strings;
        // any other shape throws a runtime exception rather than IOException.
        for (JsonElement item : parse(url).getAsJsonArray().get(1).getAsJsonArray()) {
            suggestions.add(item.getAsString());
        }
        return suggestions;
    }

    private List<VideoInfo> searchPage(HttpUrl.Builder url, String pageToken) throws IOException {
        // type=video keeps channels and playlists out, so every item carries the id.videoId read
        // below.
        url.addQueryParameter("part", "snippet").addQueryParameter("type", "video")
                .addQueryParameter("maxResults", String.valueOf(SEARCH_PAGE_SIZE));
        if (pageToken != null) url.addQueryParameter("pageToken", pageToken);
        JsonObject answer = get(url.build());
        List<String> ids = new ArrayList<>();
        for (JsonElement item : answer.getAsJsonArray("items")) {
            // In search answers id is an object holding videoId, unlike the videos answer in
            // toVideos, where id is a plain string.
            ids.add(item.getAsJsonObject().getAsJsonObject("id").get("videoId").getAsString());
        }
        List<VideoInfo> videos = getVideosById(ids);
        // A failed details call surfaces as IOException; because the token is stored only after
        // this check, a failed page leaves getNextPageToken unchanged.
        if (videos == null) throw new IOException("video details failed");
        nextPageToken = answer.has("nextPageToken") ? answer.get("nextPageToken").getAsString() : null;
        return videos;
    }

    private static List<VideoInfo> toVideos(JsonObject answer) {
        List<VideoInfo> videos = new ArrayList<>();
        for (JsonElement element : answer.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject snippet = item.getAsJsonObject("snippet");
            JsonObject stats = item.getAsJsonObject("statistics");
            // Arguments follow VideoInfo's column order: the medium thumbnail URL fills the
            // channelId slot, sourceUrl is null and size is 0. publishedAt keeps its first ten
            // characters, the date part of an ISO timestamp, so it must be at least that long.
            videos.add(new VideoInfo(item.get("id").getAsString(), text(snippet, "title"), text(snippet, "description"),
                    snippet.getAsJsonObject("thumbnails").getAsJsonObject("medium").get("url").getAsString(), null,
                    text(snippet, "channelTitle"), durationText(text(item.getAsJsonObject("contentDetails"), "duration")),
                    text(snippet, "publishedAt").substring(0, 10), count(stats, "viewCount"), count(stats, "likeCount"),
                    count(stats, "dislikeCount"), 0));
        }
        return videos;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static long count(JsonObject o, String name) {
        // A missing statistics object or a missing counter both give 0.
        return o != null && o.has(name) ? o.get(name).getAsLong() : 0;
    }

    /** "PT1H2M3S" -> "1:02:03", "PT4M5S" -> "4:05". */
    private static String durationText(String iso) {
        Matcher m = DURATION.matcher(iso);
        if (!m.matches()) return "";
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        // Worked: "PT45S" leaves hours and minutes at 0 and gives "0:45"; "PT2H" gives "2:00:00".
        // Minutes and seconds are zero-padded to two digits, hours are not.
        return h > 0 ? String.format("%d:%02d:%02d", h, min, s) : String.format("%d:%02d", min, s);
    }

    private static String setting(String key, String defaultValue) {
        return Prefs.getInstance().getString(key, defaultValue);
    }

    private static HttpUrl.Builder api(String path) {
        // The key parameter is added to every request, even when the stored key is empty.
        return HttpUrl.get(setting("api_base_url", "https://www.googleapis.com/youtube/v3/")).newBuilder()
                .addPathSegment(path).addQueryParameter("key", ApiKeyManager.getInstance().getKey());
    }

    private static JsonObject get(HttpUrl url) throws IOException {
        return parse(url).getAsJsonObject();
    }

    private static JsonElement parse(HttpUrl url) throws IOException {
        // execute blocks the calling thread; try-with-resources closes the response once the body
        // has been read into a string.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            return new JsonParser().parse(response.body().string());
        }
    }
}

// Stand-in for YouTubeExtractor's at.huber.youtubeExtractor.YouTubeExtractor (not served): asks the
// stand-in server's <extractor_base_url>get_video_info?video_id=<id> for the video's formats.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public abstract class YouTubeExtractor {

    private final String baseUrl;

    public YouTubeExtractor(Context context) {
        baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("extractor_base_url", "https://www.youtube.com/");
    }

    public abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /** Fetches off the main thread; the result (null on failure) arrives on the main thread. */
    public void extract(final String youtubeLink, boolean parseDashManifest, final boolean includeWebM) {
        // parseDashManifest is ignored here, unlike in the library, where it decides whether DASH
        // formats are read. The id comes only from a v= parameter, and a link without one is sent
        // whole as the id. The lookup goes to the configurable base URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<YtFile> files = null;
                VideoMeta meta = null;
                try {
                    String id = youtubeLink.replaceFirst(".*[?&]v=([^&]+).*", "$1");
                    HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "get_video_info?video_id=" + id).openConnection();
                    if (conn.getResponseCode() == 200) {
                        Info info = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), Info.class);
                        meta = new VideoMeta(info.videoId, info.title);
                        files = new SparseArray<>();
                        for (Entry e : info.formats) {
                            if (includeWebM || !"webm".equals(e.ext)) {
                                files.put(e.itag, new YtFile(new Format(e.itag, e.ext, e.height, e.audioBitrate), e.url));
                            }
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    files = null;
                }
                final SparseArray<YtFile> result = files;
                final VideoMeta resultMeta = meta;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onExtractionComplete(result, resultMeta);
                    }
                });
            }
        }).start();
    }

    private static class Info {
        String videoId, title;
        List<Entry> formats;
    }

    private static class Entry {
        int itag, height, audioBitrate;
        String ext, url;
    }
}

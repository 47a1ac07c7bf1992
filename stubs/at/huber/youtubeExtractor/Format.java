// Stand-in for YouTubeExtractor's at.huber.youtubeExtractor.Format (not served): a stream's itag, container, height, audio bitrate.
package at.huber.youtubeExtractor;

/**
 * Immutable: the package-private constructor sets all four values, and only getters are public.
 */
public class Format {

    private final int itag;
    private final String ext;
    private final int height;
    private final int audioBitrate;

    Format(int itag, String ext, int height, int audioBitrate) {
        this.itag = itag;
        this.ext = ext;
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    public int getItag() {
        return itag;
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}

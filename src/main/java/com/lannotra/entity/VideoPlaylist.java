/*
 * Keeps a list of videos and a cursor into it. next and previous wrap around at the ends, and
 * selectRandom moves the cursor to a random index. Each of these returns the video now under the
 * cursor.
 */
package com.lannotra.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class VideoPlaylist implements Serializable {

    private List<VideoInfo> videos;
    private int currentIndex;

    public VideoPlaylist(List<VideoInfo> videos, int currentIndex) {
        this.videos = videos;
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    /**
     * Requires currentIndex to lie inside the list, because the constructor does not check it.
     */
    public VideoInfo getCurrent() {
        return videos.get(currentIndex);
    }

    /**
     * Random.nextInt throws for a bound of 0, so the list must not be empty. The result may equal
     * the current index.
     */
    public int pickRandomIndex() {
        return new Random().nextInt(videos.size());
    }


    /**
     * With three videos, repeated calls starting from 0 move the cursor to 1, 2, then back to 0.
     */
    public VideoInfo next() {
        if (currentIndex == videos.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }

        return videos.get(currentIndex);
    }


    public VideoInfo previous() {
        if (currentIndex == 0) {
            currentIndex = videos.size() - 1;
        } else {
            currentIndex--;
        }
        return videos.get(currentIndex);
    }


    public VideoInfo selectRandom() {
        currentIndex = pickRandomIndex();
        return videos.get(currentIndex);
    }

}

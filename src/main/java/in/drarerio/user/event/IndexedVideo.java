/*
 * Pairs a VideoObject with an int index; the constructor takes the index first, then the video.
 */
package in.drarerio.user.event;

import in.drarerio.user.model.VideoObject;

public class IndexedVideo {

    public int index;
    public VideoObject video;

    public IndexedVideo(int index, VideoObject newVideo) {
        video = newVideo;
        this.index = index;
    }

}

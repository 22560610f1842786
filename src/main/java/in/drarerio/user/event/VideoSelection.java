/*
 * Pairs a VideoObject with a selected flag; the constructor takes the video first, then the flag.
 */
package in.drarerio.user.event;

import in.drarerio.user.model.VideoObject;

public class VideoSelection {

    public boolean selected;
    public VideoObject video;
    public VideoSelection(VideoObject video, boolean selected){
        this.video = video;
        this.selected = selected;
    }
}

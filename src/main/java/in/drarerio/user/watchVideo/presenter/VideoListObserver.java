package in.drarerio.user.watchVideo.presenter;

import android.content.Context;

/**
 * Fetches a video's tags (get_tags) for a DataStore view, the way VideoDetailObserver fetches its
 * details.
 */
public class VideoListObserver extends VideoDetailObserver {

    public VideoListObserver(Context context) {
        super(context);
    }

    public void fetchVideos(String url) {
        fetchVideo(url);
    }
}

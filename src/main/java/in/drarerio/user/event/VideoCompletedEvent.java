package in.drarerio.user.event;

/**
 * The video player reached the end of the video.
 */
public class VideoCompletedEvent {

}

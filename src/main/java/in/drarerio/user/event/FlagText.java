package in.drarerio.user.event;

/**
 * The constructor stores the video id as a String; upvoted comes first in the parameters.
 */
public class FlagText {

    public String videoId;
    public boolean upvoted;

    public FlagText(boolean upvoted, String videoId){
        this.upvoted = upvoted;
        this.videoId = videoId;
    }
}

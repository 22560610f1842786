package in.drarerio.user.event;

/**
 * The no-arg constructor leaves upvoted false and videoId at zero.
 */
public class FlagCounter {

    public boolean upvoted ;
    public int videoId;

    public FlagCounter() {

    }

    public FlagCounter(boolean upvoted, int videoId) {
        this.upvoted = upvoted;
        this.videoId = videoId;
    }
}

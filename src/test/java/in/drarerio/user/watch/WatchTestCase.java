package in.drarerio.user.watch;

import android.content.Intent;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

/** Signed in as user "u1"; every catalogue video "plays" for one second. */
public abstract class WatchTestCase extends AppTestCase {

    @Before
    public void signIn() {
        prefs().edit().putString("user_id", "u1").commit();
        for (int id = 101; id <= 112; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example/media/videos/" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    static Intent watch(String extra, String value) {
        return new Intent(app(), WatchVideoActivity.class).putExtra(extra, value);
    }

    /** A catalogue video as the server sends it to u1. */
    VideoObject video(String id) {
        return VideoParser.parseVideo(backend.store.video(backend.store.find("videos", "id", id), "u1"));
    }

    /** "<id or vid>:<context>" of each line u1 logged under path. */
    List<String> logs(String path) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> line : logged("u1", path)) {
            found.add((line.containsKey("id") ? line.get("id") : line.get("vid")) + ":" + line.get("context"));
        }
        return found;
    }
}

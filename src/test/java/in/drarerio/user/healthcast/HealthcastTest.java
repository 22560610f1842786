package in.drarerio.user.healthcast;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.VideoObject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HealthcastTest extends AppTestCase {

    @Test
    public void listShowsEachStateAndOpensTheLiveOne() throws Exception {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        drawer.performItemClick(null, 1, 1);
        waitFor(() -> home.findViewById(R.id.listView) != null && ((ListView) home.findViewById(R.id.listView)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent watch = shadowOf(home).getNextStartedActivity();
        while (watch != null && !watch.getComponent().getClassName().equals(WatchHealthCastActivity.class.getName())) {
            watch = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("201", ((VideoObject) watch.getParcelableExtra("video")).getID());
    }
}

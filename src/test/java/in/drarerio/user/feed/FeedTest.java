package in.drarerio.user.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.utils.PrefKeys;

import static org.junit.Assert.assertEquals;

public class FeedTest extends AppTestCase {

    @Test
    public void feedShowsVideos() throws Exception {
        Context app = RuntimeEnvironment.application;
        app.getSharedPreferences(PrefKeys.PREFERENCES_NAME, 0).edit().putBoolean("askQ", false).putString("user_id", "u1").commit();
        java.util.Map<String, java.util.List<String>> prefs = new java.util.HashMap<>();
        prefs.put("1", java.util.Arrays.asList("11", "12"));
        backend.store.state("u1", "preferences", () -> prefs);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
    }
}

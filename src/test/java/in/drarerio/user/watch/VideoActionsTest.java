/*
 * Checks the actions offered on a video: bookmarking from the watch screen and by long press in
 * the home feed, marking a video helpful, and the two share buttons. Each action is verified
 * through the drawable now on its icon and the backend store's u1 state (the bookmarks map or the
 * upvotes list). For bookmarks, the local ContentDatabase is checked as well. The share tests move
 * the main looper clock on, then inspect the started intent and the share_video log.
 */
package in.drarerio.user.watch;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.drarerio.user.R;
import in.drarerio.user.database.ContentDatabase;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoActionsTest extends WatchTestCase {

    WatchVideoActivity open(String id) {
        // cid 1537 gives the watch screen a category context, as when it is opened from a listing.
        return Robolectric.buildActivity(WatchVideoActivity.class, watch("cid", "1537").putExtra("videoObject", video(id))).setup().get();
    }

    Map<String, String> bookmarks() {
        return backend.store.state("u1", "bookmarks", LinkedHashMap::new);
    }

    static int icon(View parent, int id) {
        // Reads which drawable resource the ImageView was created from, so a test can tell the on
        // and off icons apart.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int localBookmarks(WatchVideoActivity watch, int id) {
        // Counts local bookmark rows for this id: 1 after adding, 0 after removing.
        return new ContentDatabase(watch).getBookmarkId(PrefKeys.BOOKMARK, id).getCount();
    }

    @Test
    public void bookmarkAndRemoveItOnTheWatchScreen() throws Exception {
        final WatchVideoActivity watch = open("101");
        View bookmark = watch.findViewById(R.id.dcBookmarkview);
        assertEquals(R.drawable.ic_bookmark_off_ylw, icon(bookmark, R.id.bookmarkIcon));
        bookmark.performClick();
        // Both the server map and the local database must show the bookmark before the icon is
        // checked.
        waitFor(() -> "video".equals(bookmarks().get("101")) && localBookmarks(watch, 101) == 1);
        assertEquals(R.drawable.ic_bookmark_on, icon(bookmark, R.id.bookmarkIcon));

        bookmark.performClick();
        waitFor(() -> !bookmarks().containsKey("101") && localBookmarks(watch, 101) == 0);
        assertEquals(R.drawable.ic_bookmark_off_ylw, icon(bookmark, R.id.bookmarkIcon));
    }

    @Test
    public void longPressInTheFeedBookmarksAndRemoves() throws Exception {
        prefs().edit().putBoolean("askQ", false).commit();
        // Giving u1 preferences under category 1537 fills the home feed, whose first card is video
        // 104.
        backend.store.state("u1", "preferences", LinkedHashMap::new).put("1537", java.util.Arrays.asList("11", "12"));
        final BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final RecyclerView feed = (RecyclerView) home.findViewById(R.id.recyclerView);
        waitFor(() -> feed.getLayoutManager() != null && feed.getLayoutManager().findViewByPosition(0) != null);
        View first = feed.getLayoutManager().findViewByPosition(0);
        // A long press on the thumbnail toggles the bookmark: the first press adds it with an
        // "Added Bookmark" toast, the second removes it.
        first.findViewById(R.id.videoThumbnailLayout).performLongClick();
        waitFor(() -> "video".equals(bookmarks().get("104")));
        waitFor(() -> "Added Bookmark".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new ContentDatabase(home).getBookmarkId(PrefKeys.BOOKMARK, 104).getCount());
        assertEquals(R.drawable.ic_bookmark_on, icon(first, R.id.bookmarkIcon));

        first.findViewById(R.id.videoThumbnailLayout).performLongClick();
        waitFor(() -> "Removed Bookmark".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bookmarks().isEmpty());
        assertEquals(0, new ContentDatabase(home).getBookmarkId(PrefKeys.BOOKMARK, 104).getCount());
    }

    @Test
    public void markHelpfulAndTakeItBack() throws Exception {
        final WatchVideoActivity watch = open("102");
        final TextView count = (TextView) watch.findViewById(R.id.dcShareView).findViewById(R.id.dcHelpfulCount);
        View heart = watch.findViewById(R.id.dcHelpfulButton);
        assertEquals("54", count.getText().toString());
        heart.performClick();
        // Checked without waiting: the count and icon must change at once, before the server has
        // the upvote.
        assertEquals("55", count.getText().toString());
        assertEquals(R.drawable.ic_heart_on, icon(heart, R.id.helpfulIcon));
        final List<String> upvotes = backend.store.state("u1", "upvotes", ArrayList::new);
        waitFor(() -> upvotes.contains("102"));

        heart.performClick();
        assertEquals("54", count.getText().toString());
        waitFor(() -> upvotes.isEmpty());
    }

    @Test
    public void shareToWhatsAppAndFacebook() throws Exception {
        final WatchVideoActivity watch = open("103");
        View shareView = watch.findViewById(R.id.dcShareView);
        shareView.findViewById(R.id.shareWA).performClick();
        // The share intent is started after a delay, so the main looper clock is moved on one
        // second before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent whatsApp = shadowOf(watch).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The text joins the video's title with its short link, which ends in /vi/103.
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("Your first ultrasound scan http://short.example/vi/103"));
        waitFor(() -> logs("/log/share_video").size() == 1);

        // INTERNET is granted before the shareFB tap; with it, the tap must start the SDK activity
        // named below.
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        shareView.findViewById(R.id.shareFB).performClick();
        Intent facebook = shadowOf(watch).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Each share button writes one more share_video log line: 1, then 2.
        waitFor(() -> logs("/log/share_video").size() == 2);
    }

    @Test
    public void whatsAppShareSendsAPngScreenshotOnlyWhenOneWasWritten() throws Exception {
        final WatchVideoActivity watch = open("103");
        View share = watch.findViewById(R.id.dcShareView).findViewById(R.id.shareWA);
        // No Pictures folder yet: the text goes out without a screenshot.
        share.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent whatsApp = shadowOf(watch).getNextStartedActivity();
        assertEquals("text/plain", whatsApp.getType());
        assertNull(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));

        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdirs returning true also proves the folder was absent before.
        assertTrue(pictures.mkdirs());
        share.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        whatsApp = shadowOf(watch).getNextStartedActivity();
        assertEquals("image/png", whatsApp.getType());
        // The image goes out as a content URI, not a file path.
        assertEquals("content", ((Uri) whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(new File(pictures, "dcShare.png"))) {
            assertEquals(4, in.read(header));
        }
        // The first four bytes must be the PNG file signature, which shows a real PNG was written
        // to dcShare.png.
        assertEquals("\u0089PNG", new String(header, "ISO-8859-1"));
    }
}

/*
 * Exercises the Ask tab and My Queries end to end under Robolectric against a local backend. It
 * covers form checks, spoken input, the one-question-a-day limit, listing and caching of answers,
 * an answer marked new from a notification, rating an answer on leaving it, and answers playing in
 * turn before a related video. askQuestion is the shared path: it submits QUESTION and returns the
 * My Queries screen the app restarts into. Server state is read back through backend.store or the
 * my_queries endpoint to confirm what the app sent.
 */
package in.drarerio.user.ask;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.drarerio.user.AppTestCase;
import in.drarerio.user.R;
import in.drarerio.user.Widgets.ResponseVideoThumbnail;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.home.view.AskDoctorsFragment;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.model.VideoObject;
import in.drarerio.user.queryVideoWatch.view.AskDoctorsWatchVideoActivity;
import in.drarerio.user.retrofit.BackendRedirect;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowView.clickOn;

public class AskDoctorsTest extends AppTestCase {
    /**
     * Long enough to pass the length check that rejects "Fever help".
     */
    private static final String QUESTION = "What should I eat in my first trimester?";

    /**
     * Registers both answer videos with the media player shadow. MediaInfo(1000, 0) gives each a
     * duration of 1000 ms and no preparation delay, so an answer plays to its end after one second
     * of looper time.
     */
    @Before
    public void media() {
        for (String id : new String[]{"101", "103"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://app.example/media/videos/" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    /**
     * A null intent starts the main screen without extras. One looper idle lets its first posted
     * work run before the screen is returned.
     */
    private static BaseActivity home(Intent intent) throws Exception {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        waitFor(() -> true);
        return home;
    }

    private static View askTab(BaseActivity home) {
        // Finds the Ask tab by fragment type in the tab strip's child fragment manager, and
        // returns null when that fragment is not attached.
        return shown(home.feedsTabStrip.getChildFragmentManager(), AskDoctorsFragment.class);
    }

    /** Lets time pass on the main looper, half a second at a time, until condition holds. */
    private static void advanceUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each poll first advances the looper clock by 500 ms so delayed work runs, then checks
        // the condition, all within waitFor's ten-second limit.
        waitFor(() -> {
            idleFor(500);
            return condition.call();
        });
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the question and a date of birth into the Ask tab and taps send. */
    private static void submit(BaseActivity home, String question, String dateOfBirth) {
        View tab = askTab(home);
        ((EditText) tab.findViewById(R.id.textWrite)).setText(question);
        ((EditText) tab.findViewById(R.id.dobInput)).setText(dateOfBirth);
        clickOn(tab.findViewById(R.id.btnSubmit));
    }

    /** Asks QUESTION from a fresh main screen; returns the main screen the app restarts into (My Queries). */
    private BaseActivity askQuestion() throws Exception {
        return askQuestion(home(null));
    }

    private BaseActivity askQuestion(BaseActivity home) throws Exception {
        View tab = askTab(home);
        ((EditText) tab.findViewById(R.id.textWrite)).setText(QUESTION);
        // Focusing the date field opens a date picker dialog, which is then the latest dialog.
        tab.findViewById(R.id.dobInput).requestFocus();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1990, 3, 12);
        clickOn(picker.findViewById(R.id.done));
        // DatePicker months count from zero, so updateDate(1990, 3, 12) must appear as 1990-04-12.
        assertEquals("1990-04-12", text(tab, R.id.dobInput));
        clickOn(tab.findViewById(R.id.btnSubmit));
        // Submitting makes home start a new activity, and that intent leads to the My Queries
        // screen used below.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        BaseActivity queries = home(shadowOf(home).getNextStartedActivity());
        // One row shows that the new question has been fetched into the list.
        waitFor(() -> ((ListView) queries.findViewById(R.id.listView)).getChildCount() == 1);
        return queries;
    }

    private Map<String, ?> serverQueries() {
        // The backend's questions for DEVICE. The tests take the first key as the query id.
        return backend.store.state(DEVICE, "queries", LinkedHashMap::new);
    }

    /** Asks QUESTION, then opens My Queries from the drawer of a new main screen, by when doctors have answered. */
    private BaseActivity answeredQuery() throws Exception {
        askQuestion();
        BaseActivity home = home(null);
        ((ListView) home.findViewById(R.id.drawerList)).performItemClick(null, 2, 2);
        // Drawer position 2 opens My Queries. Two thumbnails mean both answers for the question
        // have arrived.
        waitFor(() -> home.findViewById(R.id.listView) != null && views(home.findViewById(R.id.listView), ResponseVideoThumbnail.class).size() == 2);
        return home;
    }

    /** The status line a row of My Queries shows (the first text of its state view). */
    private static String status(View row) {
        // Depends on a fixed layout shape, the first child of questionStateLayout and then its
        // first child as a TextView. Changing that layout breaks this helper with a cast or null
        // error.
        ViewGroup state = (ViewGroup) ((ViewGroup) row.findViewById(R.id.questionStateLayout)).getChildAt(0);
        return ((TextView) state.getChildAt(0)).getText().toString();
    }

    /** Taps the answer of a rating pane (IsSatisfactoryLayout) labelled label. */
    private static void tap(View pane, String label) {
        // Treats every child of the pane as a TextView. Throws AssertionError when no child's text
        // equals label exactly.
        for (int i = 0; i < ((ViewGroup) pane).getChildCount(); i++) {
            View child = ((ViewGroup) pane).getChildAt(i);
            if (((TextView) child).getText().toString().equals(label)) {
                clickOn(child);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void askedQuestionLandsInMyQueries() throws Exception {
        BaseActivity home = home(null);
        // Moving to tab 0 first gives the later check meaning: the empty-state button must move
        // the pager to the Ask tab at index 2.
        home.feedsTabStrip.pager.setCurrentItem(0);
        ((ListView) home.findViewById(R.id.drawerList)).performItemClick(null, 2, 2);
        waitFor(() -> home.findViewById(R.id.resultsNotFoundLayout) != null);
        // With no question asked yet, the not-found layout shows, and it holds the button that
        // leads to the form.
        assertEquals(View.VISIBLE, home.findViewById(R.id.resultsNotFoundLayout).getVisibility());
        clickOn(home.findViewById(R.id.questionSubmitButton));
        waitFor(() -> askTab(home).isShown());
        assertEquals(2, home.feedsTabStrip.pager.getCurrentItem());

        BaseActivity queries = askQuestion(home);
        // Exactly one question must have reached the server.
        assertEquals(1, serverQueries().size());
        View row = ((ListView) queries.findViewById(R.id.listView)).getChildAt(0);
        assertEquals(QUESTION, text(row, R.id.questionText));
        assertEquals("Your query has been submitted", status(row));
    }

    @Test
    public void eachCheckOnTheQuestionShowsItsMessage() throws Exception {
        BaseActivity home = home(null);
        View tab = askTab(home);
        // Submit starts disabled while the form is empty.
        assertFalse(tab.findViewById(R.id.btnSubmit).isEnabled());
        submit(home, "", "1990-04-12");
        assertEquals("Please write or speak your health query", ShadowToast.getTextOfLatestToast());
        submit(home, "My baby has had fever since yesterday", "");
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        // Each gap gets its own toast: empty text first, then empty date, then a question that is
        // too short.
        submit(home, "Fever help", "1990-04-12");
        assertEquals("Oops, your query is too short!", ShadowToast.getTextOfLatestToast());
        // 251 characters, one over the limit of 250. The counter reads 251/250 in red and submit
        // is disabled.
        char[] longQuestion = new char[251];
        Arrays.fill(longQuestion, 'a');
        ((EditText) tab.findViewById(R.id.textWrite)).setText(new String(longQuestion));
        assertEquals("251/250", text(tab, R.id.charsCount));
        assertEquals(Color.parseColor("#ff0000"), ((TextView) tab.findViewById(R.id.charsCount)).getCurrentTextColor());
        assertFalse(tab.findViewById(R.id.btnSubmit).isEnabled());
        // After a looper idle the server still holds no question, so none of the rejected attempts
        // sent one.
        waitFor(() -> true);
        assertTrue(serverQueries().isEmpty());
    }

    @Test
    public void spokenQuestionFillsTheForm() throws Exception {
        // The recording permission is granted in advance so the microphone toggle can start a
        // recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BaseActivity home = home(null);
        View tab = askTab(home);
        clickOn(tab.findViewById(R.id.toggleButton1));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("my baby has a fever")));
        // End of speech is reported before the results. The recognized text is appended after a
        // leading space, as the assertion shows.
        shadowOf(recognizer).triggerOnEndOfSpeech();
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals(" my baby has a fever", text(tab, R.id.textWrite));
        assertTrue(tab.findViewById(R.id.btnSubmit).isEnabled());

        clickOn(tab.findViewById(R.id.toggleButton1));
        // The second toggle starts a new recognizer, and a network error on it must show the
        // connectivity toast.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("Internet connectivity is lost!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneQuestionADay() throws Exception {
        askQuestion();
        BaseActivity home = home(null);
        // After a question is asked, a new main screen opens on tab 0 with the form locked behind
        // the tomorrow message.
        assertEquals(0, home.feedsTabStrip.pager.getCurrentItem());
        assertTrue(text(askTab(home), R.id.textHeading).startsWith("You can send another query tomorrow."));
        assertFalse(askTab(home).findViewById(R.id.textWrite).isEnabled());

        // With the app's data cleared the form opens again, and the server turns the question down.
        home.prefs.edit().remove(PrefKeys.SAVED_LASTSUBMIT).commit();
        // A new screen reads the preferences again. The server's refusal locks the form once more,
        // and the server's count stays at 1.
        BaseActivity again = home(null);
        submit(again, "Is it safe to travel in the first trimester?", "1990-04-12");
        waitFor(() -> "You can send another query tomorrow.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(askTab(again).findViewById(R.id.textWrite).isEnabled());
        assertEquals(1, serverQueries().size());

        // Points the app at a local port where the test runs no server, so the request fails and
        // the unreachable toast shows.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        submit(home(null), "Is it safe to travel in the first trimester?", "1990-04-12");
        waitFor(() -> "Could not reach servers.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myQueriesShowTheDoctorsAnswersOnceGivenAndMailSupport() throws Exception {
        BaseActivity home = answeredQuery();
        View row = ((ListView) home.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("Your query has been answered", status(row));
        List<ResponseVideoThumbnail> answers = views(row, ResponseVideoThumbnail.class);
        // Answers are listed 101 first, then 103. The local store already holds rating 2 for 103
        // before any tap.
        assertEquals("101", answers.get(0).videoObject.getID());
        assertEquals("103", answers.get(1).videoObject.getID());
        assertEquals("Dr. Anita Rao", answers.get(0).responseLabel);
        String qid = serverQueries().keySet().iterator().next();
        assertEquals("2", new AppDataStore(home).getSatisfied(qid, "103"));

        // The mail link must start a SENDTO intent whose body contains the question.
        clickOn(row.findViewById(R.id.gmailClientQuery));
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:care@support.example", mail.getDataString());
        assertEquals("Can you help me?", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(QUESTION));

        // Without the server the cached questions and answers still show.
        BackendRedirect.baseUrl = "http://127.0.0.1:1";
        // With no server reachable, a new screen must still list the question and both answers
        // from what the app stored locally.
        BaseActivity offline = home(null);
        ((ListView) offline.findViewById(R.id.drawerList)).performItemClick(null, 2, 2);
        waitFor(() -> offline.findViewById(R.id.listView) != null && views(offline.findViewById(R.id.listView), ResponseVideoThumbnail.class).size() == 2);
        assertEquals(QUESTION, text(((ListView) offline.findViewById(R.id.listView)).getChildAt(0), R.id.questionText));
    }

    @Test
    public void answersNotifiedShowNewAndLeavingUnratedAsksForARating() throws Exception {
        askQuestion();
        String qid = serverQueries().keySet().iterator().next();
        // A statusUpdate notification naming qid and vid 101 must open My Queries directly.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("statusUpdate", true).putExtra("qid", qid).putExtra("vid", "101");
        BaseActivity home = home(notification);
        ListView list = (ListView) home.findViewById(R.id.listView);
        waitFor(() -> views(list, ResponseVideoThumbnail.class).size() == 2);
        List<ResponseVideoThumbnail> answers = views(list, ResponseVideoThumbnail.class);
        // Only the notified answer, 101, shows the new tag.
        assertEquals(View.VISIBLE, answers.get(0).newTagView.getVisibility());
        assertEquals(View.GONE, answers.get(1).newTagView.getVisibility());

        // After a second the app opens the notified answer by itself. The loop below skips any
        // activities started before the watch screen.
        idleFor(1000);
        Intent open = shadowOf(home).getNextStartedActivity();
        while (!open.getComponent().getClassName().equals(AskDoctorsWatchVideoActivity.class.getName())) {
            open = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("101", ((VideoObject) open.getParcelableExtra("responseVideo")).getID());
        // The watch screen receives the answer's stored rating, 2.
        assertEquals("2", open.getStringExtra("isSatis"));
        AskDoctorsWatchVideoActivity watch = Robolectric.buildActivity(AskDoctorsWatchVideoActivity.class, open).setup().get();
        // Setting up the watch screen removes 101 from this query's status_ preference.
        assertFalse(home.prefs.getString("status_" + qid, "").contains("101"));

        // Back on an answer still rated 2 brings up the rating dialog. Answering No finishes the
        // activity and stores 0 both locally and on the server.
        watch.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.isSatisFactoryPane), "No");
        assertTrue(watch.isFinishing());
        waitFor(() -> "0".equals(new AppDataStore(watch).getSatisfied(qid, "101")));
        // Polls the same endpoint the app reads until the uploaded rating arrives.
        waitFor(() -> serverRating(qid, "101").equals("0"));
    }

    /** The rating the server gives for one answer, as my_queries reports it to the app. */
    private String serverRating(String qid, String videoId) throws Exception {
        // Requests my_queries with version 47 for DEVICE, then walks qid, responses and videoId to
        // is_satisfactory. A missing key yields null and then a NullPointerException, which fails
        // the surrounding waitFor.
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(
                new java.net.URL(backend.url() + "/videos/my_queries?v=47&device_id=" + DEVICE).openStream(), "UTF-8")) {
            return new com.google.gson.JsonParser().parse(in).getAsJsonObject().getAsJsonObject(qid)
                    .getAsJsonObject("responses").getAsJsonObject(videoId).get("is_satisfactory").getAsString();
        }
    }

    @Test
    public void answersPlayInTurnAreRatedThenARelatedVideoFollows() throws Exception {
        BaseActivity home = answeredQuery();
        String qid = serverQueries().keySet().iterator().next();
        // Tapping the first thumbnail starts the watch screen for answer 101.
        views(home.findViewById(R.id.listView), ResponseVideoThumbnail.class).get(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        AskDoctorsWatchVideoActivity watch = Robolectric.buildActivity(AskDoctorsWatchVideoActivity.class, open).setup().get();
        View doctor = watch.findViewById(R.id.dcDoctorView);
        assertEquals("Dr. Anita Rao", text(doctor, R.id.doctorName));
        // relatedVideo is filled asynchronously. Autoplay later opens it, so it must be set before
        // time is advanced.
        waitFor(() -> watch.relatedVideo != null);
        waitFor(() -> text(watch.findViewById(R.id.SwipableTabs), R.id.videoDiscriptionText).startsWith("Which foods help"));

        // Yes sets rating 1 locally at once and uploads it to the server.
        tap(watch.findViewById(R.id.satisLayout), "Yes");
        assertEquals("1", watch.satisfactionResponse);
        waitFor(() -> serverRating(qid, "101").equals("1"));

        // Each answer plays to its end (a second of video here), then the next one is offered for 5 s.
        advanceUntil(() -> "103".equals(watch.isSatisLayout.videoId));
        // Once 101 plays to its end, the rating pane moves to 103, the overlay announces the next
        // answer, and the shown rating becomes 103's stored 2.
        assertEquals("Playing next answer for your query.", text(watch.findViewById(R.id.autoPlayLayout), R.id.playingLable));
        assertEquals("2", watch.satisfactionResponse);
        // After the last answer, autoplay starts WatchVideoActivity with the related video, and
        // the label changes to the similar-queries text.
        advanceUntil(() -> shadowOf(watch).peekNextStartedActivity() != null);
        assertEquals("Found more queries similar to yours, playing them now.", text(watch.findViewById(R.id.autoPlayLayout), R.id.playingLable));
        Intent related = shadowOf(watch).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(watch.relatedVideo.getID(), ((VideoObject) related.getParcelableExtra("videoObject")).getID());
    }
}

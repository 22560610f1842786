/*
 * Part of the backend stand-in (see BackendServer): the questions a user asks the doctors, their
 * answers and the user's rating of each answer. Questions are kept per user under state key
 * "queries". The stand-in has no doctors, so a question is answered by the catalogue videos that
 * share the most words with it (at most two), attached on the first my_queries call after the one
 * that first listed the question; a question no video matches stays unanswered.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AskRoutes {
    static final String SUBMITTED = "Your query has been submitted";
    static final String ANSWERED = "Your query has been answered";
    /** Answer kind the watch screen plays for a query's own answers ("2" is for the relation kind). */
    static final String ANSWER = "4";
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("what", "when", "which", "where", "does",
            "should", "have", "with", "from", "that", "this", "your", "about", "after", "there", "they", "them", "much"));

    /** One question: its text, the ppid of the profile it was asked for, and its answers (video id to rating, "2" = not rated). */
    static final class Query {
        String id, text, created, modified, ppid, answered = "";
        boolean listed;
        final Map<String, String> answers = new LinkedHashMap<>();
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/videos/ask_doctors", request -> ask(store, request));
        server.route("/videos/my_queries", request -> myQueries(store, request.user()));
        server.route("/videos/is_satisfactory", request -> rate(store, request));
    }

    private static Map<String, Query> queries(Store store, String user) {
        return store.state(user, "queries", LinkedHashMap::new);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps the question; one a day per user, as the app tells its users. */
    private static JsonObject ask(Store store, BackendServer.Request request) {
        Map<String, Query> queries = queries(store, request.user());
        String time = now();
        JsonObject reply = new JsonObject();
        synchronized (queries) {
            for (Query earlier : queries.values()) {
                if (earlier.created.substring(0, 10).equals(time.substring(0, 10))) {
                    reply.addProperty("status", false);
                    reply.addProperty("qid", "0");
                    reply.addProperty("reason", "You can send another query tomorrow.");
                    return reply;
                }
            }
            Query query = new Query();
            query.id = "" + store.nextId();
            query.text = request.get("query");
            query.created = query.modified = time;
            // A healthcast's question (context "hc") comes with no profile fields and is asked for no profile.
            query.ppid = request.get("context").equals("hc") ? "0" : profile(store, request);
            queries.put(query.id, query);
            reply.addProperty("status", true);
            reply.addProperty("qid", query.id);
            reply.addProperty("created", query.created);
            reply.addProperty("responseStatus", SUBMITTED);
            reply.addProperty("ppid", Integer.parseInt(query.ppid));
            reply.addProperty("reason", "");
        }
        return reply;
    }

    /**
     * The profile the question is asked for (see MeRoutes): the one under the request's ppid, else
     * the user's own when asked for "self", else a new one; it takes the question's relation, gender
     * and date of birth. Returns its ppid.
     */
    private static String profile(Store store, BackendServer.Request request) {
        Map<String, JsonObject> profiles = MeRoutes.profiles(store, request.user());
        synchronized (profiles) {
            JsonObject profile = MeRoutes.kept(profiles, request.get("ppid"), request.get("relation"));
            if (profile == null) {
                profile = new JsonObject();
                for (String field : MeRoutes.FIELDS) {
                    profile.addProperty(field, "");
                }
                profile.addProperty("provider_exists", false);
                profile.addProperty("ppid", "" + store.nextId());
                profiles.put(profile.get("ppid").getAsString(), profile);
            }
            for (String field : new String[]{"relation", "gender", "date_of_birth"}) {
                profile.addProperty(field, request.get(field));
            }
            return profile.get("ppid").getAsString();
        }
    }

    /** The user's questions, newest first, each with its answers as videos plus the answer's state. */
    private static JsonObject myQueries(Store store, String user) {
        Map<String, Query> queries = queries(store, user);
        JsonObject reply = Routes.status(true);
        JsonArray order = new JsonArray();
        synchronized (queries) {
            List<Query> newestFirst = new ArrayList<>(queries.values());
            Collections.reverse(newestFirst);
            for (Query query : newestFirst) {
                if (query.listed && query.answered.isEmpty()) {
                    answer(store, query);
                }
                query.listed = true;
                order.add(query.id);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", Integer.parseInt(query.id));
                entry.addProperty("query", query.text);
                entry.addProperty("created", query.created);
                entry.addProperty("modified", query.modified);
                entry.addProperty("status", query.answers.isEmpty() ? SUBMITTED : ANSWERED);
                entry.addProperty("status_code", query.answers.isEmpty() ? "0" : "1");
                JsonObject responses = new JsonObject();
                JsonArray ids = new JsonArray();
                for (Map.Entry<String, String> answer : query.answers.entrySet()) {
                    JsonObject video = store.video(store.find("videos", "id", answer.getKey()), user);
                    video.addProperty("status_code", ANSWER);
                    video.addProperty("is_watched", "" + watched(store, user, query.id, answer.getKey()));
                    video.addProperty("is_satisfactory", answer.getValue());
                    video.addProperty("responded", query.answered);
                    ids.add(answer.getKey());
                    responses.add(answer.getKey(), video);
                }
                responses.add("order", ids);
                entry.add("responses", responses);
                reply.add(query.id, entry);
            }
        }
        reply.add("order", order);
        return reply;
    }

    /** Attaches the (at most two) catalogue videos sharing the most words with the question. */
    private static void answer(Store store, Query query) {
        Set<String> words = words(query.text);
        List<JsonObject> matches = new ArrayList<>();
        Map<JsonObject, Integer> scores = new LinkedHashMap<>();
        for (JsonElement element : store.list("videos")) {
            JsonObject video = element.getAsJsonObject();
            Set<String> shared = words(store.text(video));
            shared.retainAll(words);
            if (!shared.isEmpty()) {
                scores.put(video, shared.size());
                matches.add(video);
            }
        }
        matches.sort((a, b) -> scores.get(b) - scores.get(a));
        for (JsonObject video : matches.subList(0, Math.min(2, matches.size()))) {
            query.answers.put(video.get("id").getAsString(), "2");
        }
        if (!query.answers.isEmpty()) {
            query.answered = query.modified = now();
        }
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String word : text.toLowerCase().split("[^a-z]+")) {
            if (word.length() >= 4 && !COMMON.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }

    /** Whether the user's /log/watch lines show this answer watched from the query. */
    private static boolean watched(Store store, String user, String qid, String videoId) {
        Object log = store.peek(user, "log");
        if (log instanceof List) {
            for (Object line : (List<?>) log) {
                Map<?, ?> entry = (Map<?, ?>) line;
                if ("/log/watch".equals(entry.get("path")) && qid.equals(entry.get("qid")) && videoId.equals(entry.get("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Keeps the user's rating (1 yes, 0 no) of one answer to one of the user's questions. */
    private static JsonObject rate(Store store, BackendServer.Request request) {
        Map<String, Query> queries = queries(store, request.user());
        synchronized (queries) {
            Query query = queries.get(request.get("qid"));
            boolean known = query != null && query.answers.containsKey(request.get("vid"))
                    && (request.get("resp").equals("0") || request.get("resp").equals("1"));
            if (known) {
                query.answers.put(request.get("vid"), request.get("resp"));
            }
            return Routes.status(known);
        }
    }
}

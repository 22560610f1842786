/*
 * Part of the backend stand-in (see BackendServer): what the app's start and main screen call. The
 * splash's digests, the HealthTube feed (preferences, fill_tube pages, healthcasts), Discover
 * (buckets, counts), the bookmark the home screen adds from a notification, and every /log/ path.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartRoutes {
    /** Videos per fill_tube page; the app asks for the next page at the index the reply gives. */
    private static final int PAGE = 5;
    private static final List<String> STATES = Arrays.asList("in_progress", "upcoming", "past");
    private static final String[] LOGS = {"app_rated", "ask_doctors", "close", "discover", "edit_interests",
            "healthcast", "healthfeed", "home", "location", "me", "my_bookmarked", "my_watched",
            "notification_received", "query", "search", "share", "share_video", "video_duration_watched", "watch"};

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/videos/get_digests", request -> digests(store, request));
        server.route("/videos/get_preferences", request -> reply("ids", store.preferences(request.user())));
        server.route("/videos/fill_tube", request -> feed(store, request.user(), Integer.parseInt(request.get("index"))));
        server.route("/videos/get_healthcasts", request -> healthcasts(store, request.user()));
        server.route("/videos/get_buckets", request -> reply("buckets", store.categories()));
        server.route("/videos/get_counts", request -> reply("counts", counts(store)));
        server.route("/videos/add_bookmark", request -> addBookmark(store, request));
        for (String log : LOGS) {
            server.route("/log/" + log, request -> {
                Map<String, String> line = new LinkedHashMap<>(request.params);
                line.put("path", request.path);
                store.<List<Map<String, String>>>state(request.user(), "log", ArrayList::new).add(line);
                return Routes.status(true);
            });
        }
    }

    /** {"status":true, key:value}. */
    private static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = Routes.status(true);
        reply.add(key, value);
        return reply;
    }

    /** One hash per data set the screens cache, so each refetches only what changed; the live flags. */
    private static JsonObject digests(Store store, BackendServer.Request request) {
        String user = request.user();
        JsonObject reply = Routes.status(true);
        reply.addProperty("preferences", Store.digest(store.preferences(user)));
        reply.addProperty("discover", Store.digest(store.categories()));
        reply.addProperty("counts", Store.digest(counts(store)));
        reply.addProperty("interests", Store.digest(store.categories()));
        reply.addProperty("profiles", Store.digest(store.peek(user, "profiles")));
        String upcoming = "", upcomingDate = "";
        boolean live = false;
        for (JsonElement element : store.list("healthcasts")) {
            JsonObject cast = element.getAsJsonObject();
            String state = cast.get("state").getAsString(), date = cast.get("stream_date").getAsString();
            live |= state.equals("in_progress");
            if (state.equals("upcoming") && (upcoming.isEmpty() || date.compareTo(upcomingDate) < 0)) {
                upcoming = cast.get("id").getAsString();
                upcomingDate = date;
            }
        }
        reply.addProperty("upcoming_healthcast", upcoming);
        reply.addProperty("is_live", live);
        reply.addProperty("update_exists",
                Integer.parseInt(request.get("v")) < store.data.getAsJsonObject("app").get("latest_version").getAsInt());
        return reply;
    }

    /** The videos of the user's chosen subcategories, newest first, one page from index on. */
    private static JsonObject feed(Store store, String user, int index) {
        JsonObject ids = store.preferences(user);
        List<JsonObject> videos = store.newest(video -> {
            JsonElement chosen = ids.get(video.get("category_id").getAsString());
            return chosen.isJsonArray() && chosen.getAsJsonArray().contains(video.get("subcategory_id"));
        });
        JsonObject reply = Routes.status(true);
        JsonArray results = store.page(reply, videos, index, PAGE, user);
        int end = Math.min(index + PAGE, videos.size());
        JsonObject feed = new JsonObject();
        feed.addProperty("count", videos.size());
        feed.add("results", results);
        feed.addProperty("more_results", end < videos.size());
        feed.addProperty("index", Math.max(end, index));
        reply.add("feed", feed);
        return reply;
    }

    /** Every healthcast by its int id: the live ones first, then upcoming soonest first, then past latest first. */
    private static JsonObject healthcasts(Store store, String user) {
        List<JsonObject> casts = new ArrayList<>();
        for (JsonElement element : store.list("healthcasts")) {
            casts.add(element.getAsJsonObject());
        }
        casts.sort((a, b) -> {
            int rankA = STATES.indexOf(a.get("state").getAsString()), rankB = STATES.indexOf(b.get("state").getAsString());
            int byDate = a.get("stream_date").getAsString().compareTo(b.get("stream_date").getAsString());
            return rankA != rankB ? rankA - rankB : rankA == 2 ? -byDate : byDate;
        });
        JsonObject reply = Routes.status(!casts.isEmpty());
        JsonArray results = new JsonArray();
        for (JsonObject cast : casts) {
            results.add(cast.get("id").getAsInt());
            reply.add(cast.get("id").getAsString(), store.video(cast, user));
        }
        reply.add("results", results);
        return reply;
    }

    /** Per category and subcategory: how many videos, and the highest video id (the app marks newer ones new). */
    private static JsonObject counts(Store store) {
        JsonObject counts = new JsonObject();
        for (JsonElement element : store.list("categories")) {
            JsonObject category = element.getAsJsonObject(), perSubcategory = new JsonObject();
            for (String subcategory : category.getAsJsonObject("sub_categories").keySet()) {
                int count = 0, highest = 0;
                for (JsonElement video : store.list("videos")) {
                    JsonObject v = video.getAsJsonObject();
                    if (v.get("category_id").equals(category.get("id")) && v.get("subcategory_id").getAsString().equals(subcategory)) {
                        count++;
                        highest = Math.max(highest, v.get("id").getAsInt());
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("video_count", "" + count);
                entry.addProperty("highest_vid", "" + highest);
                perSubcategory.add(subcategory, entry);
            }
            counts.add(category.get("id").getAsString(), perSubcategory);
        }
        return counts;
    }

    /** Keeps a video or doctor bookmark under state key "bookmarks": bookmarked id to type. */
    private static JsonObject addBookmark(Store store, BackendServer.Request request) {
        String id = request.get("bookmarked_id"), type = request.get("type");
        boolean known = type.equals("doctor") ? store.find("doctors", "id", id) != null
                : type.equals("video") && (store.find("videos", "id", id) != null || store.find("healthcasts", "id", id) != null);
        if (known) {
            store.<Map<String, String>>state(request.user(), "bookmarks", LinkedHashMap::new).put(id, type);
        }
        return Routes.status(known);
    }
}

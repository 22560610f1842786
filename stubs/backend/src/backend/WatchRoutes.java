/*
 * Part of the backend stand-in (see BackendServer): what the watch screen and its tabs, the
 * bookmark and helpful buttons, My bookmarks and search call. A user's bookmarks are kept under
 * state key "bookmarks" (bookmarked id to type, as add_bookmark in StartRoutes keeps them) and
 * upvotes under "upvotes" (video ids, as Store.video counts them).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WatchRoutes {
    /** Search results per page; the app asks for the next page at the number it holds. */
    private static final int PAGE = 5;

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/videos/get_video", request -> {
            JsonObject video = find(store, request.get("video_id"));
            return video == null ? Routes.status(false) : store.video(video, request.user());
        });
        server.route("/videos/get_about", request -> {
            JsonObject video = find(store, request.get("video_id")), reply = Routes.status(video != null);
            if (video != null) {
                reply.add("description", video.get("description"));
            }
            return reply;
        });
        server.route("/videos/get_tags", request -> tags(store, find(store, request.get("video_id"))));
        server.route("/videos/get_related_videos", request -> related(store, request));
        server.route("/videos/remove_bookmark", request -> Routes.status(store.<Map<String, String>>state(request.user(),
                "bookmarks", LinkedHashMap::new).remove(request.get("bookmark_id")) != null));
        server.route("/videos/mark_upvote", request -> upvote(store, request, true));
        server.route("/videos/demark_upvote", request -> upvote(store, request, false));
        server.route("/videos/get_bookmarks", request -> bookmarks(store, request.user()));
        server.route("/videos/search", request -> search(store, request));
    }

    /** A video or healthcast by its id, or null. */
    private static JsonObject find(Store store, String id) {
        JsonObject video = store.find("videos", "id", id);
        return video != null ? video : store.find("healthcasts", "id", id);
    }

    /** The video's tags as {"<tag id>":"<tag name>"}; nothing for an unknown video. */
    private static JsonObject tags(Store store, JsonObject video) {
        JsonObject reply = new JsonObject();
        if (video != null) {
            for (JsonElement id : video.getAsJsonArray("tags")) {
                reply.add(id.getAsString(), store.find("tags", "id", id.getAsString()).get("name"));
            }
        }
        return reply;
    }

    /** The other videos of the video's category, those of its subcategory first. */
    private static JsonArray related(Store store, BackendServer.Request request) {
        JsonObject video = find(store, request.get("video_id"));
        List<JsonObject> same = new ArrayList<>(), other = new ArrayList<>();
        for (JsonElement element : store.list("videos")) {
            JsonObject candidate = element.getAsJsonObject();
            if (video != null && !candidate.get("id").equals(video.get("id"))
                    && candidate.get("category_id").equals(video.get("category_id"))) {
                (candidate.get("subcategory_id").equals(video.get("subcategory_id")) ? same : other).add(candidate);
            }
        }
        same.addAll(other);
        JsonArray reply = new JsonArray();
        for (JsonObject candidate : same) {
            reply.add(store.video(candidate, request.user()));
        }
        return reply;
    }

    /** Adds or removes the video in the user's upvotes; false when that changed nothing. */
    private static JsonObject upvote(Store store, BackendServer.Request request, boolean mark) {
        String id = request.get("video_id");
        if (find(store, id) == null) {
            return Routes.status(false);
        }
        List<String> upvotes = store.state(request.user(), "upvotes", ArrayList::new);
        synchronized (store) {
            return Routes.status(mark ? !upvotes.contains(id) && upvotes.add(id) : upvotes.remove(id));
        }
    }

    /** The user's bookmarked videos, latest first: {"results":["<id>"...], "<id>":{video}}. */
    private static JsonObject bookmarks(Store store, String user) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> bookmark : store.<Map<String, String>>state(user, "bookmarks", LinkedHashMap::new).entrySet()) {
            if (bookmark.getValue().equals("video")) {
                ids.add(bookmark.getKey());
            }
        }
        Collections.reverse(ids);
        JsonObject reply = Routes.status(true);
        JsonArray results = new JsonArray();
        for (String id : ids) {
            results.add(id);
            reply.add(id, store.video(find(store, id), user));
        }
        reply.add("results", results);
        return reply;
    }

    /** Videos whose title, description, doctor or a tag contains every word of q, newest first, one page from index on. */
    private static JsonObject search(Store store, BackendServer.Request request) {
        String[] words = request.get("q").toLowerCase().trim().split("\\s+");
        List<JsonObject> found = store.newest(video -> {
            String text = (store.text(video) + " " + video.get("doctor_name").getAsString()).toLowerCase();
            boolean all = !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            return all;
        });
        int index = Integer.parseInt(request.get("index")), end = Math.min(index + PAGE, found.size());
        JsonObject reply = Routes.status(true);
        JsonArray results = new JsonArray();
        for (int i = index; i < end; i++) {
            String id = found.get(i).get("id").getAsString();
            results.add(id);
            reply.add(id, store.video(found.get(i), request.user()));
        }
        reply.add("results", results);
        reply.addProperty("more_results", end < found.size());
        return reply;
    }
}

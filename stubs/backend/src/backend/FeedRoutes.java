/*
 * Part of the backend stand-in (see BackendServer): the interests screens (get_interests,
 * set_preferences) and a category's listing (browse_videos, paged per filter).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedRoutes {
    /** Videos per browse_videos page: a subcategory holds a few videos, so one a page lets paging show. */
    private static final int PAGE = 1;

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/videos/get_interests", request -> {
            JsonObject reply = Routes.status(true);
            reply.add("categories", store.categories());
            return reply;
        });
        server.route("/videos/set_preferences", request -> setPreferences(store, request));
        server.route("/videos/browse_videos", request -> browse(store, request));
    }

    /**
     * Keeps ids ({"cid":["scid",...]}, or "1" for all of a category's subcategories) as the user's
     * state key "preferences"; replies with the new preferences and discover digests.
     */
    private static JsonObject setPreferences(Store store, BackendServer.Request request) {
        JsonObject ids = new JsonParser().parse(request.get("ids")).getAsJsonObject();
        Map<String, List<String>> preferences = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : ids.entrySet()) {
            JsonObject category = store.find("categories", "id", entry.getKey());
            if (category == null) {
                continue;
            }
            List<String> chosen = new ArrayList<>();
            if (entry.getValue().isJsonArray()) {
                for (JsonElement id : entry.getValue().getAsJsonArray()) {
                    if (category.getAsJsonObject("sub_categories").has(id.getAsString())) {
                        chosen.add(id.getAsString());
                    }
                }
            } else if (entry.getValue().getAsString().equals("1")) {
                chosen.addAll(category.getAsJsonObject("sub_categories").keySet());
            }
            preferences.put(entry.getKey(), chosen);
        }
        Map<String, List<String>> saved = store.state(request.user(), "preferences", LinkedHashMap::new);
        synchronized (store) {
            saved.clear();
            saved.putAll(preferences);
        }
        JsonObject reply = Routes.status(true);
        reply.addProperty("preferences", Store.digest(store.preferences(request.user())));
        reply.addProperty("discover", Store.digest(store.categories()));
        return reply;
    }

    /**
     * One page from index of a subcategory's videos, newest first, under each of the category's
     * filters that holds any on it ("0", all, always; "0" alone when the category has no filters), with
     * each video keyed by its id.
     */
    private static JsonObject browse(Store store, BackendServer.Request request) {
        JsonObject category = store.find("categories", "id", request.get("cid"));
        if (category == null) {
            throw new IllegalArgumentException("no such category");
        }
        int index = Integer.parseInt(request.get("index"));
        boolean filtered = category.get("filters_available").getAsBoolean();
        List<String> filters = new ArrayList<>();
        if (filtered) {
            for (JsonElement id : category.getAsJsonArray("filters_order")) {
                filters.add(id.getAsString());
            }
        } else {
            filters.add("0");
        }
        List<JsonObject> videos = store.newest(video -> video.get("category_id").getAsString().equals(request.get("cid"))
                && video.get("subcategory_id").getAsString().equals(request.get("scid")));
        JsonObject reply = Routes.status(true);
        reply.addProperty("filters_available", filtered);
        JsonObject pages = new JsonObject();
        for (String filter : filters) {
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject video : videos) {
                if (filter.equals("0") || video.getAsJsonArray("filters").contains(new JsonParser().parse(filter))) {
                    matching.add(video);
                }
            }
            JsonArray results = store.page(reply, matching, index, PAGE, request.user());
            if (results.size() > 0 || filter.equals("0")) {
                JsonObject page = new JsonObject();
                page.add("results", results);
                page.addProperty("more_results", index + PAGE < matching.size());
                pages.add(filter, page);
            }
        }
        reply.add("filters", pages);
        return reply;
    }
}

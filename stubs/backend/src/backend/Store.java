/*
 * Part of the backend stand-in (see BackendServer): the catalogue read from data.json, and the state
 * each user or device builds up while the server runs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class Store {
    public final JsonObject data;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    private Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(File file) throws IOException {
        return new Store(new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject());
    }

    /** A list of the catalogue, e.g. "videos". */
    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The catalogue entry of list whose field equals id, or null. */
    public JsonObject find(String list, String field, String id) {
        for (JsonElement element : list(list)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.has(field) && entry.get(field).getAsString().equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** The catalogue videos that match, newest first. */
    public List<JsonObject> newest(Predicate<JsonObject> match) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : list("videos")) {
            if (match.test(element.getAsJsonObject())) {
                videos.add(element.getAsJsonObject());
            }
        }
        videos.sort((a, b) -> b.get("added").getAsString().compareTo(a.get("added").getAsString()));
        return videos;
    }

    /** One page of videos from index on: each added to reply under its id as user gets it; their ids in order. */
    public JsonArray page(JsonObject reply, List<JsonObject> videos, int index, int size, String user) {
        JsonArray results = new JsonArray();
        for (int i = index; i < Math.min(index + size, videos.size()); i++) {
            results.add(videos.get(i).get("id"));
            reply.add(videos.get(i).get("id").getAsString(), video(videos.get(i), user));
        }
        return results;
    }

    /** A video's title, description and tag names: the words a question or a search is matched on. */
    public String text(JsonObject video) {
        StringBuilder text = new StringBuilder(video.get("title").getAsString() + " " + video.get("description").getAsString());
        for (JsonElement tag : video.getAsJsonArray("tags")) {
            text.append(' ').append(find("tags", "id", tag.getAsString()).get("name").getAsString());
        }
        return text.toString();
    }

    /** One user's value under key, made by init the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String user, String key, Supplier<T> init) {
        Map<String, Object> values = users.computeIfAbsent(user, u -> new HashMap<>());
        return (T) values.computeIfAbsent(key, k -> init.get());
    }

    /** Every user or device that has state here. */
    public synchronized Set<String> users() {
        return new HashSet<>(users.keySet());
    }

    /** A new id for something a user makes (a query, an appointment, a profile...). */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** One user's value under key, or null while nothing is stored there (state would make it). */
    public synchronized Object peek(String user, String key) {
        Map<String, Object> values = users.get(user);
        return values == null ? null : values.get(key);
    }

    /** A hash of value's JSON form: the digests the app compares to decide what to fetch again. */
    public static String digest(Object value) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The categories as get_buckets and get_interests send them, no_of_videos and no_of_doctors counted from "videos". */
    public JsonArray categories() {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            Set<String> doctors = new HashSet<>();
            int videos = 0;
            for (JsonElement video : list("videos")) {
                if (video.getAsJsonObject().get("category_id").equals(category.get("id"))) {
                    videos++;
                    doctors.add(video.getAsJsonObject().get("doctor_id").getAsString());
                }
            }
            category.addProperty("no_of_videos", videos);
            category.addProperty("no_of_doctors", doctors.size());
            result.add(category);
        }
        return result;
    }

    /**
     * A user's interests as get_preferences sends them: every category id with the chosen subcategory
     * ids, or -1 for none. set_preferences keeps them under state key "preferences", category id to ids.
     */
    public JsonObject preferences(String user) {
        JsonElement saved = new Gson().toJsonTree(peek(user, "preferences"));
        JsonObject ids = new JsonObject();
        for (JsonElement element : list("categories")) {
            String id = element.getAsJsonObject().get("id").getAsString();
            JsonElement chosen = saved.isJsonObject() ? saved.getAsJsonObject().get(id) : null;
            JsonArray subcategories = new JsonArray();
            if (chosen != null && chosen.isJsonArray()) {
                for (JsonElement subcategory : chosen.getAsJsonArray()) {
                    subcategories.add(subcategory.getAsString());
                }
            }
            if (subcategories.size() > 0) {
                ids.add(id, subcategories);
            } else {
                ids.addProperty(id, -1);
            }
        }
        return ids;
    }

    /**
     * A catalogue video as one user gets it: "upvoted" from the user's state key "upvotes" (video ids),
     * no_of_upvotes and no_of_views counted on with every user's upvotes and /log/watch entries.
     */
    public synchronized JsonObject video(JsonObject video, String user) {
        JsonObject copy = video.deepCopy();
        JsonElement id = new JsonPrimitive(video.get("id").getAsString());
        int upvotes = 0, views = 0;
        boolean upvoted = false;
        for (Map.Entry<String, Map<String, Object>> entry : users.entrySet()) {
            JsonElement voted = new Gson().toJsonTree(entry.getValue().get("upvotes"));
            if (voted.isJsonArray() && voted.getAsJsonArray().contains(id)) {
                upvotes++;
                upvoted |= entry.getKey().equals(user);
            }
            JsonElement log = new Gson().toJsonTree(entry.getValue().get("log"));
            for (JsonElement line : log.isJsonArray() ? log.getAsJsonArray() : new JsonArray()) {
                if (line.getAsJsonObject().get("path").getAsString().equals("/log/watch") && id.equals(line.getAsJsonObject().get("id"))) {
                    views++;
                }
            }
        }
        copy.addProperty("upvoted", upvoted);
        copy.addProperty("no_of_upvotes", video.get("no_of_upvotes").getAsInt() + upvotes);
        copy.addProperty("no_of_views", video.get("no_of_views").getAsInt() + views);
        return copy;
    }
}

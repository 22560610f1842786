/*
 * Part of the backend stand-in (see BackendServer): the catalogue read from data.json, and the state
 * each user or device builds up while the server runs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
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

    /** One user's value under key, made by init the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String user, String key, Supplier<T> init) {
        Map<String, Object> values = users.computeIfAbsent(user, u -> new HashMap<>());
        return (T) values.computeIfAbsent(key, k -> init.get());
    }

    /** A new id for something a user makes (a query, an appointment, a profile...). */
    public int nextId() {
        return ids.incrementAndGet();
    }
}

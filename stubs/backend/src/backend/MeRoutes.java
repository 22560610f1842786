/*
 * Part of the backend stand-in (see BackendServer): the user's own profiles (My Details, and the
 * family members booked or asked for) and the content filters (a pregnancy due date, a kid's
 * birthday). Profiles are kept per user under state key "profiles", ppid to profile, whose digest
 * get_digests sends; filters under "filters", type to value.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class MeRoutes {
    /** The fields of a profile as get_uprofiles sends them; the app reads every one. */
    static final String[] FIELDS = {"first_name", "last_name", "email", "mobile_number", "gender", "date_of_birth",
            "relation", "provider", "provider_id", "provider_link"};

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/health_records/add_uprofile", request -> addProfile(store, request));
        server.route("/health_records/get_uprofiles", request -> {
            JsonObject reply = Routes.status(true);
            reply.add("profiles", new Gson().toJsonTree(profiles(store, request.user())));
            return reply;
        });
        server.route("/videos/add_filter", request -> {
            Map<String, String> filters = store.state(request.user(), "filters", LinkedHashMap::new);
            filters.put(request.get("type"), request.get("custom_val"));
            return Routes.status(true);
        });
    }

    static Map<String, JsonObject> profiles(Store store, String user) {
        return store.state(user, "profiles", LinkedHashMap::new);
    }

    /** The profile under ppid, else the user's own ("self") one when relation is "self", else null. */
    static JsonObject kept(Map<String, JsonObject> profiles, String ppid, String relation) {
        JsonObject profile = profiles.get(ppid);
        for (JsonObject kept : profiles.values()) {
            if (profile == null && relation.equals("self") && kept.get("relation").getAsString().equals("self")) {
                profile = kept;
            }
        }
        return profile;
    }

    /**
     * Keeps the profile under its ppid. A ppid the user has no profile under (the app's "0" for a new
     * one) gets a new id, except that a user's own ("self") profile stays one: it keeps its ppid.
     * The reply gives the ppid and the new digest of the user's profiles.
     */
    static JsonObject addProfile(Store store, BackendServer.Request request) {
        Map<String, JsonObject> profiles = profiles(store, request.user());
        JsonObject reply = Routes.status(true);
        synchronized (profiles) {
            JsonObject kept = kept(profiles, request.get("ppid"), request.get("relation"));
            String ppid = kept != null ? kept.get("ppid").getAsString() : "" + store.nextId();
            JsonObject profile = new JsonObject();
            for (String field : FIELDS) {
                profile.addProperty(field, request.get(field));
            }
            profile.addProperty("provider_exists", Boolean.parseBoolean(request.get("provider_exists")));
            profile.addProperty("ppid", ppid);
            profiles.put(ppid, profile);
            reply.addProperty("ppid", Integer.parseInt(ppid));
            reply.addProperty("profiles", Store.digest(profiles));
        }
        return reply;
    }
}

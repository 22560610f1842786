/*
 * Part of the backend stand-in (see BackendServer): the live status a healthcast's watch screen polls.
 */
package backend;

import com.google.gson.JsonObject;

final class HealthcastRoutes {
    static void register(BackendServer server) {
        server.route("/videos/get_healthcast_status", request -> status(server.store, request.get("hcid")));
    }

    /**
     * {status, state, online_users}; a live cast's audience is its catalogue count plus every watch
     * of it logged since (/log/watch, which store.video counts into no_of_views).
     */
    private static JsonObject status(Store store, String id) {
        JsonObject cast = store.find("healthcasts", "id", id), reply = Routes.status(cast != null);
        if (cast != null) {
            String state = cast.get("state").getAsString();
            int watches = store.video(cast, "").get("no_of_views").getAsInt() - cast.get("no_of_views").getAsInt();
            reply.addProperty("state", state);
            reply.addProperty("online_users", state.equals("in_progress") ? cast.get("online_users").getAsInt() + watches : 0);
        }
        return reply;
    }
}

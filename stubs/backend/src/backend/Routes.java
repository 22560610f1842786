/*
 * Part of the backend stand-in (see BackendServer): registers each area's paths.
 */
package backend;

import com.google.gson.JsonObject;

final class Routes {
    static void register(BackendServer server) {
        StartRoutes.register(server);
        FeedRoutes.register(server);
        EntryRoutes.register(server);
        WatchRoutes.register(server);
        AskRoutes.register(server);
        HealthcastRoutes.register(server);
        MeRoutes.register(server);
        BookingRoutes.register(server);
    }

    /** The reply {"status": status}, which the other fields of an answer join. */
    static JsonObject status(boolean status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }
}

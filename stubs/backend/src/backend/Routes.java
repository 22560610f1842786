/*
 * Part of the backend stand-in (see BackendServer): registers each area's paths.
 */
package backend;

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
}

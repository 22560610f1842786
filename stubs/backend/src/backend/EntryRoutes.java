/*
 * Part of the backend stand-in (see BackendServer): what the app sends when it is reached from outside.
 * The push registration of each device (gcm_register: the token the messages go to, with the user and
 * the device's accounts) and the install campaign a device came from (utm_register: the install
 * referrer's parameters). Both are kept per device, the latest replacing the one before.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class EntryRoutes {

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/utility/gcm_register", request -> keep(store, request, "registration"));
        server.route("/utility/utm_register", request -> keep(store, request, "campaign"));
    }

    /** Keeps the request's parameters, less the app version and the device id, as the device's key. */
    private static JsonObject keep(Store store, BackendServer.Request request, String key) {
        Map<String, String> values = store.state(request.get("device_id"), key, HashMap::new);
        synchronized (values) {
            values.clear();
            values.putAll(request.params);
            values.remove("v");
            values.remove("device_id");
        }
        return Routes.status(true);
    }
}

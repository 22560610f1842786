package in.drarerio.user.retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request for the app's backend hosts (the ".example" names written in the code) to the
 * backend that {@link #baseUrl} names: by default the stand-in server of stubs/ on this machine, or the
 * one that the "backend.url" system property gives.
 */
public final class BackendRedirect implements Interceptor {

    public static volatile String baseUrl = System.getProperty("backend.url", "http://localhost:8080");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (url.host().endsWith(".example")) {
            HttpUrl backend = HttpUrl.get(baseUrl);
            url = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}

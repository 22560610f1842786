package in.drarerio.user.retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another backend: when {@link #baseUrl} is set (from the
 * "backend.url" system property, e.g. the stand-in server of stubs/ on this machine), every request is
 * sent to it instead of the host written in the code; unset, the code's URLs stand.
 */
public final class BackendRedirect implements Interceptor {

    public static volatile String baseUrl = System.getProperty("backend.url");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (baseUrl != null) {
            HttpUrl backend = HttpUrl.get(baseUrl);
            url = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}

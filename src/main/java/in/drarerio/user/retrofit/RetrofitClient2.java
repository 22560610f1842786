package in.drarerio.user.retrofit;

import retrofit2.Retrofit;

/**
 * The shared Retrofit for the relative /log/... requests and the widgets' absolute @Url calls. It
 * is built once, on the first call, and reused.
 */
public class RetrofitClient2 {

    private static final String BASE_URL = "https://service.example/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = RetrofitClient.build(BASE_URL);
        }
        return retrofit;
    }
}

package in.drarerio.user.retrofit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit for the booking, profile, OTP and ask-doctor calls. It is built once, on the
 * first call, and reused; absolute @Url requests replace its base URL.
 */
public class RetrofitClient {

    private static final String BASE_URL = "https://clinic-booking.example/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(BASE_URL);
        }
        return retrofit;
    }

    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BackendRedirect())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does by itself only when it runs on Android's VM.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

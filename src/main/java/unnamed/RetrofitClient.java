/*
 * Lazily builds one OkHttp client and one Retrofit instance, with Gson for reply bodies and RxJava
 * 2 Observables for calls, and hands out the single MaidApi proxy they produce.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service for every JSON-RPC call. The server picks the operation from "method" in
 * the body, so all MaidApi methods post to the same endpoint. The client keeps OkHttp's default
 * proxy selection and certificate checks.
 */
public class RetrofitClient {
    /**
     * Package-visible because ShopApi posts raw JSON bodies to it directly; Retrofit rejects a
     * base URL without the trailing slash.
     */
    static final String BASE_URL = "https://api.example/";
    private static RetrofitClient instance;

    private final MaidApi api;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(MaidApi.class);
    }

    /**
     * synchronized makes the null check and construction atomic, so concurrent first callers still
     * share one instance and one connection pool.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Returns the same proxy on every call instead of creating a new one.
     */
    public MaidApi createApi() {
        return api;
    }
}

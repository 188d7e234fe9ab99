/*
 * Lazily builds one process-wide Retrofit ApiService over an OkHttp client that retries failed
 * connections and has a 6-second connect timeout; callers reach it through
 * getInstance().getService().
 */
package app.net.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static ApiClient instance;
    private ApiService service;

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(6, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("http://api.service.example");
        retrofitBuilder.client(httpClient);

        service = retrofitBuilder.build().create(ApiService.class);
    }

    /**
     * Synchronized, so concurrent first calls create only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}

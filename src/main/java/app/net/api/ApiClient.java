package app.net.api;

import f.x;

import i.m;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static ApiClient instance;
    private ApiService service;

    private ApiClient() {
        x.b_2 builder = new x.b_2();
        builder.a(true);
        builder.a(6, TimeUnit.SECONDS);

        x httplient = builder.a();

        m.b_2 retrofitBuilder = new m.b_2();
        retrofitBuilder.a("http://api.service.example");
        retrofitBuilder.a(httplient);

        service = retrofitBuilder.a().a(ApiService.class);
    }

    /**
     * Created lazily; synchronized so concurrent first calls build only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The service is built once in the constructor and shared by every caller.
     */
    public ApiService getService() {
        return service;
    }
}

/*
 * Retrofit endpoint that issues a GET to any given URL and streams the response body.
 */
package app.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 请求指定地址
     *
     * @param url 地址
     */
    @GET
    @Streaming
    retrofit2.Call<ResponseBody> request(@Url String url);
}

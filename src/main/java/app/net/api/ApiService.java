package app.net.api;

import f.d0;

import i.p.d_2;
import i.p.s;
import i.p.t;

/**
 * Requests whatever address the caller passes in per call.
 */
public interface ApiService {

    /**
     * 请求指定地址
     *
     * @param url 地址
     */
    @d_2
    @s
    i.b_2<d0> request(@t String url);
}

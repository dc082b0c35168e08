package com.meldero.basecode.httptools.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie存储器。
 */
public interface CookieStore
{
    /**
     * 向存储器中追加多个Cookie集合。
     */
    void add(HttpUrl uri, List<Cookie> cookies);

    /**
     * 获取存储器中的多个Cookie集合。
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * 获取存储器中所有的Cookies。
     */
    List<Cookie> getCookies();

    /**
     * 删除一个指定的Cookie。
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * 删除所有的Cookie。
     */
    boolean removeAll();
}

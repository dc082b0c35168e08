package com.meldero.basecode.httptools.okhttp.cookie.store;

/**
 * 拥有Cookie存储器。
 */
public interface HasCookieStore
{
    /**
     * 获取Cookie存储器。
     */
    CookieStore getCookieStore();
}

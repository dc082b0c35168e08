/*
 * Keeps cookies in memory, grouped by host and keyed by name, domain and path, and mirrors each
 * host's persistent cookies into one SharedPreferences string. The constructor rebuilds the memory
 * map from the preferences. add and remove rewrite the host's saved entry after each change. get
 * filters out expired cookies and those that don't match the URL. Every public method is
 * synchronized on the instance.
 */
package com.meldero.basecode.httptools.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies per host in memory and in a preference file, so they outlive the process.
 * Expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "cookie_store";
    private final SharedPreferences prefs;
    /**
     * Maps host to (key(cookie) to cookie); the inner maps keep insertion order, so saved lines
     * follow the order in which cookies arrived.
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            // Cookie.parse needs a URL, so one is rebuilt from the stored host; if the host does
            // not parse, all of its lines are dropped.
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            // Each saved line is one cookie's toString(), the Set-Cookie form that Cookie.parse
            // reads back.
            for (String line : String.valueOf(entry.getValue()).split("\n")) {
                Cookie cookie = url == null ? null : Cookie.parse(url, line);
                if (cookie != null) {
                    hostCookies(host).put(key(cookie), cookie);
                }
            }
        }
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new LinkedHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    /**
     * Cookies with the same name but a different domain or path are kept apart; a new cookie with
     * the same key replaces the old one.
     */
    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private void save(String host) {
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : hostCookies(host).values()) {
            // Session cookies are kept in memory only, so they do not outlive the process.
            if (cookie.persistent()) {
                lines.append(cookie).append('\n');
            }
        }
        // apply() writes in the background; the in-memory map is already up to date.
        prefs.edit().putString(host, lines.toString()).apply();
    }

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> list) {
        Map<String, Cookie> map = hostCookies(uri.host());
        for (Cookie cookie : list) {
            // An already expired cookie is not stored; instead it removes any stored cookie with
            // the same key.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                map.remove(key(cookie));
            } else {
                map.put(key(cookie), cookie);
            }
        }
        save(uri.host());
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : hostCookies(uri.host()).values()) {
            // Expired cookies are skipped here but stay in the map.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(uri)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        // Returns every stored cookie, expired ones included, without matching against any URL.
        for (Map<String, Cookie> map : cookies.values()) {
            result.addAll(map.values());
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl uri, Cookie cookie) {
        boolean removed = hostCookies(uri.host()).remove(key(cookie)) != null;
        // Rewrites the host's entry even when nothing was removed.
        save(uri.host());
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
        return true;
    }
}

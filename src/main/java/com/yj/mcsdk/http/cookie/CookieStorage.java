/*
 * Implements OkHttp's CookieJar with a map from host name to cookie list, guarded by this object's
 * lock so saves and loads from different calls don't interleave. Cookies are kept under the exact
 * host of the URL that set them and are offered only to requests for that same host.
 */
package com.yj.mcsdk.http.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * HttpClient's cookies, kept in memory per host while the process lives; expired ones are dropped.
 */
public class CookieStorage implements CookieJar {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        // Keyed by url.host() exactly, so a cookie set by one subdomain is not found for another,
        // whatever its domain attribute.
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        for (Cookie cookie : received) {
            for (Iterator<Cookie> it = stored.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                // A cookie with the same name and path replaces the stored one; when one response
                // carries two such cookies, only the later is kept.
                if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            for (Iterator<Cookie> it = stored.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                // Expired cookies are removed only here, when a request for their host loads them;
                // cookie.matches then checks domain, path and the secure flag.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
        }
        return matching;
    }

    public static class Builder {

        public CookieStorage build() {
            return new CookieStorage();
        }
    }
}

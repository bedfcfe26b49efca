/*
 * A synchronized in-memory cookie list that replaces same-identity cookies on insert and hands out
 * copies.
 */
package com.ralbetec.jalnoren.network.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

/**
 * 内存中的Cookie集合；名称、域名、路径相同的Cookie只保留最新一条
 */
public class SetCookieCache {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                // All earlier matches are removed before the new cookie is appended. A duplicate
                // within newCookies keeps the later one.
                if (sameIdentity(it.next(), cookie)) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    public synchronized List<Cookie> snapshot() {
        return new ArrayList<>(cookies);
    }

    public synchronized void remove(Cookie cookie) {
        cookies.remove(cookie);
    }

    /**
     * Identity also compares the secure and host-only flags, so cookies that differ only in these
     * are kept side by side.
     */
    static boolean sameIdentity(Cookie a, Cookie b) {
        return a.name().equals(b.name()) && a.domain().equals(b.domain()) && a.path().equals(b.path())
                && a.secure() == b.secure() && a.hostOnly() == b.hostOnly();
    }
}

/*
 * Lazily creates one shared holder that caches the "gaid" value in memory and, when the cache is
 * empty, fills it from the key-value store reached through c_2. saveGaid writes only to that
 * store, and setGaid replaces only the cached copy.
 */
package com.com.bytedance.overseas.sdk.b;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.c_2;
import com.bytedance.sdk.openadsdk.core.m_2;

public class GaidHolder {
    private static volatile GaidHolder instance;
    private String gaid;

    private GaidHolder() {
        gaid = "";
    }

    public static GaidHolder getInstance() {
        if (instance == null) {
            synchronized (GaidHolder.class) {
                if (instance == null) {
                    instance = new GaidHolder();
                }
            }
        }
        return instance;
    }

    public String getGaid() {
        // While m_2.c().r("gaid") is false, this returns an empty string and neither reads nor
        // fills the cache.
        if (!m_2.c().r("gaid")) {
            return "";
        }
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        gaid = c_2.a(m_2.a()).b("gaid", "");
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public static void saveGaid(String str) {
        if (!TextUtils.isEmpty(str)) {
            c_2.a(m_2.a()).a("gaid", str);
        }
    }
}

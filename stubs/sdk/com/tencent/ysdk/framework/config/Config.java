// Stand-in for YSDK's configuration: keys a game (or a test) sets, read back with a default.
package com.tencent.ysdk.framework.config;

import java.util.HashMap;
import java.util.Map;

public final class Config {
    public static final Map<String, String> values = new HashMap<>();

    private Config() {
    }

    public static void init() {
    }

    public static String readConfig(String key, String defaultValue) {
        String v = values.get(key);
        return v == null ? defaultValue : v;
    }
}

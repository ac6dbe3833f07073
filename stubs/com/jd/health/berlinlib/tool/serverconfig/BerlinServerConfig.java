// Stand-in for the host app's server config: a value is the setting "{group}.{key}.{field}"
// (system property, else personal-stub.properties).
package com.jd.health.berlinlib.tool.serverconfig;

import com.jd.dh.common.GradleConfig;

public class BerlinServerConfig {

    private static final BerlinServerConfig INSTANCE = new BerlinServerConfig();

    public static BerlinServerConfig getInstance() {
        return INSTANCE;
    }

    /** Null when not configured. */
    public String fetchServerStringConfig(String group, String key, String field) {
        return GradleConfig.setting(group + "." + key + "." + field);
    }

    public int fetchServerIntConfig(String group, String key, String field, int defaultValue) {
        String value = fetchServerStringConfig(group, key, field);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}

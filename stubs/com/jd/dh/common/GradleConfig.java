// Stand-in for the host app's build config: the gateway host is a setting (system property
// personal.host, else personal-stub.properties on the class path), so it reaches StubBackend.
package com.jd.dh.common;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class GradleConfig {

    private static final Properties FILE = new Properties();

    static {
        try {
            FILE.load(new InputStreamReader(GradleConfig.class.getClassLoader()
                    .getResourceAsStream("personal-stub.properties"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("personal-stub.properties not on the class path", e);
        }
    }

    /** Gateway base ending with "/"; StubBackend.start() points it at itself. */
    public static String networkHost = setting("personal.host");

    /** The system property of that name, else the entry of personal-stub.properties. */
    public static String setting(String key) {
        return System.getProperty(key, FILE.getProperty(key));
    }
}

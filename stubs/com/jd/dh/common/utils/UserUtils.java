// Stand-in for the host app's sign-in: the login pin is a setting (system property personal.pin,
// else personal-stub.properties), read on every call.
package com.jd.dh.common.utils;

import com.jd.dh.common.GradleConfig;

public class UserUtils {

    public static LoginHelper getWJLoginHelper() {
        return new LoginHelper();
    }

    public static class LoginHelper {
        public String getPin() {
            return GradleConfig.setting("personal.pin");
        }
    }
}

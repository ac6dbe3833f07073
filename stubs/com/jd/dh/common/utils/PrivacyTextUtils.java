// Stand-in for the host app's agreement text: "read and agree" with tappable agreement titles opened through the host router.
package com.jd.dh.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;

public class PrivacyTextUtils {
    // The host's agreement pages; their real addresses are not known here.
    private static final String SERVICE_URL = "https://agreement.example/service.html";
    private static final String PRIVACY_URL = "https://agreement.example/privacy.html";

    public static SpannableStringBuilder createServiceAgreement(Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        append(context, text, "《服务协议》", SERVICE_URL);
        text.append("和");
        append(context, text, "《隐私政策》", PRIVACY_URL);
        return text;
    }

    private static void append(final Context context, SpannableStringBuilder text, String title, final String url) {
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BerlinOpenApp.getInstance().openApp(context, url);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

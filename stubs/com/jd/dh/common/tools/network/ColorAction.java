// Stand-in for the host app's error action: a ColorCodeException gives its code and msg, any other
// error code -1 and its message; the default handling toasts the message.
package com.jd.dh.common.tools.network;

import android.text.TextUtils;
import com.jd.dh.common.tools.toast.JdToast;
import rx.functions.Action1;

public class ColorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof ColorCodeException) {
            customCall(((ColorCodeException) throwable).getCode(), throwable.getMessage());
        } else {
            customCall(-1, throwable.getMessage());
        }
    }

    public void customCall(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) JdToast.toast(msg);
    }
}

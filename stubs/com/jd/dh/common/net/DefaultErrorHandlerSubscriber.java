// Stand-in for the host app's subscriber: an error goes to onErrorHandler(code, message) and, when
// that does not handle it, is toasted; onErrorCompleted() follows every error.
package com.jd.dh.common.net;

import android.text.TextUtils;
import com.jd.dh.common.tools.network.ColorCodeException;
import com.jd.dh.common.tools.toast.JdToast;
import rx.Observable;
import rx.Subscriber;

public abstract class DefaultErrorHandlerSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (!onErrorHandler(codeOf(e), e.getMessage()) && !TextUtils.isEmpty(e.getMessage())) {
            JdToast.toast(e.getMessage());
        }
        onErrorCompleted();
    }

    /** Returns true when the error is handled, which skips the toast. */
    public boolean onErrorHandler(String code, String message) {
        return false;
    }

    public void onErrorCompleted() {
    }

    /** The gateway code of a ColorCodeException, else "-1". */
    static String codeOf(Throwable e) {
        return e instanceof ColorCodeException ? String.valueOf(((ColorCodeException) e).getCode()) : "-1";
    }

    /**
     * Replays a caught error into onErrorHandler: handled (true) completes empty, otherwise the
     * error goes on to the subscriber.
     */
    public abstract static class SubErrorHandlerOnSubscribe<T> implements Observable.OnSubscribe<T> {

        private final Throwable throwable;

        public SubErrorHandlerOnSubscribe(Throwable throwable) {
            this.throwable = throwable;
        }

        public abstract boolean onErrorHandler(String code, String message);

        @Override
        public void call(Subscriber<? super T> subscriber) {
            if (onErrorHandler(codeOf(throwable), throwable.getMessage())) {
                subscriber.onCompleted();
            } else {
                subscriber.onError(throwable);
            }
        }
    }
}

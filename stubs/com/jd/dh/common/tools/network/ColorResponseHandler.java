// Stand-in for the host app's reply check: passes a successful ColorResponse on, turns a failure
// code into a ColorCodeException.
package com.jd.dh.common.tools.network;

import rx.Observable;
import rx.functions.Func1;

public class ColorResponseHandler<T> implements Func1<ColorResponse<T>, Observable<ColorResponse<T>>> {

    @Override
    public Observable<ColorResponse<T>> call(ColorResponse<T> response) {
        if (response.isSuccess()) return Observable.just(response);
        return Observable.error(new ColorCodeException(response.getCode(), response.getMsg()));
    }
}

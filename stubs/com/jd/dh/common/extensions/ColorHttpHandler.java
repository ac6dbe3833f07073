// Stand-in for the host app's reply unwrapper: a successful ColorResponse gives its data, a failure
// code a ColorCodeException.
package com.jd.dh.common.extensions;

import com.jd.dh.common.tools.network.ColorCodeException;
import com.jd.dh.common.tools.network.ColorResponse;
import rx.Observable;
import rx.functions.Func1;

public class ColorHttpHandler<T> implements Func1<ColorResponse<T>, Observable<T>> {

    @Override
    public Observable<T> call(ColorResponse<T> response) {
        if (response.isSuccess()) return Observable.just(response.getData());
        return Observable.error(new ColorCodeException(response.getCode(), response.getMsg()));
    }
}

// Stand-in for the host app's old gateway: Retrofit services on {personal.host}api/ (paths with a
// leading "/" reach the host root, e.g. the image upload), Gson, RxJava 1, the shared client.
package com.jd.dh.common.net;

import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OldGatewayNetUtil {

    private static final OldGatewayNetUtil INSTANCE = new OldGatewayNetUtil();

    public static OldGatewayNetUtil getInstance() {
        return INSTANCE;
    }

    public <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(GradleConfig.setting("personal.host") + "api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpSettingsUtils.client())
                .build()
                .create(service);
    }
}

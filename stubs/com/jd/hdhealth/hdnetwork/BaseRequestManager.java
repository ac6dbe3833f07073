// Stand-in for the host app's request manager: Retrofit services on {getHost()}api/ with Gson,
// RxJava 1 and the shared client, using the read timeout of getHttpSetting().
package com.jd.hdhealth.hdnetwork;

import com.jd.dh.common.tools.network.HttpSettingsUtils;
import java.util.concurrent.TimeUnit;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRequestManager {

    private final HttpSetting httpSetting = new HttpSetting();

    protected abstract String getHost();

    public HttpSetting getHttpSetting() {
        return httpSetting;
    }

    public <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(getHost() + "api/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(HttpSettingsUtils.client().newBuilder()
                        .readTimeout(httpSetting.readTimeout, TimeUnit.SECONDS).build())
                .build()
                .create(service);
    }

    public static class HttpSetting {
        private int readTimeout = 10;

        /** In seconds. */
        public void setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
        }
    }
}

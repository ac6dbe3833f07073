// Stand-in for the host app's gateway client: a call is POST {personal.host}api/{functionId} with
// the params as a JSON body and the login pin in the "pin" header; the reply is a ColorResponse.
package com.jd.dh.common.tools.network;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.jd.dh.common.GradleConfig;
import com.jd.dh.common.utils.UserUtils;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

public class HttpSettingsUtils {

    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    /** The shared client: adds the login pin header and logs. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        String pin = UserUtils.getWJLoginHelper().getPin();
                        Request.Builder request = chain.request().newBuilder();
                        if (pin != null) request.header("pin", pin);
                        return chain.proceed(request.build());
                    })
                    .addInterceptor(new LogIntercept())
                    .build();
        }
        return client;
    }

    public static <T> Observable<ColorResponse<T>> httpSettingCall(String functionId, Class<T> clazz) {
        return httpSettingCall(functionId, clazz, null);
    }

    public static <T> Observable<ColorResponse<T>> httpSettingCall(String functionId, Class<T> clazz, Map<String, ?> params) {
        return call(functionId, params, Primitives.wrap(clazz));
    }

    /** The two flags are request options of the host's gateway; the stand-in sends every call alike. */
    public static <T> Observable<ColorResponse<T>> httpSettingCall(String functionId, Class<T> clazz, Map<String, ?> params,
                                                                   boolean option1, boolean option2) {
        return httpSettingCall(functionId, clazz, params);
    }

    public static <T> Observable<ColorResponse<List<T>>> httpSettingListCall(String functionId, Class<T> clazz) {
        return httpSettingListCall(functionId, clazz, null);
    }

    public static <T> Observable<ColorResponse<List<T>>> httpSettingListCall(String functionId, Class<T> clazz, Map<String, ?> params) {
        return call(functionId, params, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /** Runs on the subscribing thread; an HTTP failure is an IOException. */
    private static <R> Observable<ColorResponse<R>> call(String functionId, Map<String, ?> params, Type dataType) {
        Type type = TypeToken.getParameterized(ColorResponse.class, dataType).getType();
        return Observable.fromCallable(() -> {
            String body = GSON.toJson(params == null ? new HashMap<String, Object>() : params);
            Request request = new Request.Builder()
                    .url(GradleConfig.setting("personal.host") + "api/" + functionId)
                    .post(RequestBody.create(JSON, body))
                    .build();
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + functionId);
                return GSON.fromJson(response.body().charStream(), type);
            }
        });
    }
}

/*
 * Creates Retrofit implementations of service interfaces. Each `with` call builds a fresh Retrofit
 * with Gson conversion and RxJava call adaptation, but all of them share one OkHttpClient with a
 * five-second connect timeout and a logging interceptor.
 */
package com.jd.dh.personal.network

import com.jd.dh.common.GradleConfig
import com.jd.dh.common.tools.network.LogIntercept
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ImagesHttpUtils {

    companion object {

        /**
         * A getter, so the host is read from GradleConfig on every `with` call rather than cached.
         */
        private val imageUrl: String get() = GradleConfig.networkHost

        private val okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .addInterceptor(LogIntercept())
                .build()

        @JvmStatic
        fun <T> with(serviceClass: Class<T>): T {
            return Retrofit.Builder()
                .baseUrl(imageUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(serviceClass)
        }
    }
}

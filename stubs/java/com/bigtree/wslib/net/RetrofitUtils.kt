// Stand-in for com.bigtree.wslib's net.RetrofitUtils (not served): written from this app's callers.
package com.bigtree.wslib.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitUtils {

    private val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HostInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /** NetConfig.instance.url(), or the system property `stubs.server` when it is set. */
    internal fun baseUrl(): String = System.getProperty("stubs.server") ?: NetConfig.instance.url()

    /** A Retrofit service on the current base address (WsResponse answers, RxJava3 calls, Gson bodies). */
    fun <T> api(clazz: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(WsResponseConverter())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(clazz)
}

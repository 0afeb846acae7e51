// Stand-in for com.bigtree.wslib's net.HostInterceptor (not served): written from this app's callers.
package com.bigtree.wslib.net

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request that carries the header [HEADER] (a host name) to that host's base URL in
 * [HOST_URL]: scheme, host and port are replaced, and the path's base part is swapped for the host's.
 * With the system property `stubs.server` set, every named host goes to that address.
 */
class HostInterceptor : Interceptor {

    companion object {
        const val HEADER = "Ws-Host"

        /** Host name -> base URL, e.g. "techsz" -> "https://example.com/". */
        val HOST_URL = HashMap<String, String>()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val name = request.header(HEADER) ?: return chain.proceed(request)
        val builder = request.newBuilder().removeHeader(HEADER)
        val target = (System.getProperty("stubs.server") ?: HOST_URL[name])?.toHttpUrl()
            ?: return chain.proceed(builder.build())

        val url = request.url
        val baseSegments = RetrofitUtils.baseUrl().toHttpUrl().encodedPathSegments.filter { it.isNotEmpty() }
        val segments = url.encodedPathSegments
        val rest = if (segments.take(baseSegments.size) == baseSegments) segments.drop(baseSegments.size) else segments
        val path = (target.encodedPathSegments.filter { it.isNotEmpty() } + rest).joinToString("/", prefix = "/")
        val newUrl = url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .encodedPath(path)
            .build()
        return chain.proceed(builder.url(newUrl).build())
    }
}

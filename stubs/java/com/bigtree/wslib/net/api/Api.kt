// Stand-in for com.bigtree.wslib's net.api.Api (not served): written from this app's callers.
package com.bigtree.wslib.net.api

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface Api {
    /** Fetches [url] (absolute, or relative to RetrofitUtils' base address). */
    @GET
    fun download(@Url url: String): Observable<ResponseBody>
}

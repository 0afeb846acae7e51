package com.galnevel.camera.model

import com.bigtree.wslib.net.HostInterceptor
import com.bigtree.wslib.net.RetrofitUtils
import com.bigtree.wslib.net.WsResponse
import okhttp3.MultipartBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The cutout service on the "techsz" host that TaskFactory registers. Its answers go through
 * TaskFactory's response converter: success and msg from "status" and "message", data is the
 * "data" object, whose "image" holds the URL of the result PNG.
 */
interface Api {

    /** Uploads [image] (multipart field "image_file") and answers with the cut-out image's URL. */
    @Multipart
    @Headers("${HostInterceptor.HEADER}: techsz")
    @POST("cutout")
    suspend fun cutoutTask(@Part image: MultipartBody.Part): WsResponse

    companion object {
        fun get(): Api = RetrofitUtils.api(Api::class.java)
    }
}

// Stand-in for com.bigtree.wslib's net.WsResponseConverter (not served): written from this app's callers.
package com.bigtree.wslib.net

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Turns a JSON answer into a [WsResponse]: "code", "msg" and "data" by default, then
 * [responseConverterHandle] (given the raw body) sets the fields the app's server names otherwise.
 */
class WsResponseConverter : Converter.Factory() {

    companion object {
        var responseConverterHandle: ((String, WsResponse) -> Unit)? = null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type != WsResponse::class.java) return null
        return Converter<ResponseBody, WsResponse> { body ->
            val raw = body.use { it.string() }
            val jObj = JSONObject(raw)
            val w = WsResponse()
            w.code = JUtils.getJNum(jObj, "code")
            w.isSuccess = 200 == w.code
            w.msg = JUtils.getJStr(jObj, "msg")
            w.data = if (jObj.isNull("data")) null else jObj.get("data")
            responseConverterHandle?.invoke(raw, w)
            w
        }
    }
}

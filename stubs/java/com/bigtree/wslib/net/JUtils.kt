// Stand-in for com.bigtree.wslib's net.JUtils (not served): written from this app's callers.
package com.bigtree.wslib.net

import com.google.gson.Gson
import org.json.JSONObject

object JUtils {

    fun getJNum(obj: JSONObject, key: String): Int = obj.optInt(key)

    fun getJStr(obj: JSONObject, key: String): String =
        if (obj.isNull(key)) "" else obj.optString(key)

    /**
     * Reads [field] of [data] (a JSONObject or JSON text) as [type]; a missing field gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(data: Any?, type: Class<T>, field: String): T {
        val obj = when (data) {
            is JSONObject -> data
            is String -> JSONObject(data)
            else -> null
        }
        if (obj == null || obj.isNull(field)) return null as T
        val value = obj.get(field)
        if (type == String::class.java) return value.toString() as T
        return Gson().fromJson(value.toString(), type)
    }
}

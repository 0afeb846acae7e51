// Stand-in for com.bigtree.wslib's response object of net.WsResponseConverter (not served):
// written from this app's callers (TaskFactory's converter hook, model/Api's answer).
package com.bigtree.wslib.net

/** An answer of the server: [data] is the JSON value of its "data" member (JSONObject, JSONArray, String, Number or null). */
class WsResponse {
    var code = 0
    var isSuccess = false
    val success: Boolean
        get() = isSuccess
    var msg: String = ""
    var data: Any? = null
}

// Stand-in for com.bigtree.wslib's net.ExceptionReason (not served): written from this app's callers.
package com.bigtree.wslib.net

import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Why a request failed, with the message shown to the user. */
enum class ExceptionReason(val msg: String) {
    CONNECT_ERROR("网络连接失败~"),
    CONNECT_TIMEOUT("网络连接超时~"),
    BAD_NETWORK("服务器响应出错~"),
    UNKNOWN_ERROR("下载失败~");

    companion object {
        fun of(e: Throwable): ExceptionReason = when (e) {
            is SocketTimeoutException -> CONNECT_TIMEOUT
            is ConnectException, is UnknownHostException -> CONNECT_ERROR
            is HttpException -> BAD_NETWORK
            else -> UNKNOWN_ERROR
        }
    }
}

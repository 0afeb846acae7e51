// Stand-in for com.bigtree.wslib's net.DownloadObserver (not served): written from this app's callers.
package com.bigtree.wslib.net

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

/** Writes the downloaded body into [file], then calls onResponse(file); failures go to onException. */
abstract class DownloadObserver(private val file: File) : Observer<ResponseBody> {

    abstract fun onResponse(file: File)

    open fun onException(reason: ExceptionReason) {
        Logs.i("DownloadObserver", "${file.name}: ${reason.msg}")
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(body: ResponseBody) {
        try {
            file.parentFile?.mkdirs()
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: IOException) {
            onException(ExceptionReason.UNKNOWN_ERROR)
            return
        }
        onResponse(file)
    }

    override fun onError(e: Throwable) {
        onException(ExceptionReason.of(e))
    }

    override fun onComplete() {}
}

// Stand-in for com.bigtree.wslib's net.PartUtils (not served): written from this app's callers.
package com.bigtree.wslib.net

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.net.URLConnection

object PartUtils {

    /** A form-data part named [name] carrying [file] under its own file name. */
    fun part(name: String, file: File): MultipartBody.Part {
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        return MultipartBody.Part.createFormData(name, file.name, file.asRequestBody(type.toMediaTypeOrNull()))
    }
}

package com.galnevel.camera.utils

/**
 * The signed-in user's id and membership; this app has no sign-in, so they stay empty and false.
 */
object StoreUtils {
    var userAppId = ""
    var synIsMember = false
}

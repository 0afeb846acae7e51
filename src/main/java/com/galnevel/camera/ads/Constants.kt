package com.galnevel.camera.ads

/**
 * SDK settings and app-wide state. The values are placeholders: the SDK stand-in sends its
 * requests to the address in the stubs.server property when that is set.
 */
object Constants {
    const val baseRequestURL = "https://sdk.example.com/"
    const val keyString = "0123456789abcdef"
    const val ivString = "fedcba9876543210"
    const val appKey = "app-key"
    const val appSecret = "app-secret"
    const val appUniqueId = "app-unique-id"
    const val umengAPPKEY = "umeng-app-key"

    //进入后台的时间
    var lastBackgroundTime = 0L

    //是否禁止录屏
    var isScreenRecording = false

    var first = false
    var cityFirst = false

    //关于页图标点击次数
    var number = 0
}

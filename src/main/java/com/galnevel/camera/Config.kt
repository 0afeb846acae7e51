/*
 * Config is the app's single settings object on top of BaseConfig. It registers itself as
 * NetConfig.instance on first use. It works out the platform and channel identifiers from the
 * manifest meta-data. It also keeps two boolean camera preferences, stored through MMKV.
 */
package com.galnevel.camera

import com.bigtree.wslib.BaseConfig
import com.bigtree.wslib.net.MMKVUtils
import com.bigtree.wslib.net.NetConfig
import com.blankj.utilcode.util.MetaDataUtils

object Config : BaseConfig() {

    init {
        // This runs when Config is first referenced, such as when MyApplication passes it to
        // initApp, so NetConfig points at it from then on.
        NetConfig.instance = this
    }


    override fun initData() {
        super.initData()
        // Missing keys default to true. Assigning through the setters writes the loaded value
        // straight back to MMKV.
        saveOriginal = MMKVUtils.bool("saveOriginal", true)
        mirror = MMKVUtils.bool("mirror", true)
    }

    override fun aesKey() = "AES_KEY_16_CHARS"

    override fun aesIv() = "AES_IV_16_CHARS_"

    /**
     * The app id is joined with a per-platform suffix, e.g. platform "oppo" with appId 10043 gives
     * "10043_oppo_OPPO_CHANNEL_KEY". Any platform not listed returns the platform id unchanged.
     */
    override fun channelId(): String {
        return when (platformId()) {
            "huawei" -> "${appId()}_huawei_HUAWEI_CHANNEL_KEY"
            "xiaomi" -> "${appId()}_xiaomi_XIAOMI_CHANNEL_KEY"
            "oppo" -> "${appId()}_oppo_OPPO_CHANNEL_KEY"
            "vivo" -> "${appId()}_vivo_VIVO_CHANNEL_KEY"
            "honor" -> "${appId()}_honor_HONOR_CHANNEL_KEY"
            "applyTreasure" -> "${appId()}_applyTreasure_APPLYTREASURE_CHANNEL_KEY"
            else -> platformId()
        }
    }

    override fun platformId(): String {
        var channelId = MetaDataUtils.getMetaDataInApp("CHANNEL")
        // A meta-data value that contains the text "CHANNEL" is treated as "huawei".
        if (channelId.contains("CHANNEL")) {
            channelId = "huawei"
        }

        return channelId
    }

    /**
     * url
     */
    override fun url() = "http://203.0.113.10:8090/com/example/app/"

    /**
     * appId
     */
    override fun appId() = 10043

    var saveOriginal = true//是否保留原图
        set(value) {
            // The field is updated first and then persisted, so the value in memory and the stored
            // value stay equal after each assignment.
            field = value
            MMKVUtils.put("saveOriginal", value)
        }

    var mirror = true//是否镜像
        set(value) {
            field = value
            MMKVUtils.put("mirror", value)
        }


}

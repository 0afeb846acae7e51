/*
 * Holds the fixed catalogue of photo specifications: task-type codes, four preset lists of
 * PhotoSize entries, and conversions between millimetres and pixels at a fixed 300 dpi. Each
 * preset id is a category base plus a running index, so getSize can choose the right list by
 * integer division before scanning it, while customSize and taskSize build entries on demand
 * instead of taking them from a list.
 */
package com.galnevel.camera.model

import kotlin.math.roundToInt

object Size {
    //自定义
    const val COSTOM = 1

    //智能抠图
    const val CUTOUT = 2

    //换背景
    const val BACKGROUND = 3

    //格式转换
    const val FORMAT = 4

    //图片压缩
    const val COMPRESS = 5

    //拼图
    const val PINTU = 6

    //证件照
    const val PHOTO = 7

    //视频
    const val VIDEO = 8

    /**
     * Bases are 1000 apart so that id / 1000 yields 1 to 4 in getSize; a list can use at most
     * indices 1 to 999, because base + 1000 would already fall into the next category.
     */
    const val REGULAR_BASE = 1000 //常规尺寸
    const val TEST_BASE = 2000 //考试尺寸
    const val ID_BASE = 3000  //证件照尺寸
    const val OTHER_BASE = 4000 //其他尺寸


    //证件照规格
    fun customSize(width: Float, height: Float): PhotoSize {
        // Builds a new entry tagged COSTOM each call, passing both values through unchanged.
        return PhotoSize("自定义尺寸", COSTOM, width, height)
    }

    /**
     * Any code other than BACKGROUND, FORMAT or COMPRESS, including COSTOM, PINTU, PHOTO and
     * VIDEO, falls into the else branch and yields the CUTOUT entry; every result has zero for
     * both dimensions.
     */
    fun taskSize(type: Int): PhotoSize {
        return when (type) {
            BACKGROUND -> {
                PhotoSize("换背景", BACKGROUND, 0f, 0f)
            }
            FORMAT -> {
                PhotoSize("格式转换", FORMAT, 0f, 0f)
            }
            COMPRESS -> {
                PhotoSize("图片压缩", COMPRESS, 0f, 0f)
            }
            else -> {
                //CUTOUT
                PhotoSize("智能抠图", CUTOUT, 0f, 0f)
            }
        }
    }


    /**
     * Integer division picks the list, then a linear scan matches the id field, e.g. 2005 / 1000 =
     * 2 selects testSize and returns its fifth entry; ids below 1000 or from 5000 up, including
     * negatives, hit the else branch and give null.
     */
    fun getSize(id: Int): PhotoSize? {
        when (id / 1000) {
            1 -> {
                regularSize.forEach {
                    if (it.id == id) {
                        return it
                    }
                }
            }
            2 -> {
                testSize.forEach {
                    if (it.id == id) {
                        return it
                    }
                }
            }
            3 -> {
                idCard.forEach {
                    if (it.id == id) {
                        return it
                    }
                }
            }
            4 -> {
                otherSize.forEach {
                    if (it.id == id) {
                        return it
                    }
                }
            }
            else -> {
                return null
            }
        }
        // Reached when the category matched but no entry in it carries the id, e.g. 1013 with only
        // twelve regular entries.
        return null
    }

    /**
     * Lookup compares ids, not positions, so reordering entries does not change what getSize
     * returns.
     */
    val regularSize = listOf<PhotoSize>(
        PhotoSize("一寸", REGULAR_BASE + 1, 25f, 35f),
        PhotoSize("大一寸", REGULAR_BASE + 2, 33f, 48f),
        PhotoSize("二寸照", REGULAR_BASE + 3, 35f, 49f),
        PhotoSize("小一寸", REGULAR_BASE + 4, 22f, 32f),
        PhotoSize("小二寸", REGULAR_BASE + 5, 35f, 45f),
        PhotoSize("大二寸", REGULAR_BASE + 6, 35f, 53f),
        PhotoSize("三寸照", REGULAR_BASE + 7, 55f, 84f),
        PhotoSize("四寸照", REGULAR_BASE + 8, 76f, 102f),
        PhotoSize("五寸照", REGULAR_BASE + 9, 89f, 127f),
        PhotoSize("六寸照", REGULAR_BASE + 10, 102f, 152f),
        PhotoSize("七寸照", REGULAR_BASE + 11, 127f, 178f),
        PhotoSize("八寸照", REGULAR_BASE + 12, 152f, 203f)
    )

    val testSize = listOf<PhotoSize>(
        PhotoSize("国家公务员", TEST_BASE + 1, 35f, 49f),
        PhotoSize("事业单位", TEST_BASE + 2, 25f, 35f),
        PhotoSize("三支一扶", TEST_BASE + 3, 25f, 35f),
        PhotoSize("英语四六级", TEST_BASE + 4, 25f, 35f),
        PhotoSize("托福", TEST_BASE + 5, 25f, 35f),
        PhotoSize("雅思", TEST_BASE + 6, 35f, 48f),
        PhotoSize("研究生考试", TEST_BASE + 7, 45f, 60f),
        PhotoSize("教师资格证", TEST_BASE + 8, 35f, 53f),
        PhotoSize("法考", TEST_BASE + 9, 35f, 53f),
        PhotoSize("普通话水平测试", TEST_BASE + 10, 33f, 48f),
        PhotoSize("全国计算机等级考试", TEST_BASE + 11, 25f, 35f),
        PhotoSize("二级建造师", TEST_BASE + 12, 25f, 35f),
        PhotoSize("税务师考试", TEST_BASE + 13, 25f, 35f),
        PhotoSize("注册会计师", TEST_BASE + 14, 25f, 35f),
        PhotoSize("初高级会计报考", TEST_BASE + 15, 42f, 59f),
        PhotoSize("中介会计职称考试", TEST_BASE + 16, 25f, 35f),
        PhotoSize("高级会计职称考试", TEST_BASE + 17, 25f, 35f),
        PhotoSize("审计资格考试", TEST_BASE + 18, 25f, 35f)
    )

    val idCard = listOf<PhotoSize>(
        PhotoSize("身份证", ID_BASE + 1, 32f, 26f),
        PhotoSize("驾驶证", ID_BASE + 2, 22f, 32f),
        PhotoSize("社保卡", ID_BASE + 3, 26f, 32f),
        PhotoSize("医保卡", ID_BASE + 4, 26f, 32f),
        PhotoSize("护照", ID_BASE + 5, 33f, 48f),
        PhotoSize("签证照", ID_BASE + 6, 35f, 45f),
        PhotoSize("港澳台通行证", ID_BASE + 7, 33f, 48f)
    )
    val otherSize = listOf<PhotoSize>(
        PhotoSize("简历照", OTHER_BASE + 1, 33f, 49f),
        PhotoSize("学籍照片", OTHER_BASE + 2, 25f, 35f),
        PhotoSize("成人高考", OTHER_BASE + 3, 35f, 49f),
        PhotoSize("高考", OTHER_BASE + 4, 41f, 54f),
        PhotoSize("大学生图像信息采集", OTHER_BASE + 5, 24f, 32f)
    )

    /**
     * Fixed resolution: 300 / 25.4 is about 11.811 pixels per millimetre in both conversions.
     */
    private const val xdpi = 300
    /**
     * Rounds to the nearest pixel, e.g. 25 mm gives 295.28, stored as 295, and 35 mm gives 413.39,
     * stored as 413.
     */
    fun mmToPx(mm: Float): Int {
        return ((xdpi / 25.4F) * mm).roundToInt()
    }

    /**
     * Returns an unrounded float, so a round trip drifts: 295 px gives about 24.98 mm, not 25.
     */
    fun pxToMm(px: Int): Float {
        return px / (xdpi / 25.4F)
    }
}

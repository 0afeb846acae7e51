package com.galnevel.camera.model

/**
 * A named photo size. unit 0 means width and height are millimetres (converted by Size.mmToPx);
 * any other unit means pixels.
 */
data class PhotoSize(
    val name: String,
    val id: Int,
    val width: Float,
    val height: Float,
    val unit: Int = 0,
)

package com.galnevel.camera.model

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * One filter choice: its name, its thumbnail (a drawable or mipmap id) and a factory giving a new
 * filter instance on each call.
 */
data class FilterItem(
    val name: String,
    val imgInt: Int,
    val filterCreator: () -> GPUImageFilter,
)

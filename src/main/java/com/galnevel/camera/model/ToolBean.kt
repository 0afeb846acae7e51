/*
 * Immutable tool entry; every field except resId and name has a default.
 */
package com.galnevel.camera.model

data class ToolBean(
    val resId: Int, val name: String, val type: Int = 0,
    val from: String = "", val to: String = "", val taskType: String = ""
)

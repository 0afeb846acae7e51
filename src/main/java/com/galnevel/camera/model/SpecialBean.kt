/*
 * Immutable value pairing a name with string and integer image references.
 */
package com.galnevel.camera.model

data class SpecialBean(val name: String, val img: String, val imgInt: Int)

package com.galnevel.camera.model

/**
 * Plain Int codes; any value outside 0..3 matches no state.
 */
object TaskState {
    const val STATE_WAIT = 0 //等待
    const val STATE_DOING = 1 //进行中
    const val STATE_DONE = 2 //完成
    const val STATE_ERROR = 3 //错误
}

// Stand-in for com.bigtree.wslib's task.Task (not served): written from this app's callers.
package com.bigtree.wslib.task

import android.app.Application

/** A start-up step run by TaskManager; it calls setDone(true) when its work is finished. */
abstract class Task {
    internal var finished = false

    abstract fun doTask(app: Application)

    fun setDone(done: Boolean) {
        finished = done
    }
}

// Stand-in for com.bigtree.wslib's task.TaskManager (not served): written from this app's callers.
package com.bigtree.wslib.task

import com.bigtree.wslib.net.Logs
import com.blankj.utilcode.util.Utils

/** Runs the pre-tasks, then the tasks, in the order they were added, on the calling thread. */
class TaskManager private constructor() {

    companion object {
        fun newInstance() = TaskManager()
    }

    private val preTasks = ArrayList<Task>()
    private val tasks = ArrayList<Task>()

    fun addTask(task: Task) = apply { tasks += task }

    fun addPerTask(task: Task) = apply { preTasks += task }

    fun start() {
        val app = Utils.getApp()
        (preTasks + tasks).forEach {
            it.doTask(app)
            if (!it.finished) Logs.i("TaskManager", "${it.javaClass.simpleName} did not finish")
        }
    }
}

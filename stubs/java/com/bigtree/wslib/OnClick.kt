// Stand-in for com.bigtree.wslib's OnClick annotation (not served): written from this app's callers.
package com.bigtree.wslib

import android.view.View

/** Marks the onClick(View) method that receives the clicks of the views whose ids clickIds() gives. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnClick

/** Sends clicks of the views with ids (looked up by find) to target's @OnClick method. */
internal fun bindOnClick(target: Any, ids: IntArray?, find: (Int) -> View?) {
    if (ids == null || ids.isEmpty()) return
    var c: Class<*>? = target.javaClass
    var method: java.lang.reflect.Method? = null
    while (c != null && method == null) {
        method = c.declaredMethods.firstOrNull {
            it.isAnnotationPresent(OnClick::class.java) && it.parameterTypes.contentEquals(arrayOf(View::class.java))
        }
        c = c.superclass
    }
    val m = method ?: return
    m.isAccessible = true
    for (id in ids) {
        find(id)?.setOnClickListener { v ->
            try {
                m.invoke(target, v)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                throw e.targetException
            }
        }
    }
}

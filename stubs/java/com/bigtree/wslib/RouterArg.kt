// Stand-in for com.bigtree.wslib's RouterArg annotation (not served): written from this app's callers.
package com.bigtree.wslib

import android.os.Bundle

/**
 * Marks a field that BaseActivity fills from the intent extras and BaseFragment from its
 * arguments, under the field's own name. A missing or null value keeps the field's default.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouterArg

/** Sets every @RouterArg field of target (and its superclasses) found in bundle. */
internal fun injectRouterArgs(target: Any, bundle: Bundle?) {
    bundle ?: return
    var c: Class<*>? = target.javaClass
    while (c != null && c != Any::class.java) {
        for (f in c.declaredFields) {
            if (!f.isAnnotationPresent(RouterArg::class.java)) continue
            @Suppress("DEPRECATION")
            val value = bundle.get(f.name) ?: continue
            try {
                f.isAccessible = true
                f.set(target, value)
            } catch (e: IllegalArgumentException) {
                // A value of another type than the field keeps the default.
            }
        }
        c = c.superclass
    }
}

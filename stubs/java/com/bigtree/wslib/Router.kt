// Stand-in for com.bigtree.wslib's Router annotation (not served): written from this app's callers.
package com.bigtree.wslib

/** Names a screen: event is its analytics name, path its route (both only labels here). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Router(val event: String = "", val path: String = "")

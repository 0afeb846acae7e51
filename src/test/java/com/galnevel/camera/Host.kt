package com.galnevel.camera

import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stubs.host.StubServer
import java.time.Duration

/** Lets the app's background work (its threads, the stub server's answers, its timers) reach the main thread. */
fun settle(rounds: Int = 40) {
    repeat(rounds) {
        Thread.sleep(25)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** Settles until [done] holds or [timeoutMs] of real time has passed; answers whether it held. */
fun settleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        if (done()) return true
        settle(1)
    }
    return done()
}

/** Runs [block] and waits until no thread runs code of [classes]; answers what escaped any thread meanwhile. */
fun escapedFrom(vararg classes: String, block: () -> Unit): List<Throwable> {
    val escaped = mutableListOf<Throwable>()
    val old = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped.add(e) }
    try {
        block()
        check(settleUntil(60_000) { Thread.getAllStackTraces().values.none { s -> s.any { f -> classes.any { f.className.contains(it) } } } })
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(old)
    }
    return escaped
}

/** Tests (and the start example) that talk to the stub server extend this: it runs for the whole class. */
abstract class WithStubServer {
    companion object {
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }
}

package com.ralderio

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URI
import java.time.Duration

/**
 * An HTTP server on 127.0.0.1 in place of an outside API: [answer] gets each request's address and
 * body and gives the JSON to send back, with the HTTP [status] set at the time. Point the app at [url]
 * through the setting its client reads.
 */
class LocalServer(answer: (URI, String) -> String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val out = answer(exchange.requestURI, exchange.requestBody.readBytes().decodeToString()).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, out.size.toLong())
            exchange.responseBody.use { it.write(out) }
        }
        start()
    }

    @Volatile var status = 200

    val url = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)
}

/**
 * Runs the main looper, its clock going with the real one, until [done] holds: answers from other
 * threads (servers, image loads) come back through it.
 */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "waited 5 s in vain" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

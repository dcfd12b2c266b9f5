/*
 * Stand-in for the app's object storage (its storage service can't be had here), served by the
 * backend stand-in's HTTP server at the same address: a PUT (or a POST) to an object key, a path
 * whose last part has an extension, stores the bytes sent; a GET answers them back. A picture
 * style suffix ("!350") or an x-oss-process query is answered with the stored bytes as they are:
 * it sizes and blurs nothing.
 */
package com.veldalin.jiuliao.backend

import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ObjectStorage {

    class Stored(val type: String, val bytes: ByteArray)

    /** What was stored, by object key. */
    val objects: MutableMap<String, Stored> = ConcurrentHashMap()

    /** Each GET answered with an object: the path asked (with its style suffix) and the bytes sent. */
    val fetched = CopyOnWriteArrayList<Pair<String, ByteArray>>()

    /** Answers [exchange] when it puts or gets an object; false leaves it to the backend's paths. */
    fun answer(exchange: HttpExchange): Boolean {
        val asked = exchange.requestURI.path.trimStart('/')
        val key = asked.substringBefore('!')
        if (!key.substringAfterLast('/').contains('.')) return false
        when (exchange.requestMethod) {
            "PUT", "POST" -> {
                objects[key] = Stored(exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream", exchange.requestBody.readBytes())
                exchange.sendResponseHeaders(200, -1)
            }
            "GET" -> {
                val stored = objects[key]
                if (stored == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    fetched += asked to stored.bytes
                    exchange.responseHeaders.add("Content-Type", stored.type)
                    exchange.sendResponseHeaders(200, stored.bytes.size.toLong())
                    exchange.responseBody.use { it.write(stored.bytes) }
                }
            }
            else -> return false
        }
        exchange.close()
        return true
    }
}

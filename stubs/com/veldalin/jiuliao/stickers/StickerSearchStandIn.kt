/*
 * Stand-in for the sticker search service that ChatCommonViewModel asks through
 * ShanMengService.search (an outside service that can't be had here): a small HTTP server on
 * 127.0.0.1 that searches the sticker list it ships by keyword and answers the ShanMengBean the app
 * parses (keyword, data: stickers with their thumb). The app reaches it through the setting
 * CommonInit.stickerSearchUrl (system property jiuliao.stickerUrl, default port 8087).
 */
package com.veldalin.jiuliao.stickers

import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.Executors

object StickerSearchStandIn {

    private const val PATH = "/1.0/search"

    /** A sticker of the list: its id, the words it is found by, its size. */
    class Sticker(val id: String, val tags: List<String>, val w: Int, val h: Int)

    /** The sticker list that it ships. */
    val stickers = listOf(
        Sticker("kaixin-1", listOf("开心", "高兴", "快乐"), 240, 240),
        Sticker("kaixin-2", listOf("开心", "哈哈", "笑"), 200, 200),
        Sticker("kaixin-3", listOf("开心", "跳舞"), 240, 180),
        Sticker("nanguo-1", listOf("难过", "伤心", "哭"), 240, 240),
        Sticker("shengqi-1", listOf("生气", "哼"), 200, 200),
        Sticker("wanan-1", listOf("晚安", "睡觉"), 240, 240),
        Sticker("zaoan-1", listOf("早安", "早上好"), 240, 240),
        Sticker("xiexie-1", listOf("谢谢", "感谢"), 200, 200),
        Sticker("jiayou-1", listOf("加油", "努力"), 240, 240),
        Sticker("aini-1", listOf("爱你", "比心", "喜欢"), 240, 240),
        Sticker("baobao-1", listOf("抱抱", "安慰"), 200, 200),
        Sticker("zaijian-1", listOf("再见", "拜拜"), 240, 180)
    )

    /** The keywords asked, in order. */
    val queries: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private var server: HttpServer? = null
    private var url = ""

    /**
     * Starts the server once, on the port of the jiuliao.stickerUrl setting (default 8087), or on
     * [port] when given (0 picks a free one); returns the search URL for CommonInit.stickerSearchUrl.
     */
    @Synchronized
    fun start(port: Int = settingPort()): String {
        server?.let { return url }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { answer(it) }
        s.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "sticker-stand-in").apply { isDaemon = true } }
        s.start()
        server = s
        url = "http://127.0.0.1:${s.address.port}$PATH"
        return url
    }

    /** The stickers that [keyword] finds: a word of theirs holds it, or it holds a word of theirs. */
    private fun search(keyword: String, limit: Int): List<Sticker> =
        stickers.filter { s -> keyword.isNotEmpty() && s.tags.any { it.contains(keyword) || keyword.contains(it) } }.take(limit)

    private fun settingPort(): Int {
        val setting = System.getProperty("jiuliao.stickerUrl") ?: "http://127.0.0.1:8087$PATH"
        return URI(setting).port.takeIf { it > 0 } ?: 80
    }

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestURI.path != PATH) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
        val keyword = query["keyword"] ?: ""
        queries += keyword
        val data = search(keyword, query["limit"]?.toIntOrNull() ?: 20).map {
            val thumb = "https://img.invalid/sticker/${it.id}"
            mapOf("thumb" to mapOf("gif" to "$thumb.gif", "webp" to "$thumb.webp", "w" to it.w, "h" to it.h))
        }
        val bytes = JSON.toJSONString(mapOf("keyword" to keyword, "data" to data)).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/*
 * Stand-in for the app's backend (the real server can't be had here): a small HTTP server on
 * 127.0.0.1 that answers the paths the Retrofit services declare, in the Root envelope the app
 * parses, computed from in-memory state seeded from seed.json.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * One entry to start it in-process: start() returns the base URL that CommonInit.baseUrl takes.
 * Handlers are grouped per service (UserHandlers, HomeHandlers, ...); each group registers its
 * paths in [routes]. A path that no group knows gets the Root error [Codes.NOT_FOUND].
 */
object BackendStandIn {

    private var server: HttpServer? = null
    private var baseUrl: String = ""

    /** The shared state that every handler reads and writes. */
    val store: Store by lazy { Store.seeded() }

    private val routes = Routes()

    init {
        AppHandlers.register(routes)
        UserHandlers.register(routes)
        HomeHandlers.register(routes)
        SocialHandlers.register(routes)
        VoiceRoomHandlers.register(routes)
        MessageHandlers.register(routes)
        FamilyHandlers.register(routes)
        PayHandlers.register(routes)
        AccountHandlers.register(routes)
        LiveHandlers.register(routes)
        SignInHandlers.register(routes)
        DynamicHandlers.register(routes)
        ProfileHandlers.register(routes)
        CallHandlers.register(routes)
        TaskHandlers.register(routes)
        MainHandlers.register(routes)
        DressHandlers.register(routes)
        LevelHandlers.register(routes)
        ReportHandlers.register(routes)
        RecoverHandlers.register(routes)
        ShareHandlers.register(routes)
        MarriageHandlers.register(routes)
        FamilyCreateHandlers.register(routes)
        GiftHandlers.register(routes)
        GiftBagHandlers.register(routes)
        CpClockHandlers.register(routes)
        VideoMatchHandlers.register(routes)
        QuickVoiceHandlers.register(routes)
        MainPushHandlers.register(routes)
        EditInfoHandlers.register(routes)
        GuardHandlers.register(routes)
        FamilyGiftHandlers.register(routes)
        FamilyTabHandlers.register(routes)
        LinkTargetHandlers.register(routes)
        AnonymousVoiceHandlers.register(routes)
        VoiceSignHandlers.register(routes)
        RealNameHandlers.register(routes)
        FamilyChatHandlers.register(routes)
        HeadlineHandlers.register(routes)
        FamilyInviteHandlers.register(routes)
        // after FamilyHandlers and FamilyChatHandlers: it wraps their chat and apply paths
        FamilyManageHandlers.register(routes)
    }

    /**
     * Starts the server once, on the port of the jiuliao.baseUrl setting (default 8086), or on
     * [port] when given (0 picks a free one). Later calls return the running server's URL.
     */
    @Synchronized
    fun start(port: Int = settingPort()): String {
        server?.let { return baseUrl }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { exchange -> answer(exchange) }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The SMS code last issued to [mobile]; the real server would text it. */
    fun lastCode(mobile: String): String? = store.smsCodes[mobile]

    private fun settingPort(): Int {
        val url = System.getProperty("jiuliao.baseUrl") ?: "http://127.0.0.1:8086/"
        return URI(url).port.takeIf { it > 0 } ?: 80
    }

    private fun answer(exchange: HttpExchange) {
        if (ObjectStorage.answer(exchange)) return
        val envelope = try {
            val call = readCall(exchange)
            val handler = routes.find(call.path) ?: throw BusiError(Codes.NOT_FOUND, "no such path: ${call.path}")
            val data = synchronized(store) { handler(call) }
            Envelope.ok(data)
        } catch (e: BusiError) {
            Envelope.error(e.code, e.message ?: "")
        } catch (e: Exception) {
            Envelope.error(Codes.SERVER_ERROR, e.toString())
        }
        val bytes = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun readCall(exchange: HttpExchange): Call {
        val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body = when {
            raw.isBlank() -> JSONObject()
            type.startsWith("application/x-www-form-urlencoded") -> JSONObject().also { o ->
                raw.split('&').filter { it.isNotEmpty() }.forEach {
                    val kv = it.split('=', limit = 2)
                    o[URLDecoder.decode(kv[0], "UTF-8")] = URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
                }
            }
            else -> JSON.parseObject(raw)
        }
        val info = exchange.requestHeaders.getFirst("x-inf")?.let { JSON.parseObject(it) } ?: JSONObject()
        val path = exchange.requestURI.path.trimStart('/')
        val sessionId = info.getString("sessionId") ?: ""
        return Call(path, body, sessionId, store.sessions[sessionId], store)
    }
}

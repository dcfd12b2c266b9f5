/*
 * Stand-in for the app's backend: the app paths (AppService, StatisticService, the app parts of
 * UserService).
 */
package com.veldalin.jiuliao.backend

import java.util.UUID

object AppHandlers {

    fun register(r: Routes) {
        r.on("user/app/online") { c ->
            c.user?.online = true
            mapOf("onlineId" to UUID.randomUUID().toString())
        }
        r.on("user/app/alive") { c ->
            c.user?.online = true
            null
        }
        r.on("user/app/findStartAds") { mapOf("latestStartAdsVersion" to 0, "startAds" to emptyList<Any>()) }
        r.on("user/app/findNews") { mapOf("refreshStartAds" to "False") }
        r.on("user/app/start") { null }
        r.on("user/app/dataStat") { null }
        r.on("user/app/data/report") { null }
        r.on("user/app/saveTeachVideo") { c -> c.me(); null }
        r.on("user/app/checkProtocol") { c ->
            val code = c.string("targetType")
            val signed = (c.store.protocolSigns[c.me().userId to code] ?: 0) >= (c.store.protocolVersions[code] ?: 0)
            mapOf("agreementCode" to code, "sign" to if (signed) "True" else "False")
        }
        r.on("user/app/signProtocol") { c ->
            val code = c.string("agreementCode")
            if (c.string("result") == "True") c.store.protocolSigns[c.me().userId to code] = c.store.protocolVersions[code] ?: 0
            null
        }
        r.on("user/acct/data/updateImToken") { c -> mapOf("imToken" to c.me().imToken) }
        r.on("social/friend/netcall/greenUpload") { c -> c.me(); null }
    }
}

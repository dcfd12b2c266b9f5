/*
 * Stand-in for the app's backend: the report center (ReportService social/friend/relation/report
 * paths). The report screen files a report on a user (report/save, with its chat evidence) or on a
 * post (report/saveProgram, on the post's author), as [ReportHandlers.file] does; the reporter sees it
 * under their reports and may revoke it while it waits, the reported user sees it under the reports
 * on them.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class Report(val reportId: String, val creatorId: Long, val targetId: Long, val reportType: String, val detail: String) {
    /** Wait, then Revoke (by the reporter) or Done (upheld: effect Enable, with its recovery, see RecoverHandlers) */
    var status = "Wait"
    var effect = ""
    var recoverId = 0L
    val createTime: String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
    var pics: List<String> = emptyList()
    /** The post reported, 0 for a report on the user */
    var programId = 0L
    /** The chat evidence: the messages' contents */
    var chats: List<String> = emptyList()
}

object ReportHandlers {

    val reports = ArrayList<Report>()
    private var nextId = 1

    fun register(r: Routes) {
        r.on("social/friend/relation/report/home") { c ->
            val me = c.me()
            mapOf("adList" to emptyList<Any>(), "hasRecover" to RecoverHandlers.recoveries.any { it.report.creatorId == me.userId }, "reportCreatorTag" to false,
                "reportUserTag" to reports.any { it.targetId == me.userId && it.status == "Wait" })
        }
        r.on("social/friend/relation/report/save") { c ->
            val target = c.store.user(c.long("targetuserId"))
            filed(c, target.userId).chats = c.body.getJSONArray("chatList")?.map { (it as JSONObject).getString("content") } ?: emptyList()
            null
        }
        r.on("social/friend/relation/report/saveProgram") { c ->
            val post = c.store.posts.firstOrNull { it.postId == c.long("programId") } ?: throw BusiError(Codes.NOT_FOUND, "动态不存在")
            filed(c, post.userId).programId = post.postId
            null
        }
        r.on("social/friend/relation/report/creator") { c -> page(c) { it.creatorId == c.me().userId } }
        r.on("social/friend/relation/report/user") { c -> page(c) { it.targetId == c.me().userId } }
        r.on("social/friend/relation/report/detail") { c ->
            val me = c.me()
            val report = report(c)
            if (report.creatorId != me.userId && report.targetId != me.userId) throw BusiError(Codes.NOT_FOUND, "举报不存在")
            info(c.store, report)
        }
        r.on("social/friend/relation/report/revoke") { c ->
            val report = report(c)
            if (report.creatorId != c.me().userId) throw BusiError(Codes.NOT_FOUND, "举报不存在")
            if (report.status != "Wait") throw BusiError(Codes.BAD_REQUEST, "该举报已处理，不能撤销")
            report.status = "Revoke"
            null
        }
    }

    /** [creatorId] reports [targetId]. */
    fun file(creatorId: Long, targetId: Long, reportType: String, detail: String): Report = synchronized(reports) {
        Report("R${nextId++}", creatorId, targetId, reportType, detail).also { reports.add(it) }
    }

    /** The report that the signed-in user files on [targetId] with the form's type, reason and pictures. */
    private fun filed(c: Call, targetId: Long): Report {
        val type = c.string("reportTypeValue")
        val reason = c.string("reason")
        if (type.isEmpty() || reason.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "请选择举报类型并填写原因")
        return file(c.me().userId, targetId, type, reason).apply { pics = c.string("pics").split(",").filter { it.isNotEmpty() } }
    }

    private fun report(c: Call): Report = reports.firstOrNull { it.reportId == c.string("reportId") } ?: throw BusiError(Codes.NOT_FOUND, "举报不存在")

    private fun page(c: Call, mine: (Report) -> Boolean): Map<String, Any?> {
        val all = reports.filter(mine).reversed()
        val offset = c.int("offset")
        return mapOf("list" to all.drop(offset).take(20).map { info(c.store, it) }, "hasMore" to (offset + 20 < all.size))
    }

    private fun info(store: Store, r: Report): Map<String, Any?> = mapOf(
        "reportId" to r.reportId, "createTime" to r.createTime, "detail" to r.detail, "reportType" to r.reportType,
        "status" to r.status, "statusName" to when (r.status) { "Wait" -> "待处理"; "Done" -> "已处理"; else -> "已撤销" },
        "statusContent" to when (r.status) { "Wait" -> "平台会尽快核实处理"; "Done" -> "举报属实，已为你追回损失"; else -> "举报已撤销" },
        "effect" to r.effect, "recoverId" to r.recoverId,
        "targetNickName" to store.user(r.targetId).nickname, "targetUserId" to r.targetId, "pics" to r.pics
    )
}

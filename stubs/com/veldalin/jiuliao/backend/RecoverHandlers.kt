/*
 * Stand-in for the app's backend: recoveries after a report (ReportService
 * social/friend/relation/report/recover paths). When the platform upholds a report
 * ([RecoverHandlers.uphold], as its review would), what the reporter lost is recovered for them:
 * the reporter confirms the amount within a day, then beans are credited to their balance and cash
 * is paid out; a bean amount may be appealed instead.
 */
package com.veldalin.jiuliao.backend

import java.text.SimpleDateFormat
import java.util.Date

class Recovery(val id: Long, val report: Report, val recoverType: String, val amount: Long) {
    /** Wait (for the reporter's confirmation), then Credited (BEANS) or PayAmount (CASH), or Appeal */
    var status = "Wait"
    val createTime = System.currentTimeMillis()
    val deadline = createTime + 24 * 3600_000L
    /** "True" when the reporter asked to ban the reported account as well (CASH) */
    var ban: String? = null
    var appealMobile = ""
    var appealReason = 0

    /** The status as of now: a confirmation not made by the deadline has timed out. */
    fun state(): String = if (status == "Wait" && System.currentTimeMillis() > deadline) "TimeOut" else status
}

object RecoverHandlers {

    val recoveries = ArrayList<Recovery>()
    private var nextId = 1L

    private val names = mapOf("Wait" to "待确认", "TimeOut" to "已超时", "Appeal" to "已申诉", "Credited" to "已到账", "PayAmount" to "打款中")
    private val contents = mapOf(
        "Wait" to "平台已为你追回，请确认追回数量", "TimeOut" to "确认已超时", "Appeal" to "申诉已提交，平台会尽快核实",
        "Credited" to "追回已到账", "PayAmount" to "平台会尽快打款"
    )

    fun register(r: Routes) {
        r.on("social/friend/relation/report/recover/list") { c ->
            val all = recoveries.filter { it.report.creatorId == c.me().userId }.reversed()
            val offset = c.int("offset")
            mapOf("list" to all.drop(offset).take(20).map { info(it) }, "hasMore" to (offset + 20 < all.size))
        }
        r.on("social/friend/relation/report/recover/detail") { c -> info(mine(c)) }
        r.on("social/friend/relation/report/recover/confirm") { c ->
            val recovery = mine(c)
            if (recovery.state() != "Wait") throw BusiError(Codes.BAD_REQUEST, "该追回已处理")
            if (recovery.recoverType == "BEANS") {
                c.me().beans += recovery.amount
                recovery.status = "Credited"
            } else {
                recovery.ban = c.body.getString("ban")
                recovery.status = "PayAmount"
            }
            null
        }
        r.on("social/friend/relation/report/recover/appeal") { c ->
            val recovery = mine(c)
            if (recovery.recoverType != "BEANS" || recovery.state() !in listOf("Wait", "TimeOut")) throw BusiError(Codes.BAD_REQUEST, "该追回不能申诉")
            recovery.appealMobile = c.string("mobile")
            recovery.appealReason = c.int("appealReason")
            recovery.status = "Appeal"
            null
        }
    }

    /** The platform upholds [report]: the reporter's loss of [amount] ([recoverType] BEANS or CASH) is recovered. */
    fun uphold(report: Report, recoverType: String, amount: Long): Recovery = synchronized(recoveries) {
        report.status = "Done"
        report.effect = "Enable"
        Recovery(nextId++, report, recoverType, amount).also {
            recoveries.add(it)
            report.recoverId = it.id
        }
    }

    private fun mine(c: Call): Recovery =
        recoveries.firstOrNull { it.id == c.long("id") && it.report.creatorId == c.me().userId } ?: throw BusiError(Codes.NOT_FOUND, "追回不存在")

    private fun info(r: Recovery): Map<String, Any?> {
        val state = r.state()
        return mapOf(
            "id" to r.id, "amount" to r.amount.toString(), "createTimeStr" to SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(r.createTime)),
            "reason" to r.report.reportType, "recoverType" to r.recoverType, "status" to state, "statusName" to names[state],
            "statusContent" to contents[state], "ttl" to if (state == "Wait") (r.deadline - System.currentTimeMillis()) / 1000 else 0L
        )
    }
}

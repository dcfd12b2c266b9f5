/*
 * Stand-in for the app's backend: the voice sign (UserService user/acct/data voicePoints and
 * saveVoice). The prompts to read are its configuration; a saved voice sign waits for review, and the
 * profile editor shows it from EditInfoHandlers' profile.
 */
package com.veldalin.jiuliao.backend

object VoiceSignHandlers {

    /** The prompts a user may read: title to text. */
    private val points = listOf(
        "自我介绍" to "大家好，我喜欢在周末去海边走走，听听风的声音，也希望遇见聊得来的你。",
        "读一首诗" to "面朝大海，春暖花开。从明天起，和每一个亲人通信，告诉他们我的幸福。")

    fun register(r: Routes) {
        r.on("user/acct/data/voicePoints") { c ->
            c.me()
            mapOf("points" to points.map { mapOf("voiceTitle" to it.first, "voiceContent" to it.second) })
        }
        r.on("user/acct/data/saveVoice") { c ->
            val p = EditInfoHandlers.profile(c.me())
            val url = c.string("voiceUrl")
            if (url.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "语音不能为空")
            p.voiceUrl = url
            p.voiceLength = c.int("voiceLength")
            p.voiceStatus = "Wait"
            null
        }
    }
}

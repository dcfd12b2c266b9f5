/*
 * Holds one app-wide instance of each shared view model, so every caller reading a property gets
 * the same object and state. Touching the object at all builds the two eagerly initialised view
 * models, so CommonInit.instance must already hold the app by then.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.viewmodel.AnonymousVoiceViewModel
import com.veldalin.jiuliao.common.viewmodel.ChatRoomUserInfoViewModel
import com.veldalin.jiuliao.common.viewmodel.CommonSendMsgViewModel
import com.veldalin.jiuliao.common.viewmodel.FamilyVoiceRoomViewModel
import com.veldalin.jiuliao.common.viewmodel.HuanQueViewModel
import com.veldalin.jiuliao.common.viewmodel.MessageViewModel
import com.veldalin.jiuliao.common.viewmodel.PhoneCallViewModel
import com.veldalin.jiuliao.common.viewmodel.ShareDataViewModel
import com.veldalin.jiuliao.common.viewmodel.TagManagerViewModel
import com.veldalin.jiuliao.common.viewmodel.VideoMatchViewModel

object HuanViewModelManager {
    /**
     * 唤鹊app的公有viewModel
     */

    val huanQueViewModel = HuanQueViewModel(CommonInit.instance.app)
    /**
     * Built on first read. Kotlin's default lazy is synchronized, so concurrent first reads still
     * produce a single instance.
     */
    val phoneCallViewModel by lazy { PhoneCallViewModel(CommonInit.instance.app) }
    val mAnonymousVoiceViewModel by lazy { AnonymousVoiceViewModel() }
    val familyVoiceRoomViewModel by lazy { FamilyVoiceRoomViewModel() }
    val videoMatchViewModel by lazy { VideoMatchViewModel() }
    /**
     * Created together with the object, unlike its lazy neighbours.
     */
    val tagManagerViewModel = TagManagerViewModel()
    /**
     * Also needs the app from CommonInit, but only when first read.
     */
    val chatRoomUserInfoViewModel by lazy { ChatRoomUserInfoViewModel(CommonInit.instance.app) }
    val messageViewModel by lazy { MessageViewModel() }

    //通聊室发消息
    val commonSendMsgViewModel by lazy { CommonSendMsgViewModel() }

    //和后台共有的数据
    val shareDataViewModel by lazy { ShareDataViewModel(CommonInit.instance.app) }
}

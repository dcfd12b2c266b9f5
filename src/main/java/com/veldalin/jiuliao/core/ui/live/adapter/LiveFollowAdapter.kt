/*
 * Binds followed live rooms into list items and supports paging through LoadMoreModule. Each item
 * gets a local shadow, the online count in a custom font, the room name, the cover image and a
 * living badge.
 */
package com.veldalin.jiuliao.core.ui.live.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.LiveFollowBean
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

/**
 * 关注的直播列表 adapter
 */
class LiveFollowAdapter : BaseQuickAdapter<LiveFollowBean, BaseViewHolder>(R.layout.item_live_follow_list), LoadMoreModule {

    override fun convert(vh: BaseViewHolder, program: LiveFollowBean) {
        vh.run {

            // The shadow comes from a bundled mipmap resource rather than the network.
            getView<SimpleDraweeView>(R.id.bg_shadow).run {
                ImageUtils.loadImageLocal(this, R.mipmap.bg_shadow_home_item)
            }

            //在线人数为0也要显示
            getView<TextView>(R.id.user_count).run {
                show()
                // The count is turned into text directly, so 0 shows as "0".
                text = program.onlineUserNum.toString()
                // The custom number font is applied after the text is set.
                setTFDinCdc2()
            }

            setText(R.id.anchor_nickname, program.programName)
            //显示头像
            program.coverPic.run {
                getView<SimpleDraweeView>(R.id.anchorPicture).run {
                    // The cover is loaded from coverPic as text at 130 by 130.
                    ImageUtils.loadImage(this, program.coverPic.toString(), widthDp = 130f, heightDp = 130f)
                }
            }
            //显示直播间图标
            getView<View>(R.id.llLiving).show()
        }
    }
}

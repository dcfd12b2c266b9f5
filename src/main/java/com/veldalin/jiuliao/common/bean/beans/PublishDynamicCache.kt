/*
 * Holds a draft post: an optional group, a header image, the text and the picked media.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PublishDynamicCache(
        var groupName: String? = null,//圈子名称，可为空
        var groupId: Long? = null,//圈子ID，可为空
        var realHead: String = "",//动态背景实际头图
        var content: String = "",//内容
        var selectList: MutableList<LocalMedia> = mutableListOf()//图片列表
) : Parcelable

/*
 * Holds the data for a quoted item in chat (quote type, post id and type, text, picture, user id),
 * with every field defaulted.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatQuoteInfo(var quoteType: String = ""//引用类型
                         , var postId: Long = 0L
                         , var postType: String = ""
                         , var content: String = ""
                         , var pic: String = ""
                         , var userId: Long = 0L) : Parcelable

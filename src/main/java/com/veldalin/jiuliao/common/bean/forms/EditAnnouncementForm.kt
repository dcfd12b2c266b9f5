package com.veldalin.jiuliao.common.bean.forms

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @param familyId 家族id
 * @param announcement 公告
 */
@Parcelize
data class EditAnnouncementForm(var familyId: Long = 0,
                                var announcement: String = ""
) : Parcelable

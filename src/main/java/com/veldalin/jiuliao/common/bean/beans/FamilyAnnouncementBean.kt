/*
 * Parcelable pair of a family announcement and a management-permission string, both defaulting to
 * empty.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class FamilyAnnouncementBean(
	//家族公告
	var announcement: String = "",
	//家族管理权限
	var manageAuth: String = ""
) : Parcelable

/*
 * Extends FamilyInfo with a heat score, same-province text, shown members and a cover for the home
 * family list. Equality and hashing rest on familyId alone. Parceling writes these fields after
 * the base ones, and CREATOR reads them back in that same order.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

//家族【首页推荐家族列表】
data class HotFamilyInfo(
        var heatScore: Long = 0L,//火爆值
        var heatIconNum: Int = 0,
        var sameProvince: String = "",//和我的当前省份相同，用于显示文字
        var showList: MutableList<FamilyMember> = arrayListOf(),
        var bgPic: String = ""//封面
) : FamilyInfo() {

    /**
     * Two entries with the same familyId are equal even if their heat or members differ, so sets
     * and list lookups treat them as one.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HotFamilyInfo) {
            return this.familyId == other.familyId
        }
        return false
    }

    override fun hashCode(): Int {
        return this.familyId.hashCode()
    }

    override fun toString(): String {
        return "HotFamilyInfo(heatScore=$heatScore, heatIconNum=$heatIconNum, sameProvince=$sameProvince, showList=$showList, bgPic=$bgPic)"
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotFamilyInfo> = object : Parcelable.Creator<HotFamilyInfo> {
            // Reads fields in exactly the order writeToParcel writes them: the FamilyInfo fields
            // first (through its generated CREATOR, which Kotlin code can only reach by
            // reflection), then these, with the member count before the members.
            override fun createFromParcel(source: Parcel): HotFamilyInfo = source.run {
                val base = (FamilyInfo::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(this) as FamilyInfo
                HotFamilyInfo(
                        readLong(),
                        readInt(),
                        readString()!!,
                        ArrayList<FamilyMember>().apply { repeat(readInt()) { this.add(readParcelable<FamilyMember>(FamilyMember::class.java.classLoader)!!) } },
                        readString()!!
                ).apply {
                    // The constructor takes only the subclass fields, so each inherited value is
                    // copied from base one by one.
                    familyId = base.familyId; familyName = base.familyName; familyDesc = base.familyDesc; coverPic = base.coverPic
                    familyLevel = base.familyLevel; memberNum = base.memberNum; onlineNum = base.onlineNum; numText = base.numText
                    chatMemberNum = base.chatMemberNum; canReceiveRedPacket = base.canReceiveRedPacket; action = base.action
                    onlineList = base.onlineList; rankPic = base.rankPic; atMe = base.atMe
                }
            }

            override fun newArray(size: Int): Array<HotFamilyInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Base fields go first. Each write must match a read in createFromParcel in type and order, or
     * every later read gets shifted data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        super.writeToParcel(dest, flags)
        writeLong(heatScore)
        writeInt(heatIconNum)
        writeString(sameProvince)
        // The count tells the reader how many parcelable reads to repeat: three members write 3,
        // then three parcelables.
        writeInt(showList.size)
        showList.forEach { writeParcelable(it, 0) }
        writeString(bgPic)
    }

}

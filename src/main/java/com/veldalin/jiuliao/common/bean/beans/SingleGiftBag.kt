/*
 * Describes a gift bag with its prices, rebate, recharge template id, award list and received
 * text, and writes itself to an Android Parcel by hand. writeToParcel writes the fields in a fixed
 * order, with the award list preceded by its size, and Creator reads them back in that same order,
 * so both must change together. The companion CREATOR field is what Parcelable looks up to rebuild
 * instances.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class SingleGiftBag(
        /**
         * 礼包名称
         */
        var bagName: String = "",
        /**
         * 礼包当前金额
         */
        var currentPrice: String = "",
        /**
         * 礼包原来金额
         */
        var originalPrice: String = "",
        /**
         * 折扣  百分比值
         */
        var rebate: Int = 0,
        /**
         * 折扣对应的图片地址
         */
        var rebatePic: String = "",
        /**
         * 礼包描述
         */
        var recom: String = "",
        /**
         * 充值模版id
         */
        var rechargeTplId: Int = 0,
        /**
         * 礼包说明
         */
        var awardList: MutableList<SingleBagAward> = arrayListOf(),
        /**
         * 已领取
         */
        var received: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(bagName)
            writeString(currentPrice)
            writeString(originalPrice)
            writeInt(rebate)
            writeString(rebatePic)
            writeString(recom)
            writeInt(rechargeTplId)
            // The count goes first so createFromParcel knows how many awards to read; an empty
            // list writes 0 and no items.
            writeInt(awardList.size)
            awardList.forEach {
                // Each award writes itself inline with flags 0 and is read back through
                // SingleBagAward.CREATOR.
                it.writeToParcel(this,0)
            }
            writeString(received)
        }
    }

    class Creator : Parcelable.Creator<SingleGiftBag> {
        override fun createFromParcel(parcel: Parcel): SingleGiftBag {
            // The non-null assertions throw if a string slot holds null; writeToParcel only writes
            // non-null String properties here.
            val bagName = parcel.readString()!!
            val currentPrice = parcel.readString()!!
            val originalPrice = parcel.readString()!!
            val rebate = parcel.readInt()
            val rebatePic = parcel.readString()!!
            val recom = parcel.readString()!!
            val rechargeTplId = parcel.readInt()
            val awardListSize = parcel.readInt()
            val awardList = arrayListOf<SingleBagAward>()
            for (i in 0 until awardListSize){
                val item = SingleBagAward.CREATOR.createFromParcel(parcel)
                awardList.add(item)
            }
            // received comes after the awards, matching the write order; reading it earlier would
            // shift every later value.
            val  received = parcel.readString()!!
            return SingleGiftBag(bagName, currentPrice, originalPrice, rebate, rebatePic, recom, rechargeTplId, awardList, received)
        }

        override fun newArray(size: Int): Array<SingleGiftBag?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleGiftBag> = Creator()
    }

}

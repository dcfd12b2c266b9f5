/*
 * Bundles a ttl value, buy records, gift bags, pay types and a rule URL for passing through a
 * Parcel. Records and bags are written inline through their own writeToParcel and rebuilt through
 * their CREATORs, with no class name stored. Reader and writer must therefore agree on the element
 * types. Field order on both sides is ttl, record count and records, bag count and bags, payTypes,
 * ruleUrl.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class BagInfo(
        var ttl: Int = 0,
        var buyRecord: List<SingleBuyRecord> = ArrayList(),
        var bagList: List<SingleGiftBag> = ArrayList(),
        var payTypes: String = "",
        var ruleUrl: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BagInfo> = object : Parcelable.Creator<BagInfo> {
            override fun createFromParcel(source: Parcel): BagInfo {
                val ttl = source.readInt()
                // Each list is stored as its size followed by each item
                var recordCount = source.readInt()
                val buyRecord = ArrayList<SingleBuyRecord>(recordCount)
                while (recordCount != 0) {
                    // Calls SingleBuyRecord's creator directly to match the inline write, reading
                    // from the current parcel position.
                    buyRecord.add(SingleBuyRecord.CREATOR.createFromParcel(source) as SingleBuyRecord)
                    recordCount--
                }
                // The bag count is read correctly only after every buy record has been consumed,
                // since it follows them in the parcel.
                var bagCount = source.readInt()
                val bagList = ArrayList<SingleGiftBag>(bagCount)
                while (bagCount != 0) {
                    bagList.add(SingleGiftBag.CREATOR.createFromParcel(source) as SingleGiftBag)
                    bagCount--
                }
                return BagInfo(
                        ttl,
                        buyRecord,
                        bagList,
                        source.readString()!!,
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<BagInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ttl)
        dest.writeInt(buyRecord.size)
        for (record in buyRecord) {
            // Written inline with flags 0 rather than through writeParcelable, so no class name
            // comes before each record.
            record.writeToParcel(dest, 0)
        }
        dest.writeInt(bagList.size)
        for (bag in bagList) {
            bag.writeToParcel(dest, 0)
        }
        dest.writeString(payTypes)
        dest.writeString(ruleUrl)
    }
}

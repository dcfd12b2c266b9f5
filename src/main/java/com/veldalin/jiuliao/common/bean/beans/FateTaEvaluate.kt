/*
 * Evaluation result holding a description and a type, made Parcelable by hand so it can be passed
 * between Android components.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class FateTaEvaluate(
        var resultDesc: String = "", var resultType: String = ""):Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: description first, then
        // type.
        dest.writeString(this.resultDesc)
        dest.writeString(this.resultType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FateTaEvaluate> = object : Parcelable.Creator<FateTaEvaluate> {
            // A null string read back becomes empty.
            override fun createFromParcel(source: Parcel): FateTaEvaluate = FateTaEvaluate(source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int): Array<FateTaEvaluate?> = arrayOfNulls(size)
        }
    }

}

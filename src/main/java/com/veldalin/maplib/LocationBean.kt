package com.veldalin.maplib

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One location fix: the point and the province, city and district it lies in.
 */
@Parcelize
data class LocationBean(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var province: String? = null,
        var city: String? = null,
        var district: String? = null
) : Parcelable

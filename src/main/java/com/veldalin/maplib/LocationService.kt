package com.veldalin.maplib

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

/**
 * Gives one location fix per start to the registered listener, on the main thread. The fix is
 * [fix] when set; otherwise it is the first place of the AMap place list. After stop a pending fix
 * is dropped.
 */
class LocationService(private val context: Context) {

    companion object {
        /**
         * The location this device reports; null reports the first place of the AMap place list.
         */
        var fix: LocationBean? = null
    }

    private var listener: MapListener? = null
    private var started = false

    fun registerListener(listener: MapListener) {
        this.listener = listener
    }

    fun unregisterListener() {
        listener = null
    }

    fun start() {
        started = true
        val setFix = fix
        if (setFix != null) {
            Handler(Looper.getMainLooper()).post { report(setFix) }
            return
        }
        val query = PoiSearch.Query("", "", "")
        query.setPageSize(1)
        val search = PoiSearch(context, query)
        search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {
                val poi = result?.pois?.firstOrNull()
                if (poi == null) {
                    if (started) listener?.GetLocationFault(code)
                    return
                }
                val point = poi.latLonPoint
                report(LocationBean(point.latitude, point.longitude, poi.provinceName, poi.cityName, poi.adName))
            }

            override fun onPoiItemSearched(item: PoiItem?, code: Int) {
            }
        })
        search.searchPOIAsyn()
    }

    fun stop() {
        started = false
    }

    private fun report(location: LocationBean) {
        if (started) listener?.GetLocationSuccess(location)
    }
}

/*
 * Runs nearby point-of-interest searches through the AMap SDK around a given location and
 * publishes the results as LiveData. Both methods search a 2000 m radius and ask for the first
 * page of up to 20 results. queryLocationPre searches with an empty keyword and writes to
 * poiResultData1. queryLocation searches with a keyword and writes to poiResultData2. Results
 * arrive later through a listener, so observers of each LiveData only see the output of their own
 * method.
 */
package com.veldalin.jiuliao.core.ui.publish

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.maplib.LocationBean

class LocationQueryViewModel : BaseViewModel() {

    /**
     * Default keyword for queryLocation: category names joined by "|", passed as the query
     * keyword.
     */
    private val defaultKey = "餐饮服务|公司企业|住宿服务|购物服务|生活服务|体育休闲服务|风景名胜|科教文化服务|交通设施服务|商务住宅|地名地址信息|公共设施"

    /**
     * Set only by queryLocationPre. It stays empty until the first successful search.
     */
    val poiResultData1: MutableLiveData<MutableList<PoiItem>> by lazy {
        MutableLiveData<MutableList<PoiItem>>()
    }

    /**
     * Set only by queryLocation, so the two searches never overwrite each other's results.
     */
    val poiResultData2: MutableLiveData<MutableList<PoiItem>> by lazy {
        MutableLiveData<MutableList<PoiItem>>()
    }

    /**
     * 通过位置检索POI
     */
    fun queryLocationPre(
        latLng: LocationBean, activity: Activity
    ) {
        var query = PoiSearch.Query("", "", "") //第二个参数放POI类型,第三个放城市，这里没用
        query.setPageSize(20) //设置每页最多返回多少条poiItem
        query.setPageNum(0) //设置查询页码


        val location = latLng
        val poiSearch = PoiSearch(activity, query)
        poiSearch.setBound(
            PoiSearch.SearchBound(LatLonPoint(location.latitude, location.longitude), 2000)
        );//设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

            }

            override fun onPoiSearched(result: PoiResult?, code: Int) {
                // 1000 is the AMap success code. Any other code, or a null result, leaves the
                // LiveData unchanged.
                if (code == 1000 && result != null) {
                    poiResultData1.value = result.pois
                }
            }

        })
        // Returns at once. Each call builds a new PoiSearch, so overlapping calls post their
        // results in whatever order the searches finish.
        poiSearch.searchPOIAsyn()
    }

    /**
     * 通过位置检索POI
     */
    fun queryLocation(
        keyword: String = defaultKey,
        latLng: LocationBean, activity: Activity
    ) {
        var query = PoiSearch.Query(keyword, "", "") //第二个参数放POI类型,第三个放城市，这里没用
        query.setPageSize(20) //设置每页最多返回多少条poiItem
        query.setPageNum(0) //设置查询页码


        val location = latLng
        val poiSearch = PoiSearch(activity, query)
        poiSearch.setBound(
            PoiSearch.SearchBound(LatLonPoint(location.latitude, location.longitude), 2000)
        );//设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

            }

            override fun onPoiSearched(result: PoiResult?, code: Int) {
                if (code == 1000 && result != null) {
                    poiResultData2.value = result.pois
                }
            }

        })
        poiSearch.searchPOIAsyn()
    }
}

/*
 * Declares the home-screen Retrofit endpoints as suspend functions: nearby, recommended and
 * new-user lists, home info, headline marquee strings, search-filter read and save, and "no feel"
 * or "like" feedback on a user. Every list call takes a NearbyForm and differs only in path and
 * result wrapper. nearby and newUser return HomeNearbyListData and recommend returns
 * HomeRecommendListData, while nearbyV2, newUserV2 and recommended return HomeNearbyListData2.
 * saveSearchConfig posts the same HomeFilterData type that searchConfig returns, so a fetched
 * config can be edited and sent back. Calls without input default to an empty VoidForm body.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.EldHomeInfo
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.HomeFilterData
import com.veldalin.jiuliao.common.bean.beans.HomeNearbyListData
import com.veldalin.jiuliao.common.bean.beans.HomeNearbyListData2
import com.veldalin.jiuliao.common.bean.beans.HomeRecommendListData
import com.veldalin.jiuliao.common.bean.forms.FeelLikeForm
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.NearbyForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 首页相关接口
 */

interface HomeService {
    /**
     * 查询附近的人
     */
    @POST("social/friend/home/nearby")
    suspend fun getEldNearBy(@Body form: NearbyForm): Root<HomeNearbyListData<EldUserInfo>>

    /**
     * Takes the same NearbyForm as getEldNearBy, but the result is parsed as HomeNearbyListData2,
     * so a caller switching between the two must handle the other wrapper type.
     */
    @POST("social/friend/home/nearbyV2")
    suspend fun getEldNearByV2(@Body form: NearbyForm): Root<HomeNearbyListData2<EldUserInfo>>


    /**
     *
     * 获取混合列表--随机  主播和用户都有的
     */
    @POST("social/friend/home/recommend")
    suspend fun getEldRecommend(@Body form: NearbyForm): Root<HomeRecommendListData<EldUserInfo>>


    /**
     * 获取新人列表-男神女神都在这
     */
    @POST("social/friend/home/newUser")
    suspend fun getNewUserList(@Body form: NearbyForm): Root<HomeNearbyListData<EldUserInfo>>

    /**
     * 获取推荐新人列表
     */
    @POST("social/friend/home/newUserV2")
    suspend fun getNewUserListV2(@Body form: NearbyForm): Root<HomeNearbyListData2<EldUserInfo>>

    /**
     *
     * 获取混合列表--随机  主播和用户都有的
     */
    @POST("social/friend/home/recommended")
    suspend fun getRecommendedList(@Body form: NearbyForm): Root<HomeNearbyListData2<EldUserInfo>>


    /**
     * 获取用户信息
     */
    @POST("social/friend/home/info")
    suspend fun eldHomeInfo(@Body form: VoidForm = VoidForm()): Root<EldHomeInfo>


    /**
     * 顶部跑马灯数据
     */
    @POST("social/friend/home/headlineMsgList")
    suspend fun headlineMsgList(@Body form: VoidForm = VoidForm()): Root<List<String>>


    /**
     * 获取首页搜条件
     */
    @POST("social/friend/home/searchConfig")
    suspend fun searchConfig(@Body form: VoidForm = VoidForm()): Root<HomeFilterData>

    /**
     * 设置首页搜索条件
     */
    @POST("social/friend/home/saveSearchConfig")
    suspend fun saveSearchConfig(@Body form: HomeFilterData): Root<VoidResult>

    /**
     * 无感
     */
    @POST("social/friend/home/noFeel")
    suspend fun noFeel(@Body form: FriendIdForm): Root<VoidResult>


    /**
     * 感觉如何
     */
    @POST("social/friend/home/like")
    suspend fun like(@Body form: FeelLikeForm): Root<VoidResult>
}

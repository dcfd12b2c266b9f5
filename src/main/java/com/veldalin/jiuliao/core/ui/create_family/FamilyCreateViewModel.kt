/*
 * Backs a screen for creating or editing a family: it loads the family's editable details, sends
 * create and edit requests, and serves a hometown city list, each result published on its own
 * LiveData for the view to observe. When a cover picture path is given, the picture is first sent
 * through OssUpLoadManager, and the form is built with the returned path and submitted from the
 * upload callback. Upload failures and request errors become error values on the same LiveData
 * that carries success, so the view watches one stream per operation. The hometown list is fetched
 * once and then replayed from memory.
 */
package com.veldalin.jiuliao.core.ui.create_family

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.EditHomeTownBean
import com.veldalin.jiuliao.common.bean.beans.FamilyEditInfo
import com.veldalin.jiuliao.common.bean.forms.FamilyCreateApplyForm
import com.veldalin.jiuliao.common.bean.forms.FamilyEditForm
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.forms.HomeTownVersionForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.maplib.LocationBean
import kotlinx.coroutines.launch

/**
 * 家族创建页面ViewModel
 *
 */
class FamilyCreateViewModel : BaseViewModel() {

    /**
     * Created lazily, so no service object is built until a request first needs it.
     */
    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }
    /**
     * 用户相关service
     * 主要用来获取家乡信息
     */
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }

    /**
     * 家族详情信息
     */
    val familyInfo: MutableLiveData<ReactiveData<FamilyEditInfo>> by lazy { MutableLiveData<ReactiveData<FamilyEditInfo>>() }

    /**
     * 家族创建结果
     */
    val familyCreateResult: MutableLiveData<ReactiveData<VoidResult>> by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    /**
     * 家族编辑结果
     */
    val familyUpdateResult: MutableLiveData<ReactiveData<VoidResult>> by lazy { MutableLiveData<ReactiveData<VoidResult>>() }


    /**
     * 获取家乡信息，【城市数据】
     */
    val homeTownData by lazy { MutableLiveData<EditHomeTownBean>() }

    /**
     * 查询编辑框内需要默认的数据
     * @param id 编辑状态下家族Id
     */
    fun queryData(id: Long, queryType: QueryType = QueryType.INIT) {
        viewModelScope.launch {

            // The loading indicator is shown only for the INIT query type; any other type, such as
            // a refresh, runs without it.
            request({
                val familyInitInfo = socialService.familyInitInfo(FamilyIdForm(id)).dataConvert()
                // Success replaces the whole value, so observers receive the full edit info in one
                // update.
                familyInfo.value = familyInitInfo.convertRtData()
            }, {
                familyInfo.value = it.convertError()
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * 上传文件到oss
     * @param media 本地路径
     */
    private fun uploadPic(media: String, callback: OssUpLoadManager.FileUploadCallback) {
        // Returns before the upload ends; the outcome reaches the caller only through the
        // callback's onResult.
        OssUpLoadManager.uploadFile(media, "user/voice", callback)
    }

    /**
     * A null coverPic sends the form at once; otherwise the picture is uploaded first and the
     * request is made from the callback with the uploaded path in place of the local one.
     */
    fun familyCreate(
        familyName: String? = null,
        familyDesc: String? = null,
        coverPic: String? = null,
        cityId: Int? = null,
        location: LocationBean? = null
    ) {
        // Only null skips the upload here; an empty string still goes to uploadPic, whereas
        // familyUpdate treats null and empty alike.
        if (coverPic == null) {
            familyCreate(
                FamilyCreateApplyForm(
                    familyName = familyName,
                    familyDesc = familyDesc,
                    coverPic = coverPic,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    province = location?.province,
                    city = location?.city,
                    district = location?.district,
                    cityId = cityId
                )
            )
        } else {
            uploadPic(coverPic, object : OssUpLoadManager.FileUploadCallback {
                override fun onProgress(currentSize: Long, totalSize: Long) {
                    // Progress is only logged; nothing is posted to the view until onResult.
                    logger(this, "上传进度：${currentSize}/${totalSize}")

                }

                override fun onResult(code: Int, imgPath: String?) {
                    // Success needs both code 1 and a non-null path; any other code, or code 1
                    // with no path, takes the failure branch.
                    if (code == 1 && imgPath != null) {
                        logger(this, "图片上传oss成功结果的：$imgPath")
                        familyCreate(
                            FamilyCreateApplyForm(
                                familyName = familyName,
                                familyDesc = familyDesc,
                                coverPic = imgPath,
                                latitude = location?.latitude,
                                longitude = location?.longitude,
                                province = location?.province,
                                city = location?.city,
                                district = location?.district,
                                cityId = cityId
                            )
                        )
                    } else {
                        // 上传失败，直接给出提示
                        ToastUtils.show("上传失败，请稍后重试")
                        // Posted on the same LiveData as the create request, so the view handles
                        // upload and request failures in one observer.
                        familyCreateResult.value = Exception("上传失败").convertError()
                    }
                }
            })
        }
    }

    /**
     * Both outcomes of the request land in familyCreateResult, success through convertRtData and
     * failure through convertError.
     */
    private fun familyCreate(form: FamilyCreateApplyForm) {
        viewModelScope.launch {

            request({
                val familyCreate = socialService.familyCreate(form).dataConvert()
                familyCreateResult.value = familyCreate.convertRtData()

            }, {
                familyCreateResult.value = it.convertError()
            })
        }
    }


    /**
     * 家族：编辑修改相关资料
     * @param familyId Long 家族Id
     * @param familyName String? 家族名称
     * @param familyDesc String? 家族简介
     * @param coverPic String? 家族封面
     */
    fun familyUpdate(familyId: Long, familyName: String? = null, familyDesc: String? = null, coverPic: String?) {
        if (coverPic.isNullOrEmpty()) {
            // No new cover was picked, so the form carries null for the picture.
            familyUpdate(FamilyEditForm(familyId, familyName, familyDesc, null))
        } else {
            uploadPic(coverPic, object : OssUpLoadManager.FileUploadCallback {
                override fun onProgress(currentSize: Long, totalSize: Long) {
                    logger(this, "上传进度：${currentSize}/${totalSize}")

                }

                override fun onResult(code: Int, imgPath: String?) {
                    if (code == 1 && imgPath != null) {
                        logger(this, "图片上传oss成功结果的：$imgPath")
                        // The remote path from the upload, not the local file path, goes into the
                        // edit form.
                        familyUpdate(FamilyEditForm(familyId, familyName, familyDesc, imgPath))
                    } else {
                        // 上传失败，直接给出提示
                        ToastUtils.show("上传失败，请稍后重试")
                        // Mirrors the create flow: the upload failure appears on
                        // familyUpdateResult like a failed request.
                        familyUpdateResult.value = Exception("上传失败").convertError()
                    }
                }
            })
        }
    }

    /**
     * 执行编辑
     */
    fun familyUpdate(form: FamilyEditForm){
        // Public, so a caller holding a ready FamilyEditForm can skip the upload step; either
        // outcome is posted to familyUpdateResult.
        viewModelScope.launch {

            request({
                val familyCreate = socialService.familyEdit(form).dataConvert()
                familyUpdateResult.value = familyCreate.convertRtData()

            }, {
                familyUpdateResult.value = it.convertError()
            })
        }
    }

    /**
     * 家乡：获取家乡城市列表数据
     * 主要用来获取 修改个人信息时，选择家乡信息
     */
    fun queryHomeTownInfo() {
        if (homeTownData.value != null) {
            //重新赋值。触发observe，好让View层获得数据
            homeTownData.value = homeTownData.value
            // Without this return a cached list would be fetched from the network again.
            return
        }

        viewModelScope.launch {
            // The error block is empty, so a failed fetch leaves homeTownData null and the next
            // call tries the network again.
            request({
                // A stored version of 0, which is also what a missing key yields, selects the
                // no-argument form; any other value is sent as the version already held.
                val userPermanentStorage = SharedPreferencesUtils.getInt("Province_City_Version", 0)
                userService.initHomeTown(
                    if (userPermanentStorage == 0) HomeTownVersionForm() else HomeTownVersionForm(
                        userPermanentStorage
                    )
                ).dataConvert().let { data ->
                    homeTownData.value = data
                }

            }, {
            })

        }
    }

}

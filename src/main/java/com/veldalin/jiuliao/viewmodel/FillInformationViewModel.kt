/*
 * Runs a profile-filling screen. It fetches random nicknames, checks a chosen nickname, uploads an
 * avatar to OSS and sends profile or card updates, and it publishes each outcome through LiveData
 * fields that the screen observes. Every network call runs in viewModelScope through request(...),
 * and the success blocks copy the server's values into SessionUtils. checkNickName sends a card
 * update only when headerPicData already holds an uploaded avatar URL, so uploadHead has to
 * succeed first for that chain to happen.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.forms.NicknameForm
import com.veldalin.jiuliao.common.bean.forms.SexForm
import com.veldalin.jiuliao.common.bean.forms.UpdateInformationForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.LoginStatusUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.support.LoginManager
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FillInformationViewModel : BaseViewModel() {

    companion object {
        //第一次填写资料
        public const val FIRST = "FIRST"
        //修改资料
        public const val SECOND = "SECOND"

    }
    var nicknameChange = false

    var nicknameManual = false
    var nicknameManualFemale = false

    /**
     * Created on first access and shared by every request method below.
     */
    internal val userService: UserService by lazy { Requests.create(UserService::class.java) }

    val currentStatus: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 更新是否成功
     */
    val updateSuccessFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 获取随机昵称
     */
    val nicknameData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 男生随机昵称
     */
    val nicknameDataMale: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 美女随机昵称
     */
    val nicknameDataFemale: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 打开头像Flag
     */
    val openPicFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 上传后的头像地址
     */
    val headerPicData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 获取随机昵称 sex配置
     */
    val sexData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 正式的性别值数据
     */
    val certainSexData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * 生日
     */
    val birthdayData: MutableLiveData<Date> by lazy { MutableLiveData<Date>() }

    //上传头像失败时置空的头像状态
    val uploadHeadState: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * 更新昵称是否能用。
     */
    val nicknameEnable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 登录状态
     */
    val loginStatus: LiveData<Boolean> by lazy { LoginStatusUtils.getLoginStatus() }

    /**
     * Set by updateInformation: true after a successful update and false in its failure callback.
     * updateSuccessFlag is set separately, and only by updateCard when it succeeds.
     */
    val updateSuccess: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 是否需要立即完善资料。
     */
    val completeNow: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Builds one UpdateInformationForm from the arguments. On success it writes the session values
     * before setting updateSuccess, so an observer reacting to true reads the new nickname, avatar
     * and sex. The default home tab is stored last.
     */
    fun updateInformation(headerPic: String? = null,
        sex: String,
        nickname: String,
        code: String? = null,
        birthday: String? = null) {
        viewModelScope.launch {
            request({
                val resultBean = userService.updateInformation(
                        UpdateInformationForm(
                                nickname = nickname,
                                sex = sex,
                                vcode = code,
                                headPic = headerPic,
                                birthday = birthday
                        )
                ).dataConvert()

                SessionUtils.nickName = nickname
                // A null avatar is stored as an empty string, not kept as null.
                SessionUtils.headerPic = headerPic ?: ""
                // Sex and the IM token change the session only when the server returns them
                // non-empty. An empty value keeps whatever the session already had.
                if (resultBean.sex.isNotEmpty()) {
                    SessionUtils.sex = resultBean.sex
                    // Only the exact value "Female" sets this preference, and nothing here ever
                    // sets it back to false.
                    if (resultBean.sex == "Female") {
                        //是女用户，设置开始显示活动入口
                        SPUtils.commitBoolean("SHOW_FEMALE_ACTIVITY",
                            true)
                    }

                }
                if (resultBean.imToken.isNotEmpty()) {
                    SessionUtils.rongImToken = resultBean.imToken
                }

                LoginManager.loginSuccessComplete()
                updateSuccess.value = true
                StorageHelper.defaultHomeTab = resultBean.defaultTabIndex
            }, {
                updateSuccess.value = false
            }, { })
        }
    }

    /**
     * Uploads the single file under "user/head". A callback code of 1 means success, and only the
     * first returned URL goes into headerPicData. If that URL list is null or empty, nothing is
     * emitted.
     */
    fun uploadHead(path: String) {
        val list = arrayListOf(path)
        OssUpLoadManager.uploadFiles(list, "user/head") { code, fileUrls ->
            if (code == 1) {
                logger("头像上传oss成功：" + fileUrls)
                fileUrls?.firstOrNull()?.apply {
                    headerPicData.value = this
                }
            } else {
                // Any code other than 1 emits null so the screen can clear its avatar state.
                uploadHeadState.value = null
            }
        }
    }


    /**
     * Resets nicknameChange, then asks the server whether the name is allowed. No failure callback
     * is passed, so a rejected name leaves nicknameEnable unchanged.
     */
    fun checkNickName(chickName: String) {
        nicknameChange = false
        viewModelScope.launch {
            request({
                userService.checkNickName(NicknameForm(chickName)).dataConvert()

                nicknameEnable.value = true
                //昵称可用且已有头像时，立即更新资料卡。
                val form = UpdateInformationForm()
                // When no avatar has been uploaded yet, headerPicData is null and no card update
                // is sent. For example, a name can pass the check before uploadHead finishes, and
                // then only nicknameEnable changes.
                headerPicData.value?.apply {
                    form.headPic = this
                    form.nickname = chickName
                    updateCard(form)
                }
            })
        }
    }

    /**
     * On success the session takes the nickname and headPic that the server returns, not the
     * values in the form. It also posts a PayResultEvent with PAY_SUCCESS and an empty string to
     * mark the profile as done.
     */
    fun updateCard(form: UpdateInformationForm) {
        viewModelScope.launch {
            request({
                val response = userService.updateCard(form).dataConvert()
                SessionUtils.nickName = response.nickname
                SessionUtils.headerPic = response.headPic
                updateSuccessFlag.value = true
                //填写个人资料完成,发送结果事件
                EventBus.getDefault().post(PayResultEvent(PayResult.PAY_SUCCESS, ""))
            })

        }
    }

    /**
     * @param sex Female/Male 女／男
     */
    fun getRandomNickname(sex: String = "Male", isFirst: Boolean = false) {
        viewModelScope.launch {
            request({

                val nickNameBean = userService.getRandomNickName(
                    SexForm(
                        sex
                    )
                ).dataConvert()

                // Only "Male" or "Female" fill a gender-specific field. For any other sex value,
                // only nicknameData can change.
                when (sex) {
                    "Male" -> {
                        nicknameDataMale.value = nickNameBean.nickname
                    }
                    "Female" -> {
                        nicknameDataFemale.value = nickNameBean.nickname
                    }
                }
                // When isFirst is true the shared field is skipped. For example,
                // getRandomNickname("Female", true) fills only nicknameDataFemale.
                if(!isFirst) {
                    nicknameData.value = nickNameBean.nickname
                }

            }, {  })
        }
    }

}

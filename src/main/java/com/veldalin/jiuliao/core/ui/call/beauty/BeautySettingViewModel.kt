/*
 * Holds the option lists for the call beauty panel (makeup styles, basic skin settings, face
 * shaping, filters and stickers) as lazily built BeautyItemBean lists, and sends selections to the
 * shared PreprocessorSenseTime. Each selection method sets isSel on the matching list entry and
 * clears it on the others, stores the slider value in preValue on a 0–100 scale, calls the
 * preprocessor with a 0–1 strength, and saves the choice to SPUtils under BEAUTY_WHOLE,
 * BEAUTY_FILTER, BEAUTY_STICKER or BS_<type>. setFirstBeauty restores the saved state,
 * setAllBeauty applies a preset style together with its face values and a matching filter, and
 * clickBeautyItem handles slider changes. In every list the value 6000 marks the "none" entry,
 * which clears that effect.
 */
package com.veldalin.jiuliao.core.ui.call.beauty

import com.veldalin.jiuliao.common.agora.AgoraManager
import com.veldalin.jiuliao.common.agora.BeautyItemBean
import com.veldalin.jiuliao.common.agora.PreprocessorSenseTime
import com.veldalin.jiuliao.common.agora.effects.STRenderer
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.core.R
import java.io.File

/**
 * 美颜类
 */
class BeautySettingViewModel : BaseViewModel() {
    //抽离出美颜类
    private val mPreprocessorSenseTime: PreprocessorSenseTime by lazy {
        // Fetched from AgoraManager the first time it is used. Every effect call in this class
        // goes through this one instance, so the effects it holds are shared with anything else
        // that uses AgoraManager's preprocessor.
        AgoraManager.mPreprocessorSenseTime
    }
    //当前用户是否为女性
    private val isFemale: Boolean by lazy { SessionUtils.getSex() == "Female" }

    //----------------------------【自然】面部参数------------------------------
    //----【自然】---美妆道具路径----
    private val naturalMakeUpPath = "makeup_packed/danzhuang.zip"

    //----【自然】美颜面部参数
    private val naturalParams by lazy {
        // Eleven strengths in the 0–1 range. setBeautyParams(FloatArray?) pairs them by position
        // with STRenderer.STEffectParameters.DEFAULT_BEAUTY_PARAMS, so the order matters. For
        // example, 0.5f at index 1 becomes preValue 50 for the second type in that list.
        if (isFemale) {//女
            floatArrayOf(0.65f, 0.5f, 0.6f, 0.3f, 0.3f, 0.45f, 0.3f, 0.1f, 0.25f, 0.7f, 0.7f)
        } else {//男
            // The male array is the same in all four presets, so for male users the presets differ
            // only in makeup strength and filter.
            floatArrayOf(0.4f, 0f, 0.5f, 0.2f, 0.2f, 0.1f, 0f, 0f, 0.1f, 0.4f, 0.4f)
        }
    }

    //------------------------------【男神】面部参数-----------------------------------
    //----【男神】深邃---美妆道具路径
    private val maleGodMakeUpPath = "makeup_packed/deep.zip"

    //----【男神】深邃美颜面部参数
    private val maleGodParams by lazy {
        // The female array differs from the natural preset at index 0 (0.4 instead of 0.65), index
        // 1 (0 instead of 0.5) and index 2 (0.9 instead of 0.6), and the values after that differ
        // too.
        if (isFemale) {//女
            floatArrayOf(0.4f, 0f, 0.9f, 0.2f, 0.2f, 0.1f, 0f, 0f, 0.25f, 0.7f, 0.7f)
        } else {//男
            floatArrayOf(0.4f, 0f, 0.5f, 0.2f, 0.2f, 0.1f, 0f, 0f, 0.1f, 0.4f, 0.4f)
        }
    }

    //----------------------------【女神】面部参数-----------------------------------
    //----【女神】-- 美妆道具路径
    private val nvshenMakeUpPath = "makeup_packed/nvshen.zip"

    //----【女神】美颜面部参数
    private val goddessParams by lazy {
        if (isFemale) {//女
            // Indexes 3 and 4 are raised to 0.4 and 0.35 compared with the natural preset.
            floatArrayOf(0.5f, 0.5f, 0.9f, 0.4f, 0.35f, 0.3f, 0.1f, 0.1f, 0.25f, 0.7f, 0.7f)
        } else {//男
            floatArrayOf(0.4f, 0f, 0.5f, 0.2f, 0.2f, 0.1f, 0f, 0f, 0.1f, 0.4f, 0.4f)
        }
    }

    //----------------------------【减龄】面部参数------------------------------
    //----【减龄】--  美妆道具路径
    private val mitaofenMakeUpPath = "makeup_packed/mitaofen.zip"

    //----【减龄】美颜面部参数
    private val youngParams by lazy {
        if (isFemale) {//女
            // This preset has the highest index-0 value of the four female arrays (0.7).
            floatArrayOf(0.7f, 0.5f, 0.6f, 0.4f, 0.35f, 0.1f, 0.1f, 0.2f, 0.25f, 0.7f, 0.7f)
        } else {//男
            floatArrayOf(0.4f, 0f, 0.5f, 0.2f, 0.2f, 0.1f, 0f, 0f, 0.1f, 0.4f, 0.4f)
        }
    }

    // 美颜分类tab
    val beautyTabParams by lazy {
        // The beautyType values 1000–1003 are the category codes that clickBeautyItem switches on.
        // clickBeautyItem does not handle 1025, so sticker taps go to clickStickerItem.
        val list = arrayListOf(
            BeautyItemBean().apply {
                title = "风格妆"
                beautyType = 1000
            },
            BeautyItemBean().apply {
                title = "基础美颜"
                beautyType = 1001
            },
            BeautyItemBean().apply {
                title = "美型"
                beautyType = 1002
            },
            BeautyItemBean().apply {
                title = "滤镜"
                beautyType = 1003
            },
            BeautyItemBean().apply {
                title = "贴纸"
                beautyType = 1025
            }
        )
        list
    }

    /**
     *全部-妆容  6000为无
     * 2002男神  2000自然  2001女神  2003 减龄
     */
    val beautyAllParams by lazy {
        // Makeup styles. setMakeUpParam reads localPath, a zip path relative to the effects
        // assets, and passes it to onMakeupSelected. The "none" entry (6000) sets no localPath,
        // and setMakeUpParam always sets its preValue to null.
        val list = arrayListOf(
            BeautyItemBean().apply {
                title = "无"
                beautyType = 6000
                imageId = R.mipmap.icon_empty_effect
            },
            BeautyItemBean().apply {
                title = "自然"
                beautyType = 2000
                imageId = R.mipmap.icon_st_style_ziran
                localPath = naturalMakeUpPath
            },
            BeautyItemBean().apply {
                title = "女神"
                beautyType = 2001
                imageId = R.mipmap.icon_st_style_nvshen
                localPath = nvshenMakeUpPath
            },
            BeautyItemBean().apply {
                title = "男神"
                beautyType = 2002
                imageId = R.mipmap.icon_st_style_nanshen
                localPath = maleGodMakeUpPath
            },
            BeautyItemBean().apply {
                title = "减龄"
                beautyType = 2003
                imageId = R.mipmap.icon_st_style_jianling
                localPath = mitaofenMakeUpPath
            }
        )
        list
    }

    /**
     *基础美颜参数
     *[BeautyItemBean]
     *1.美白2.红润3.磨皮
     */
    val beautyBasicParams by lazy {
        // The type codes 101–103 are matched against the types in DEFAULT_BEAUTY_PARAMS by
        // setBeautyParams(Int, Int). isSel = true on the first entry makes whitening the item
        // selected when the list is first built.
        val list = arrayListOf(
            BeautyItemBean().apply {
                title = "美白"
                imageId =R.drawable.lm_beauty_sensetime_sel_basic_white
                beautyType = 101
                preValue = 0
                isSel = true
            },
            BeautyItemBean().apply {
                title = "红润"
                imageId = R.drawable.lm_beauty_sensetime_sel_basic_ruddy
                beautyType = 102
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "磨皮"
                imageId = R.drawable.lm_beauty_sensetime_sel_basic_dermabrasion
                beautyType = 103
                preValue = 0
            }
        )
        list
    }

    /**
     * 美型 [BeautyItemBean]
     */
    val beautyTypeParams by lazy {
        // Face-shaping entries use two code ranges, 201–205 and 314–316. setBeautyParams(Int, Int)
        // looks up both ranges in this list in the same way as the basic list.
        val list = arrayListOf(
            BeautyItemBean().apply {
                title = "瘦脸"
                imageId = R.drawable.lm_beauty_sensetime_sel_beauty_type_face
                beautyType = 201
                preValue = 0
                isSel = true
            },
            BeautyItemBean().apply {
                title = "大眼"
                imageId = R.drawable.lm_beauty_sensetime_sel_beauty_type_eye
                beautyType = 202
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "小脸"
                imageId = R.drawable.lm_beauty_sensetime_sel_beauty_type_little_face
                beautyType = 203
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "窄脸"
                imageId = R.drawable.lm_beauty_sensetime_sel_beauty_narrow_face
                beautyType = 204
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "圆眼"
                imageId = R.drawable.lm_beauty_sensetime_sel_beauty_round_eye
                beautyType = 205
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "亮眼"
                imageId = R.drawable.lm_beauty_sensetime_sel_plastic_bright_eye
                beautyType = 314
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "祛黑眼圈"
                imageId = R.drawable.lm_beauty_sensetime_sel_plastic_hada_riki
                beautyType = 315
                preValue = 0
            },
            BeautyItemBean().apply {
                title = "祛法令纹"
                imageId = R.drawable.lm_beauty_sensetime_sel_plastic_reduce_wrinkles
                beautyType = 316
                preValue = 0
            }
        )
        list
    }

    /**
     *滤镜
     *[BeautyItemBean]
     */
    val beautyFilterParams by lazy {
        // Filters 4000–4014. Each localPath is a model file path built with File.separator.
        // setAllBeauty links presets to 4010–4013, so those four entries must keep their codes.
        val list = arrayListOf(
            BeautyItemBean().apply {
                title = "无"
                imageId = R.mipmap.icon_empty_effect
                beautyType = 6000
            },
            BeautyItemBean().apply {
                title = "自然"
                imageId = R.mipmap.icon_sensetime_filter_style_native
                beautyType = 4000
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_native_1.5.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "舒适"
                imageId = R.mipmap.icon_sensetime_filter_style_soft
                beautyType = 4001
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_soft_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "冰淇淋"
                imageId = R.mipmap.icon_sensetime_filter_style_icecream
                beautyType = 4002
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_icecream_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "粉彩"
                imageId = R.mipmap.icon_sensetime_filter_style_pastel_pink
                beautyType = 4003
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_pastel_pink_1.5.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "婴儿白"
                imageId = R.mipmap.icon_sensetime_filter_style_babywhite
                beautyType = 4004
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_babywhite_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "漂亮"
                imageId = R.mipmap.icon_sensetime_filter_style_pretty
                beautyType = 4005
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_pretty_1.5.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "风铃"
                imageId = R.mipmap.icon_sensetime_filter_style_bellflower
                beautyType = 4006
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_bellflower_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "日落"
                imageId = R.mipmap.icon_sensetime_filter_style_sundown
                beautyType = 4007
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_sundown_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "宁静"
                imageId = R.mipmap.icon_sensetime_filter_style_calm
                beautyType = 4008
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_calm_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "白茶"
                imageId = R.mipmap.icon_sensetime_filter_style_baicha
                beautyType = 4009
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_baicha_2.1.0_v1.model"
            },
            BeautyItemBean().apply {
                title = "淡妆"
                imageId = R.mipmap.icon_sensetime_filter_style_danzhuang
                beautyType = 4010
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_danzhuang_2.1.0.model"
            },
            BeautyItemBean().apply {
                title = "女神"
                imageId = R.mipmap.icon_sensetime_filter_style_nvshen
                beautyType = 4011
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_nvshen_2.1.0.model"
            },
            BeautyItemBean().apply {
                title = "拿铁"
                imageId = R.mipmap.icon_sensetime_filter_style_latte
                beautyType = 4012
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_latte_2.1.0.model"
            },
            BeautyItemBean().apply {
                title = "深邃"
                imageId = R.mipmap.icon_sensetime_filter_style_shensui
                beautyType = 4013
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_shensui_2.1.0.model"
            },
            BeautyItemBean().apply {
                title = "蜜桃粉"
                imageId = R.mipmap.icon_sensetime_filter_style_mitaofen
                beautyType = 4014
                preValue = 0
                localPath = "filter_portrait${File.separator}filter_style_mitaofen_2.1.0.model"
            },
        )
        list
    }

    /**
     * 贴纸 可配置
     */
    val beautyStickerParams by lazy {
        // Each sticker's state becomes "DONE_STATE" only if its zip already exists under the
        // external files directory. The check runs once, when the list is first built, because the
        // list is lazy. remotePath is stored on the bean but not read in this class.
        // clickStickerItem applies a sticker only when its state is "DONE_STATE".
        val list = arrayListOf(
            //清除
            BeautyItemBean().apply {
                imageId = R.mipmap.icon_empty_effect
                beautyType = 6000
                state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5000
                imageId = R.mipmap.icon_sticker_arale
                localPath = "st_sticker/arale.zip"
                // localPath must be assigned before this check, and every entry does so. The other
                // fields can be set in any order.
                if (isFileExist(localPath))
                    state = "DONE_STATE"
                sticker = true
                title = "阿拉蕾"
                remotePath = "config/sticker2/arale.zip"
            },
            BeautyItemBean().apply {
                beautyType = 5001
                imageId = R.mipmap.icon_sticker_beer
                localPath = "st_sticker/beer.zip"
                sticker = true
                title = "可爱小熊"
                remotePath = "config/sticker2/beer.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5003
                imageId = R.mipmap.icon_sticker_linecat
                localPath = "st_sticker/linecat.zip"
                sticker = true
                title = "彩虹猫咪"
                remotePath = "config/sticker2/linecat.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5004
                imageId = R.mipmap.icon_sticker_sea
                localPath = "st_sticker/sea.zip"
                sticker = true
                title = "潜水"
                remotePath = "config/sticker2/sea.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5005
                imageId = R.mipmap.icon_sticker_redenvelopes
                localPath = "st_sticker/redenvelopes.zip"
                sticker = true
                title = "恭喜发财"
                remotePath = "config/sticker2/redenvelopes.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5006
                imageId = R.mipmap.icon_sticker_emo
                localPath = "st_sticker/emo.zip"
                sticker = true
                title = "小恶魔"
                remotePath = "config/sticker2/emo.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5007
                imageId = R.mipmap.icon_sticker_three_glasses
                localPath = "st_sticker/threeglasses.zip"
                sticker = true
                title = "度假墨镜"
                remotePath = "config/sticker2/threeglasses.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5008
                imageId = R.mipmap.icon_sticker_mouse
                localPath = "st_sticker/mouse.zip"
                sticker = true
                title = "萌萌鼠"
                remotePath = "config/sticker2/mouse.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5009
                imageId = R.mipmap.icon_sticker_yuanbaoyu
                sticker = true
                title = "元宝雨"
                localPath = "st_sticker/yuanbaoyu.zip"
                remotePath = "config/sticker2/yuanbaoyu.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5010
                imageId = R.mipmap.icon_sticker_bunny
                sticker = true
                title = "粉粉兔"
                localPath = "st_sticker/bunny.zip"
                remotePath = "config/sticker2/bunny.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5011
                imageId = R.mipmap.icon_sticker_lujiao
                sticker = true
                title = "小鹿角"
                localPath = "st_sticker/lujiao.zip"
                remotePath = "config/sticker2/lujiao.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5012
                imageId = R.mipmap.icon_sticker_fury_rabbit
                sticker = true
                title = "小白兔"
                localPath = "st_sticker/FuryRabbit.zip"
                remotePath = "config/sticker2/FuryRabbit.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5013
                imageId = R.mipmap.icon_sticker_aixin
                sticker = true
                title = "爱心"
                localPath = "st_sticker/AiXin.zip"
                remotePath = "config/sticker2/AiXin.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5014
                imageId = R.mipmap.icon_sticker_glass_three
                sticker = true
                title = "墨镜"
                localPath = "st_sticker/glassThree.zip"
                remotePath = "config/sticker2/glassThree.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            },
            BeautyItemBean().apply {
                beautyType = 5015
                imageId = R.mipmap.icon_sticker_cat
                sticker = true
                title = "招财猫"
                localPath = "st_sticker/cat.zip"
                remotePath = "config/sticker2/cat.zip"
                if (isFileExist(localPath))
                    state = "DONE_STATE"
            }
        )
        list
    }

    /**
     * Joins the app's external files directory with the relative path and asks FileUtils whether a
     * file exists there.
     */
    private fun isFileExist(path: String): Boolean {
        return FileUtils.fileIsExists(
            "${CommonInit.getInstance().getContext().getExternalFilesDir(null)}/$path"
        )
    }

    /**
     * 设置第一次美颜参数
     */
    fun setFirstBeauty() {
        //妆容
        val allBeauty = SPUtils.getInt("BEAUTY_WHOLE", 0)
        // A default of 0 means no style has been saved yet.
        val allBeautyValue = SPUtils.getFloat("BEAUTY_WHOLE_VALUE", 0f)
        // Both "never saved" (0) and an explicit "none" (6000) fall back to the natural preset, so
        // a saved "none" does not survive a restart.
        if (allBeauty > 0 && allBeauty != 6000) {
            setMakeUpParam(allBeauty, allBeautyValue)
        } else {
            // 男女都是自然
            setAllBeauty(2000, )
        }
        //基础美颜
        GlobalUtils.getBeautySetting()?.let {
            setBeautyParams(it)
        }
        //滤镜
        val filter = SPUtils.getInt("BEAUTY_FILTER", 0)
        // Defaults to a strength of 0.5 when no value has been saved.
        val filterValue = SPUtils.getFloat("BEAUTY_FILTER_VALUE", 0.5f)
        if (filter > 0 && filter != 6000) {
            clickFilterItem(filter, filterValue)
        }
        //贴纸
        val sticker = SPUtils.getInt("BEAUTY_STICKER", 0)
        // Restoring a sticker selects it, but clickStickerItem applies it only if its zip was
        // found when the sticker list was built.
        if (sticker > 0 && sticker != 6000) {
            clickStickerItem(sticker)
        }
    }

    /**
     * 重置美颜
     */
    fun resetBeauty() {
        // The reset style depends on gender: natural for female users and the male-god style
        // (2002) for male users. setFirstBeauty instead falls back to natural for both.
        if (isFemale){
            setAllBeauty(2000)
        }else{
            setAllBeauty(2002)
        }
        // Clears the selection on every sticker, including the "none" entry, before the effect is
        // removed and key 0 is saved.
        beautyStickerParams.forEach {
            it.isSel = false
        }
        mPreprocessorSenseTime.onStickerSelected(null, false)
        SPUtils.commitInt("BEAUTY_STICKER",0)
    }


    /**
     * 配置美颜的参数
     * @param preValue 参数--[0-100]
     * @param beautyType 参数对应的type
     */
    private fun setBeautyParams(preValue: Int, beautyType: Int) {
        //设置基础美颜数值
        val index = beautyBasicParams.indexOf(BeautyItemBean().apply {
            this.beautyType = beautyType
        })
        if (index != -1) {
            beautyBasicParams[index].preValue = preValue
        }
        //设置美型
        val index2 = beautyTypeParams.indexOf(BeautyItemBean().apply {
            this.beautyType = beautyType
        })
        if (index2 != -1) {
            beautyTypeParams[index2].preValue = preValue
        }
        // Saves the value as a 0–1 fraction, so 50 becomes 0.5 under "BS_<type>". This happens
        // even when the type is in neither list.
        SPUtils.commitFloat("BS_$beautyType", preValue / 100f)
    }

    /**
     *men 2002男神  available 2000自然  2001女神  2003 减龄
     */
    fun setAllBeauty(type: Int, ) {
        // Female users always get makeup strength 0.5. Male users get 0.2, except 0.4 for the
        // male-god style. For example, setAllBeauty(2002) for a male user applies maleGodParams,
        // sets makeup preValue to 40 and selects filter 4013 at the default 0.5 (preValue 50).
        val value: Float
        val filterType: Int
        // Every preset call rewrites all the face values and their BS_ keys, replacing any custom
        // slider values saved earlier.
        when (type) {
            2003 -> {
                setBeautyParams(youngParams)
                value = if (isFemale) 0.5f else 0.2f
                filterType = 4012
            }
            2001 -> {
                setBeautyParams(goddessParams)
                value = if (isFemale) 0.5f else 0.2f
                filterType = 4011
            }
            2002 -> {
                setBeautyParams(maleGodParams)
                value = if (isFemale) 0.5f else 0.4f
                filterType = 4013
            }
            2000 -> {
                setBeautyParams(naturalParams)
                value = if (isFemale) 0.5f else 0.2f
                filterType = 4010
            }
            else -> {
                filterType = 0
                value = 0f
            }
        }
        // The makeup is applied before the filter, and both save their own preference keys.
        setMakeUpParam(type, value)
        clickFilterItem(filterType)
    }

    /**
     * 保存全部美颜
     */
    private fun saveWholeBeauty(type: Int) {
        SPUtils.commitInt("BEAUTY_WHOLE", type)
    }

    /**
     * 保存全部美颜的值
     */
    private fun saveWholeBeautyStrength(value: Float) {
        SPUtils.commitFloat("BEAUTY_WHOLE_VALUE", value)
    }

    /**
     * 初始化配置美颜的参数
     */
    private fun setBeautyParams(params: FloatArray?) {
        // Loops over the renderer's default beauty types, not over the given array. A null array
        // sets every type to 0 and saves preValue 0 for each.
        val mPre = mPreprocessorSenseTime
        val beautyParams = STRenderer.STEffectParameters.DEFAULT_BEAUTY_PARAMS
        for (i in beautyParams.indices) {
            try {
                if (params == null) {
                    mPre.onBeautyStrengthSelected(beautyParams[i], 0f)
                } else {
                    // If the array is shorter than DEFAULT_BEAUTY_PARAMS, this read throws
                    // IndexOutOfBoundsException before the next line runs. The catch then sets
                    // that type to 0 without updating preValue or its BS_ key.
                    mPre.onBeautyStrengthSelected(beautyParams[i], params[i])
                }
                // Converts the 0–1 strength to the 0–100 slider scale, so 0.5 becomes 50, and
                // updates the list entry and its preference.
                setBeautyParams(((params?.get(i) ?: 0f) * 100).toInt(), beautyParams[i])
            } catch (e: IndexOutOfBoundsException) {
                mPre.onBeautyStrengthSelected(beautyParams[i], 0f)
                continue
            }
        }
    }

    /**
     * Selects only the entry whose code matches and takes its localPath. It stores strength × 100
     * as preValue, for example 0.5 becomes 50, and resets every other entry to 0. If no entry
     * matches, makeUpPath keeps its initial value.
     */
    private fun setMakeUpParam(makeupType: Int, strength: Float) {
        var makeUpPath: String = ""
        beautyAllParams.forEach { bean ->
            if (bean.beautyType == makeupType) {
                bean.isSel = true
                makeUpPath = bean.localPath
                bean.preValue = (100 * strength).toInt()
            } else {
                bean.isSel = false
                bean.preValue = 0
            }
            // Runs after the if/else, so the "none" entry always ends up with a null preValue,
            // even when it is the selected entry.
            if (bean.beautyType== 6000){
                bean.preValue =null
            }
        }
        // For "none", the makeup is removed and the strength is saved as 0. Otherwise the style's
        // path is applied at the given strength. In both cases the type is saved last.
        if (makeupType == 6000) {
            mPreprocessorSenseTime.onMakeupSelected(
                makeupType,
                null,
                0f,
                false
            )
            saveWholeBeautyStrength(0f)
        } else {
            mPreprocessorSenseTime.onMakeupSelected(
                makeupType,
                makeUpPath,
                strength,
                true
            )
            saveWholeBeautyStrength(strength)
        }
        saveWholeBeauty(makeupType)
    }

    /**
     * 滤镜切换
     */
    fun clickFilterItem(
        filterType: Int,
        value: Float = 0.5f,
    ) {
        // The filter code is saved before the list is searched, so a code with no matching entry
        // (such as 0 from setAllBeauty) is still saved.
        SPUtils.commitInt("BEAUTY_FILTER", filterType)
        beautyFilterParams.forEach {
            // Only the matching entry is applied. For example, clickFilterItem(4010) with the
            // default value sets preValue 50 and loads that entry's model at 0.5.
            if (filterType == it.beautyType) {
                it.isSel = true
                if (it.beautyType != 6000) {
                    it.preValue = (100 * value).toInt()
                    mPreprocessorSenseTime.onFilterSelected(it.localPath, value)
                } else {
                    // For the "none" entry the filter is cleared and preValue is set to null. The
                    // next line still saves the value passed in (0.5 by default) as the filter
                    // strength.
                    mPreprocessorSenseTime.onFilterSelected(null, 0f)
                    it.preValue = null
                }
                SPUtils.commitFloat("BEAUTY_FILTER_VALUE", value)
            } else {
                it.isSel = false
            }
        }
    }

    /**
     * 贴纸切换
     */
    fun clickStickerItem(
        beautyType: Int
    ) {
        val mPre = mPreprocessorSenseTime
        // The code is saved before the sticker is applied. A sticker whose zip is missing is
        // therefore still the one restored by setFirstBeauty.
        SPUtils.commitInt("BEAUTY_STICKER", beautyType)
        if (beautyType == 6000) {
            // Clears the current sticker and leaves only the "none" entry selected.
            mPre.onStickerSelected(null, false)
            beautyStickerParams.forEach {
                it.isSel = (beautyType == it.beautyType)
            }
        } else {
            beautyStickerParams.forEach {
                if (beautyType == it.beautyType) {
                    it.isSel = true
                    // A sticker whose zip is not on disk is marked selected but not sent to the
                    // preprocessor. Any sticker already applied stays until another one is chosen.
                    if (it.state == "DONE_STATE") {
                        mPre.onStickerSelected(it.localPath, true)
                    }
                } else {
                    it.isSel = false
                }
            }
        }
    }

    /**
     * 点击了选择
     * @param type 分类 1000妆容 1001基础美颜 1002美型 1003滤镜
     * @param pro 选择后的数值，为空时只切换选中状态
     * @param value 美颜的强度
     */
    fun clickBeautyItem(
        processor: PreprocessorSenseTime? = null,
        type: Int,
        beautyType: Int,
         pro: Int? = null,
         value: Float? = null,
    ) {
        // Only codes 1000–1003 map to a list. Any other code, including the sticker tab's 1025,
        // makes this call do nothing.
        val beautyParams = when (type) {
            1000 -> beautyAllParams
            1001 -> beautyBasicParams
            1002 -> beautyTypeParams
            1003 -> beautyFilterParams
            else -> null
        }
        // Selection changes even when pro is null, so a tap with no value only moves the
        // highlight. Switching to a different style or filter is done by setAllBeauty and
        // clickFilterItem. This method only changes strength.
        beautyParams?.forEach {
            it.isSel = it.beautyType == beautyType
            if (it.beautyType == beautyType) {
                // pro is the 0–100 value shown on the slider and value is the 0–1 strength sent to
                // the effect. The method uses both as given and does not compute one from the
                // other.
                if (pro != null) {
                    it.preValue = pro
                    when (type) {
                        //全部
                        1000 -> {
                            // This uses the processor argument, not the class's own preprocessor.
                            // With a null processor the value is stored and saved but not applied.
                            // A null value becomes 0.
                            processor?.onMakeupChangeValue(it.localPath, value ?: 0f)
                            // Only the strength is saved. BEAUTY_WHOLE keeps whatever style type
                            // was saved before.
                            saveWholeBeautyStrength(value ?: 0f)
                        }
                        1003 -> {
                            // Changes only the strength of the filter already loaded.
                            // BEAUTY_FILTER is not rewritten here.
                            processor?.onFilterChangeValue(value ?: 0f,)
                            SPUtils.commitFloat("BEAUTY_FILTER_VALUE", value ?: 0f)
                        }
                        else -> {
                            // The basic and face-shaping categories pass the entry's own type code
                            // to the same call that setBeautyParams uses.
                            processor?.onBeautyStrengthSelected(it.beautyType, value ?: 0f)
                            // BS_<type> is saved only when a value is given, unlike the other two
                            // branches, which save 0 when value is null.
                            value?.let {
                                SPUtils.commitFloat("BS_$beautyType", value)
                            }
                        }
                    }
                }
            }
        }
    }

}

/*
 * Edits the profession and its features. initProfession fills professionData, and showProfession
 * finds the current type and profession by id and seeds selected from myFeatureList. The picker
 * sets professionType and profession, and taps toggle feature codes in selected up to maxFeature.
 * Save sends the id and the comma-joined codes. When saveResult arrives, a ProfessionInfo built
 * from the current picks is posted over EventBus along with the result itself, then the screen
 * closes.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.contrarywind.interfaces.IPickerViewData
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.EditProfessionBean
import com.veldalin.jiuliao.common.bean.beans.ProfessionInfo
import com.veldalin.jiuliao.common.bean.beans.SingleProfession
import com.veldalin.jiuliao.common.bean.beans.SingleProfessionConfig
import com.veldalin.jiuliao.common.bean.forms.SaveProfessionForm
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.ProfessionFeatureAdapter
import com.veldalin.jiuliao.core.viewmodel.ProfessionViewModel
import com.veldalin.jiuliao.core.widgets.optionsPicker
import kotlinx.android.synthetic.main.act_profession.*
import org.greenrobot.eventbus.EventBus

/**
 * 我的职业和职业特征（最多 maxFeature 个）；保存后通知编辑资料页（ProfessionInfo）
 */
class ProfessionActivity : BaseActivity() {

    private val mViewModel: ProfessionViewModel by viewModels()

    /** 选中的特征编码 **/
    private val selected = linkedSetOf<String>()

    /**
     * Gets the same set object, so taps here show in the adapter. selected must be declared above
     * this line because it is used during construction.
     */
    private val mAdapter = ProfessionFeatureAdapter(selected)

    /** 选中的职业类型和职业 **/
    private var professionType: SingleProfessionConfig? = null
    /**
     * Null until the loaded data or the picker sets it.
     */
    private var profession: SingleProfession? = null

    override fun getLayoutId(): Int = R.layout.act_profession

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "职业"
        header_page.textOperation.text = "保存"
        header_page.textOperation.show()
        recycler_view.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        recycler_view.adapter = mAdapter
        mViewModel.professionData.observe(this, Observer { showProfession(it) })
        mViewModel.saveResult.observe(this, Observer {
            val data = mViewModel.professionData.value
            // Features follow the config list's order, not tap order. With no data the list is
            // empty.
            val features = data?.featureConfigList?.filter { it.professionFeatureCode in selected } ?: listOf()
            // Without a pick, the event carries id 0 and empty names.
            EventBus.getDefault().post(ProfessionInfo(profession?.professionId ?: 0, professionType?.professionTypeText ?: "",
                    profession?.professionName ?: "", myFeatureList = features))
            EventBus.getDefault().post(it)
            finish()
        })
        mViewModel.initProfession()
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        ll_profession.onClickNew {
            // The picker opens only after the data has loaded.
            val configs = mViewModel.professionData.value?.professionConfigList ?: return@onClickNew
            optionsPicker<IPickerViewData>("职业") { options1, options2 ->
                val type = configs.getOrNull(options1)
                type?.professionList?.getOrNull(options2)?.let {
                    professionType = type
                    profession = it
                    tv_profession.text = it.professionName
                }
            }.apply { setPicker(configs.toList<IPickerViewData>(), configs.map { it.professionList.toList<IPickerViewData>() }) }.show()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            val max = mViewModel.professionData.value?.maxFeature ?: 0
            // remove returns true when the code was already picked, which unpicks it. Otherwise it
            // is added if there is room. Example: max 3 with 3 picked, a new tap shows the toast.
            if (!selected.remove(item.professionFeatureCode)) {
                if (selected.size >= max) {
                    ToastUtils.show("最多可选择${max}个特征")
                    return@setOnItemClickListener
                }
                selected.add(item.professionFeatureCode)
            }
            mAdapter.notifyItemChanged(position)
            showCount(max)
        }
        header_page.textOperation.onClickNew {
            // An id of 0 is sent as null, the same as no profession picked.
            mViewModel.saveProfession(SaveProfessionForm(professionId = profession?.professionId?.takeIf { it != 0 },
                    professionFeatureCodes = selected.joinToString(",")))
        }
    }

    private fun showProfession(bean: EditProfessionBean) {
        // Every type is scanned, so if several contain the id, the last match wins. If none match,
        // the earlier picks stay.
        bean.professionConfigList.forEach { type ->
            type.professionList.firstOrNull { it.professionId == bean.professionId }?.let {
                professionType = type
                profession = it
            }
        }
        tv_profession.text = profession?.professionName ?: "未填写"
        // Each load replaces any taps with the saved features.
        selected.clear()
        bean.myFeatureList.forEach { selected.add(it.professionFeatureCode) }
        mAdapter.setList(bean.featureConfigList)
        showCount(bean.maxFeature)
    }

    private fun showCount(max: Int) {
        // Example: 2 picked with max 5 shows "我的特征 已选 2/5".
        tv_feature_count.text = "我的特征 已选 ${selected.size}/$max"
    }
}

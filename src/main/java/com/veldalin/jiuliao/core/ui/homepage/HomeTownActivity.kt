/*
 * Edits hometown culture picks. queryMyHomeTown fills homeTownInfo, and showHomeTown redraws the
 * city, the chips for picked items and, on the first non-empty data only, one pager page per
 * culture type. Both the chips and the HomeTownCircumFragment pages change the mark of items
 * inside the same HomeTownInfo and then set that object back, which makes every observer redraw.
 * Save collects the logId of each item marked "True", and the saved result is posted over EventBus
 * before the activity closes.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.HomeTownInfo
import com.veldalin.jiuliao.common.bean.forms.CultureUpdateForm
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.HomeTownCircumAdapter
import com.veldalin.jiuliao.core.adapter.HomeTownFoodAdapter
import com.veldalin.jiuliao.core.viewmodel.HomeTownEditViewModel
import kotlinx.android.synthetic.main.act_home_town.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * 我的家乡：城市、介绍，每类家乡文化一页（HomeTownCircumFragment）里选条目；选上的显示在上方，点一下取消；
 * 保存选中的条目
 */
class HomeTownActivity : BaseActivity() {

    /**
     * Scoped to this activity; the page fragments reach the same instance with activityViewModels.
     */
    private val mViewModel: HomeTownEditViewModel by viewModels()

    /** 选上的条目 **/
    private val mMarkAdapter = HomeTownFoodAdapter()

    override fun getLayoutId(): Int = R.layout.act_home_town

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "家乡"
        header_page.textOperation.text = "保存"
        header_page.textOperation.show()
        // Chips wrap onto new lines instead of scrolling sideways.
        recycler_view_mark.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        recycler_view_mark.adapter = mMarkAdapter
        mViewModel.homeTownInfo.observe(this, Observer { showHomeTown(it) })
        // The value is posted as-is, so EventBus delivers it to subscribers of its type, then the
        // screen closes.
        mViewModel.cultureSaved.observe(this, Observer {
            EventBus.getDefault().post(it)
            finish()
        })
        mViewModel.queryMyHomeTown()
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        mMarkAdapter.setOnItemChildClickListener { _, _, position ->
            mMarkAdapter.getItemOrNull(position)?.mark = "False"
            // Setting the same object again notifies observers, so the chips and the open page
            // redraw from the changed mark.
            mViewModel.homeTownInfo.value = mViewModel.homeTownInfo.value
        }
        header_page.textOperation.onClickNew {
            val info = mViewModel.homeTownInfo.value ?: return@onClickNew
            // homeTownId 0 is shown as "未设置家乡" in showHomeTown, and saving is refused.
            if (info.homeTownId == 0) {
                ToastUtils.show("请先设置家乡")
                return@onClickNew
            }
            // Example: items with logId 3 and 7 marked "True" in two different types give "3,7".
            // The order follows cultureList, then each type's list.
            val ids = info.cultureList.flatMap { it.cultureConfigList }.filter { it.mark == "True" }.joinToString(",") { it.logId.toString() }
            mViewModel.saveCulture(CultureUpdateForm(info.homeTownId, ids))
        }
    }

    private fun showHomeTown(info: HomeTownInfo) {
        // Example: province P and city C show as "P/C".
        tv_city.text = if (info.homeTownId == 0) "未设置家乡" else "${info.homeTownProvince}/${info.homeTownCity}"
        tv_introduce.text = info.introduce
        // Rebuilt from all types each time, so the chips always match the current marks.
        mMarkAdapter.setList(info.cultureList.flatMap { it.cultureConfigList }.filter { it.mark == "True" })
        // 文化类型只在第一次拿到时建页
        if (view_pager.adapter != null || info.cultureList.isEmpty()) return
        val cultures = info.cultureList
        // Pages and titles come from the list captured at the first build, so later data with
        // other types does not change them.
        view_pager.adapter = HomeTownCircumAdapter(supportFragmentManager, cultures.map { it.cultureType })
        magic_indicator.navigator = CommonNavigator(this).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = cultures.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
                    text = cultures[index].cultureTypeText
                    textSize = 16f
                    normalColor = GlobalUtils.getColor(R.color.black_666)
                    selectedColor = GlobalUtils.getColor(R.color.black_333)
                    // Tapping a title moves the pager to that page.
                    setOnClickListener { view_pager.currentItem = index }
                }

                override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
                    setColors(GlobalUtils.getColor(R.color.app_main))
                }
            }
        }
        // Keeps the indicator in step with pager swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}

/*
 * Shows one circle, chosen by the ID extra, with its recommended and following feeds in a
 * ViewPager2. Tabs come from mTabTitles, which gives both the pager page count and the indicator
 * titles. Each page is a DynamicTabFragment for that tab and groupId. The header data is found by
 * matching groupId in the user's groups plus the recommended groups from CircleDynamicViewModel.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.CircleGroupTabType
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_circle_dynamic.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 圈子动态，路由 /core/activity/CircleDynamicActivity，参数 ID 为圈子id（groupId）：
 * 圈子的信息，其下的动态分推荐、关注两个 Tab
 */
class CircleDynamicActivity : BaseActivity() {

    private val mViewModel: CircleDynamicViewModel by viewModels()

    /**
     * Falls back to 0 when the extra is missing.
     */
    private val groupId by lazy { intent.getLongExtra(IntentParamKey.ID.name, 0L) }

    /**
     * List order is the page order: index 0 is recommended and index 1 is following, for both the
     * pager and the indicator.
     */
    private val mTabTitles = arrayListOf(PagerTab("推荐", CircleGroupTabType.Recom), PagerTab("关注", CircleGroupTabType.Follow))

    override fun getLayoutId(): Int = R.layout.activity_circle_dynamic

    override fun setHeader() {
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        view_pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = mTabTitles.size

            // A fresh fragment per position, carrying the tab type and this circle's id.
            override fun createFragment(position: Int): Fragment = DynamicTabFragment.newInstance(mTabTitles[position], groupId = groupId)
        }
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = mTabTitles[index].typeName
                titleView.textSize = 16f
                titleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                titleView.normalColor = ContextCompat.getColor(context, R.color.black_999)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.black_333)
                // Tapping a title moves the pager, and the helper binding keeps the indicator in
                // step with swipes.
                titleView.setOnClickListener { view_pager.currentItem = index }
                return titleView
            }

            // No underline indicator; the selected tab is marked only by the title view's colour
            // and scale.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        magic_indicator.navigator = navigator
        // Binds page-change events so the indicator follows the pager.
        ViewPager2Helper.bind(magic_indicator, view_pager)

        mViewModel.myGroupInfo.observe(this, Observer { data ->
            if (!data.isSuccess()) return@Observer
            val info = data.requireT()
            // Joined-group list first, then recommended; if the circle is in neither, nothing is
            // shown.
            val group = (info.group.list + info.recommendGroup.list).firstOrNull { it.groupId == groupId } ?: return@Observer
            header_page_view.textTitle.text = group.groupName
            sdv_circle_pic.loadImage(group.groupPic, 60f, 60f)
            tv_circle_name.text = group.groupName
            tv_circle_desc.text = group.groupDesc
            tv_circle_post_num.text = "${group.postNum}条动态"
        })
        mViewModel.queryMyGroup()
    }
}

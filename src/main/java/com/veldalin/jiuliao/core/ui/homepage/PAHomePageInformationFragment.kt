/*
 * Shows one user's profile page: level badges, real-person and real-name status, two grids of
 * basic and personal details, interest tags and a gift-wall preview. initViews sets up the four
 * lists and their adapters. Each onStart then observes homeInfoBean on the activity-scoped
 * HomePageViewModel. Every non-null value runs showViewByData, which fills the adapters and shows
 * or hides each section. Tapping the gift-wall block opens GiftWallActivity with the same view
 * model's targetUserId.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PaPersonalAdapter
import com.veldalin.jiuliao.core.adapter.TagAdapter
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel

import kotlinx.android.synthetic.main.frag_home_page_information_pa.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class PAHomePageInformationFragment : BaseFragment() {

    companion object {
        fun newInstance(): PAHomePageInformationFragment =
            PAHomePageInformationFragment()
    }

    /**
     * Scoped to the host activity, so profile data loaded by the activity or by sibling fragments
     * reaches this fragment through the same instance.
     */
    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    private val mTagAdapter = TagAdapter()
    /**
     * Holds the basic grid; the click handler in initRecyclerView relies on showBasicInfos always
     * putting the ID entry at position 0.
     */
    private val mPersonalAdapter = PaPersonalAdapter()
    /**
     * A second instance of the same adapter type, so the personality grid keeps its own list apart
     * from the basic grid.
     */
    private val mInfoAdapter = PaPersonalAdapter()
    private val mGiftWallAdapter = PAGiftWallAdapter()

    override fun getLayoutId(): Int = R.layout.frag_home_page_information_pa

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        initRecyclerView()
    }

    override fun initEvents(rootView: View) {
        con_gift_wall.onClickNew {
            // Passes the user id under the USER_ID enum name, so the receiving activity must read
            // it with that same key.
            requireActivity().startActivity<GiftWallActivity>(IntentParamKey.USER_ID.name to mHomePageViewModel.targetUserId)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart rather than once, which also redraws the current data each time
        // the fragment becomes visible again.
        initViewModel()

        setTextBold()
    }

    /**
     * Sets the paint's fake-bold flag on the section headings; this is repeated on every onStart.
     */
    private fun setTextBold() {
        // 基本信息
        tv_info_basic.paint.isFakeBoldText = true
        tv_info_personality.paint.isFakeBoldText = true
        tv_certificate.paint.isFakeBoldText = true
        // 等级
        tv_level.paint.isFakeBoldText = true
        // 个人标签
        tv_tag_title.paint.isFakeBoldText = true
        // 礼物墙
        tv_gift_wall_title.paint.isFakeBoldText = true
    }

    private fun initRecyclerView() {
        // Flexbox wraps tags of different widths into left-aligned rows instead of a fixed column
        // grid.
        recycler_view_tag.layoutManager = FlexboxLayoutManager(requireContext()).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        recycler_view_tag.isNestedScrollingEnabled = false
        recycler_view_tag.itemAnimator?.run {
            (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        recycler_view_tag.adapter = mTagAdapter

        // Three columns with 8dp gaps; the basic and personality grids share this setup.
        recycler_view_personal.layoutManager = GridLayoutManager(context, 3)
        recycler_view_personal.isNestedScrollingEnabled = false
        recycler_view_personal.addItemDecoration(
            GridLayoutSpaceItemDecoration2(dp2px(8))
        )
        recycler_view_personal.adapter = mPersonalAdapter

        // 点击第一项(ID)复制内容
        mPersonalAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                // Only position 0 responds, because showBasicInfos always adds the ID first. The
                // other cells are left without a click action.
                0 -> {
                    val data = adapter.data[position] as PersonalBean
                    // Copies the ID text, such as "12345", and passes "复制成功" as the message.
                    GlobalUtils.copyToSharePlate(requireContext(),data.content,"复制成功")
                }
            }
        }

        recycler_view_info.layoutManager = GridLayoutManager(context, 3)
        recycler_view_info.isNestedScrollingEnabled = false
        recycler_view_info.addItemDecoration(
            GridLayoutSpaceItemDecoration2(dp2px(8))
        )
        recycler_view_info.adapter = mInfoAdapter

        // A single horizontal row that shows at most four gifts, the cap set in showViewByData.
        recycler_view_gift_wall.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recycler_view_gift_wall.isNestedScrollingEnabled = false
        recycler_view_gift_wall.addItemDecoration(
            HorizontalItemDecoration(dp2px(8))
        )
        recycler_view_gift_wall.adapter = mGiftWallAdapter
    }

    private fun initViewModel() {
        // Clears observers registered with this owner first, so repeated onStart calls never stack
        // observers that would run showViewByData twice for one value.
        mHomePageViewModel.homeInfoBean.removeObservers(this)
        mHomePageViewModel.homeInfoBean.observe(this, Observer {
            if (it != null) {
                showViewByData(it)
            }
        })
    }

    /**
     * 根据请求数据展示View
     */
    @Suppress("INVISIBLE_SETTER")
    private fun showViewByData(bean: HomePageInfo) {
        // 等级
        if (bean.userLevel != null && bean.charmLevel != null) {
            // The section shows only when both levels are present. Because of that check, the ?: 0
            // fallbacks below are never reached.
            con_level.show()
            tv_caifu_level.text = "Lv.${bean.userLevel?.toInt() ?: 0}"
            tv_meili_level.text = "Lv.${bean.charmLevel?.toInt() ?: 0}"
        } else {
            con_level.hide()
        }

        // 认证信息
        showCertification(bean)

        // 基本信息
        showBasicInfos(bean)

        // 个人标签
        if (bean.tagList.isNotEmpty()) {
            con_tag.show()
            mTagAdapter.setNewInstance(bean.tagList)
        } else {
            con_tag.hide()
        }

        // 礼物墙
        val giftWall = bean.giftWall?.picList
        // A null giftWall, a null picList or an empty list all hide the gift-wall block.
        if (!giftWall.isNullOrEmpty()) {
            con_gift_wall.show()
            // Caps the preview at four; for example, 7 pictures keep indices 0 to 3 through a
            // subList view of the same list.
            if (giftWall.size > 4) {
                mGiftWallAdapter.data = giftWall.subList(0, 4)
            } else {
                mGiftWallAdapter.data = giftWall
            }
            // The data property is assigned directly instead of through setNewInstance, so a full
            // refresh is triggered by hand.
            mGiftWallAdapter.notifyDataSetChanged()
        } else {
            con_gift_wall.hide()
        }

        // con_two hides only when the level, tag and gift-wall sections are all gone.
        // Certification and basic info do not count toward this.
        if (con_level.isGone && con_tag.isGone && con_gift_wall.isGone) {
            con_two.hide()
        } else {
            con_two.show()
        }
    }

    private fun showCertification(bean: HomePageInfo) {
        // 真人认证状态
        if (bean.headRealPeople == "True") {
            iv_real_authentication.imageResource = R.mipmap.icon_real_authentication
            tv_real_authentication.text = "真人已认证"
            tv_real_authentication.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        } else {
            iv_real_authentication.imageResource = R.mipmap.icon_real_authentication_not
            tv_real_authentication.text = "真人未认证"
            tv_real_authentication.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_999))
        }

        // 实名认证状态
        if (bean.realName) {
            iv_verified.imageResource = R.mipmap.icon_real_name
            tv_verified.text = "实名已认证"
            tv_verified.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        } else {
            iv_verified.imageResource = R.mipmap.icon_real_name_not
            tv_verified.text = "实名未认证"
            tv_verified.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_999))
        }
    }

    /**
     * Builds two lists of title/content cells. The ID, sex and age cells are always added; every
     * other cell is skipped when its text is empty, so the grids close up with no blank cells.
     */
    private fun showBasicInfos(bean: HomePageInfo) {
        val basic = mutableListOf<PersonalBean>()
        // UserId
        basic.add(PersonalBean("ID", "${bean.userId}"))
        // 性别
        if (bean.sex == "Female") {
            basic.add(PersonalBean("性别", "女"))
        } else {
            basic.add(PersonalBean("性别", "男"))
        }
        // 年龄
        basic.add(PersonalBean("年龄", "${bean.age}岁"))
        // 婚姻
        val marriage = GlobalUtils.getMarriageContent(bean.marriageStatus)
        if (marriage.isNotEmpty()) {
            basic.add(PersonalBean("婚姻", marriage))
        }
        // 学历
        val education = bean.schoolInfo.education
        if (education.isNotEmpty()) {
            basic.add(PersonalBean("学历", education))
        }
        // 职业
        val professionName = bean.profession.professionName
        if (professionName.isNotEmpty()) {
            basic.add(PersonalBean("职业", professionName))
        }
        // Replaces the whole list, so stale cells from the previous user never remain.
        mPersonalAdapter.setNewInstance(basic)

        val info = mutableListOf<PersonalBean>()
        //年收入
        val incomeText = bean.profession.incomeText
        if (incomeText.isNotEmpty()) {
            info.add(PersonalBean("年收入", incomeText))
        }
        //现居
        val currentCity = bean.currentCity
        if (currentCity.isNotEmpty()) {
            info.add(PersonalBean("现居", currentCity))
        }
        //家乡
        val homeTownCity = bean.homeTown.homeTownCity
        if (homeTownCity.isNotEmpty()) {
            info.add(PersonalBean("家乡", homeTownCity))
        }
        //居住
        val livingStatus = bean.liveInfo.statusDesc
        if (livingStatus.isNotEmpty()) {
            info.add(PersonalBean("居住", livingStatus))
        }
        //购房
        val houseStatus = bean.houseInfo.statusDesc
        if (houseStatus.isNotEmpty()) {
            info.add(PersonalBean("购房", houseStatus))
        }
        //购车
        val carStatus = bean.carInfo.statusDesc
        if (carStatus.isNotEmpty()) {
            info.add(PersonalBean("购车", carStatus))
        }
        //约会
        val appointment = bean.appointmentInfo.statusDesc
        if (appointment.isNotEmpty()) {
            info.add(PersonalBean("约会", appointment))
        }
        //婚前同居
        val liveTogetherStatus = bean.liveTogetherInfo.statusDesc
        if (liveTogetherStatus.isNotEmpty()) {
            info.add(PersonalBean("婚前同居", liveTogetherStatus))
        }
        // When there are no entries, the heading and grid are hidden, but mInfoAdapter keeps its
        // previous list until the next non-empty update.
        if (info.isNotEmpty()) {
            tv_info_personality.show()
            recycler_view_info.show()
            mInfoAdapter.setNewInstance(info)
        } else {
            tv_info_personality.hide()
            recycler_view_info.hide()
        }
    }

    /**
     * One grid cell. The ID copy action reads content, so content must hold the raw ID with no
     * prefix or suffix added.
     */
    class PersonalBean(
        val title: String,
        val content: String
    )
}

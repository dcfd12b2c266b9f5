/*
 * A bottom dialog for sending one gift in a private chat, driven by the activity-scoped
 * SendGiftViewModel. initViews wires up the pager, send button and observers, clears any earlier
 * selection and requests gift data. Each data emission runs showGifts, which rebuilds the tabs,
 * the eight-gift pages per group and one dot per page. The selection is kept both in selectedGift
 * and in the static PrivateGiftAdapter.selectedGift, so every page's grid sees the same pick.
 * realSendGift maps the chosen gift back to its full entry in giftData and sends it to
 * targetUserId.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.adapter.PrivateGiftAdapter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.ChatGift
import com.veldalin.jiuliao.common.bean.beans.GiftDataDto
import com.veldalin.jiuliao.common.bean.beans.PrivateGroupInfo
import com.veldalin.jiuliao.common.bean.beans.TabItemInfo
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm
import com.veldalin.jiuliao.common.constant.SourceType
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.common.widgets.GiftTitleView
import com.veldalin.jiuliao.core.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 私聊里的送礼面板：礼物按分组分页，选中一个送给私聊对象（SendGiftViewModel.targetUserId）
 */
class PrivateSendGiftFragment : BaseDialogFragment() {

    private val viewModel: SendGiftViewModel by activityViewModels()

    /**
     * There is one entry per gift group, in the order the data lists them. Pages map back to tabs
     * by typeCode, not by index.
     */
    internal val tabList = arrayListOf<TabItemInfo>()
    internal var selectedGift: ChatGift? = null
    /**
     * This is the grid whose selection changed last, so a later pick on another page can redraw
     * it.
     */
    internal var currentGiftAdapter: PrivateGiftAdapter? = null
    /**
     * This is an index into the pager pages, not into tabList.
     */
    internal var currentPagePosition = 0

    /** 每页礼物数 */
    private val pageLimit = 8

    /** 面板数据，送礼时按礼物 id 取回完整的礼物 */
    private var giftData: GiftDataDto? = null

    /**
     * These are created on first access by provider functions that receive this fragment, which
     * here means during initViews.
     */
    internal val viewPagerAdapter by lazy(ViewPagerAdapterProvider(this))
    private val viewPagerChangeListener by lazy(ViewPagerChangeListenerProvider(this))
    private val sendGiftClick by lazy(SendGiftClickProvider(this))

    override fun getLayoutId(): Int = R.layout.dialog_gift

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun initViews() {
        val root = requireView()
        root.findViewById<ViewPager>(R.id.giftViewPager).adapter = viewPagerAdapter
        root.findViewById<ViewPager>(R.id.giftViewPager).addOnPageChangeListener(viewPagerChangeListener)
        root.findViewById<GiftTitleView>(R.id.gtv_package).hide()
        root.findViewById<LinearLayout>(R.id.sendCountLayout).hide()
        root.findViewById<Button>(R.id.sendActionBtn).setOnClickListener(sendGiftClick)
        root.findViewById<View>(R.id.view_top).onClickNew { dismiss() }
        // The observers use the fragment itself as owner. Every data emission rebuilds the whole
        // panel through showGifts.
        viewModel.data.observe(this) { it?.let { data -> showGifts(data) } }
        viewModel.balance.observe(this) { it?.let { beans -> root.findViewById<TextView>(R.id.tv_jinbi_num).text = "$beans" } }
        // Only a ResponseError opens the balance-not-enough dialog. Other errors are ignored here.
        viewModel.sendGiftError.observe(this) {
            (it as? ResponseError)?.let { error -> AppHelper.showBalanceNotEnoughFragment(error) }
        }
        // Both selection holders are reset before loading, so a gift chosen the last time the
        // panel was open cannot be sent again.
        selectedGift = null
        PrivateGiftAdapter.selectedGift = null
        root.findViewById<TextView>(R.id.loadingText).show()
        viewModel.doLoadGiftData("")
    }

    private fun showGifts(data: GiftDataDto) {
        val root = requireView()
        giftData = data
        root.findViewById<TextView>(R.id.loadingText).hide()
        root.findViewById<TextView>(R.id.tv_jinbi_num).text = "${data.beans}"
        // Everything built from earlier data is cleared first, so a second emission does not
        // double the tabs, pages or dots.
        tabList.clear()
        viewPagerAdapter.clear()
        val dotter = root.findViewById<LinearLayout>(R.id.dotter)
        dotter.removeAllViews()
        val dotLlp = LinearLayout.LayoutParams(dp2px(5), dp2px(5))
        dotLlp.setMargins(dp2px(4), 0, dp2px(4), 0)
        // 打开时要选中的礼物（情侣空间的开通礼物）及其所在的页
        val wanted = viewModel.openGiftViewWithSelect.value ?: 0
        // wantedPage stays -1 unless a gift with the wanted id is found. When
        // openGiftViewWithSelect is null, the wanted id is 0.
        var wantedPage = -1
        data.giftGroupList?.forEach { group ->
            tabList.add(TabItemInfo(group.typeCode, group.typeName, group.version))
            // For example, a group of 19 gifts becomes pages of 8, 8 and 3. The last page is
            // padded to 8 with placeholder id -100, giving that one tab three pages and three
            // dots.
            group.giftList.chunked(pageLimit).forEach { page ->
                val gifts = page.map { ChatGift(it.chatGiftId, it.giftName, it.pic, it.beans) }.toMutableList()
                gifts.firstOrNull { it.chatGiftId == wanted }?.let {
                    selectedGift = it
                    PrivateGiftAdapter.selectedGift = it
                    // The current page count equals the index this page gets from addItem just
                    // below. If the wanted id appears more than once, the last match wins.
                    wantedPage = viewPagerAdapter.count
                }
                // 不足一页的用占位礼物补齐
                while (gifts.size < pageLimit) gifts.add(ChatGift(chatGiftId = -100))
                viewPagerAdapter.addItem(PrivateGroupInfo(gifts, group.typeCode, group.typeName, group.version))
                dotter.addView(getDotImg(), dotLlp)
            }
        }
        viewPagerAdapter.notifyDataSetChanged()
        // Keeps every page alive, so each grid keeps its adapter and highlight. The value is at
        // least 1 even when there are no pages.
        root.findViewById<ViewPager>(R.id.giftViewPager).offscreenPageLimit = maxOf(1, viewPagerAdapter.count)
        val navigator = CommonNavigator(activity)
        navigator.adapter = TabIndicatorAdapter(this, tabList)
        root.findViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator
        // With no pages, the current item, tab and dots are left as they are.
        if (viewPagerAdapter.count > 0) {
            // The wanted gift's page takes priority over the showTab from the data. A showTab with
            // no matching page falls back to page 0.
            currentPagePosition = if (wantedPage >= 0) wantedPage else getCurrentTabPosition(data.showTab)
            root.findViewById<ViewPager>(R.id.giftViewPager).currentItem = currentPagePosition
            changeTabAndDotsCount(currentPagePosition)
        }
    }

    private fun getDotImg(): ImageView {
        val imageView = LayoutInflater.from(activity).inflate(R.layout.view_face_group_dot, null).findViewById(R.id.face_dot) as ImageView
        imageView.setImageResource(R.drawable.selector_gift_dot)
        return imageView
    }

    /**
     * 一页礼物的格子，点选的礼物所有页共用
     */
    fun showViewPagerData(view: RecyclerView, giftList: List<ChatGift>) {
        view.layoutManager = GridLayoutManager(context, 4)
        // An existing PrivateGiftAdapter is reused when the grid is bound again, and only its
        // listener and list are replaced.
        val adapter = view.adapter as? PrivateGiftAdapter ?: PrivateGiftAdapter().also { view.adapter = it }
        adapter.setOnItemClickListener { _, _, position ->
            hideCountListView()
            val gift = adapter.data[position]
            // Tapping a placeholder cell (id -100) still closes the count list but never changes
            // the selection.
            if (gift.chatGiftId == -100) return@setOnItemClickListener
            selectedGift = gift
            PrivateGiftAdapter.selectedGift = gift
            adapter.notifyDataSetChanged()
            // The previously touched grid is also redrawn, so it reflects the new selection.
            if (currentGiftAdapter != null && currentGiftAdapter != adapter) {
                currentGiftAdapter?.notifyDataSetChanged()
            }
            currentGiftAdapter = adapter
        }
        adapter.setList(giftList)
    }

    /**
     * 送出一个选中的礼物给私聊对象
     */
    internal fun realSendGift(gift: ChatGift) {
        // Nothing is sent if there is no target user or the gift id is not in the loaded data. The
        // lookup supplies the full entry whose prodType goes into the form.
        val targetId = viewModel.targetUserId.value ?: return
        val liveGift = giftData?.giftGroupList?.flatMap { it.giftList }?.firstOrNull { it.chatGiftId == gift.chatGiftId } ?: return
        // 打开时选中的礼物是情侣空间的开通礼物，从情侣空间送出
        val sourceType = if (gift.chatGiftId == viewModel.openGiftViewWithSelect.value) SourceType.LoveSpace else ""
        viewModel.sendGift(SendChatGiftForm(targetId, gift.chatGiftId, 1, "False", liveGift.prodType, sourceType), liveGift)
    }

    fun hideCountListView() {
        requireView().findViewById<RecyclerView>(R.id.selectCountListView).hide()
    }

    /**
     * 第一个属于该分组的页，没有时为 0
     */
    internal fun getCurrentTabPosition(typeCode: String): Int {
        // Returns the first page of the matching group. For example, groups with 2 and 1 pages
        // start at indices 0 and 2.
        viewPagerAdapter.data.forEachIndexed { index, info ->
            if (info.typeCode == typeCode) return index
        }
        return 0
    }

    /** 至少两页时才显示小圆点 */
    fun showDotter(view: ViewGroup, show: Boolean) {
        if (view.childCount >= 2 && show) view.show() else view.hide()
    }

    /**
     * 切换到某页：选中它所在分组的标签，只显示该分组的小圆点并点亮这一页的
     */
    fun changeTabAndDotsCount(position: Int) {
        val root = requireView()
        val itemAt = viewPagerAdapter.getItemAt(position)
        // If a page's group is not in tabList, coerceAtLeast selects tab 0 instead of -1.
        val tabIndex = tabList.indexOfFirst { it.typeCode == itemAt.typeCode }.coerceAtLeast(0)
        root.findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(tabIndex)
        val dotter = root.findViewById<LinearLayout>(R.id.dotter)
        var dotCount = 0
        // Dots are matched to pages by index, because showGifts adds one dot per page in the same
        // order. A missing dot is skipped.
        viewPagerAdapter.data.forEachIndexed { index, info ->
            val dot = dotter.getChildAt(index) ?: return@forEachIndexed
            if (info.typeCode == itemAt.typeCode) {
                dotCount++
                dot.show()
            } else {
                dot.hide()
            }
            // Only the current page's dot is enabled. All others, hidden ones included, are
            // disabled.
            dot.isEnabled = index == position
        }
        // For example, a group with three pages shows its three dots, while a single-page group
        // hides the dot row.
        showDotter(dotter, dotCount >= 2)
    }

    override fun onDestroy() {
        // The view model belongs to the activity and outlives this dialog. Clearing the send
        // results stops the next opening from reacting to stale ones.
        viewModel.sendGiftError.value = null
        viewModel.sendGiftSuccess.value = null
        super.onDestroy()
    }
}

/*
 * Renders the information tab of a user home page from a HomePageInfo held by an activity-scoped
 * HomePageViewModel. initViews wires layout managers and adapters once, and each onStart
 * re-registers an observer on homeInfoBean. Every emitted bean goes through showViewByData, which
 * shows or hides each card and hands string or bean lists to the adapters. Click handlers set in
 * initEvents either write flags on the shared view model (launchStatus, needRefresh) or open other
 * screens, passing targetUserId or family ids. Because the view model is scoped to the activity,
 * the host and sibling fragments read and write the same homeInfoBean and flags.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.beans.FamilyItemBean
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo
import com.veldalin.jiuliao.common.bean.beans.SingleSeal
import com.veldalin.jiuliao.common.bean.beans.TIBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.DynamicPhotosHorizontalAdapter
import com.veldalin.jiuliao.core.adapter.MySealAdapter
import com.veldalin.jiuliao.core.adapter.PersonalAdapter
import com.veldalin.jiuliao.core.adapter.TagAdapter
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.frag_home_page_information.*
import org.jetbrains.anko.startActivity

/**
 * All data binding happens in showViewByData and its helpers; view references come from synthetic
 * imports, so they are valid only while the fragment's view exists.
 */
class HomePageInformationFragment : BaseFragment() {

    companion object {
        fun newInstance(): HomePageInformationFragment {
            return HomePageInformationFragment()
        }
    }

    /**
     * activityViewModels returns the instance owned by the host activity, so targetUserId,
     * mineHomePage and homeInfoBean are whatever the activity or sibling fragments stored there.
     */
    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    /**
     * Built lazily on first access. fillBannerItem returns early on a null model. It skips
     * reloading when the view's R.id.sdv_url tag already equals the model. An empty model fails
     * the isNotEmpty check and always goes through the load branch, which sets 6dp rounded
     * corners, center-crop and a 24dp decode size before storing the URL as the new tag.
     */
    private val bannerAdapter  by lazy {
        object :BGABanner.Adapter<SimpleDraweeView, String>{
            override fun fillBannerItem(banner: BGABanner?, itemView: SimpleDraweeView, model: String?, position: Int) {
                model?:return
                if (model.isNotEmpty() && itemView.getTag(R.id.sdv_url)==model){
                    //tag的url没有变化 则不用再加载
                }else{
                    val hierarchy_big = itemView.hierarchy
                    hierarchy_big.roundingParams = RoundingParams.fromCornersRadius(dp2pxf(6))
                    hierarchy_big.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
                    ImageUtils.loadImageInPx(itemView, model, dp2px(24), dp2px(24))
                    itemView.setTag(R.id.sdv_url,model)
                }

            }
        }
    }

    /**
     * Receives at most two seals, trimmed in showViewByData; the full list reaches the seal list
     * screen through shareDataViewModel.
     */
    private val selAdapter = MySealAdapter(false)

    private val mTagAdapter = TagAdapter()

    /**
     * Three separate PersonalAdapter instances back the personal, residence and info lists, since
     * each RecyclerView needs its own adapter and data; only mInfoAdapter gets a child click
     * listener.
     */
    private val mPersonalAdapter = PersonalAdapter()
    private val mResidenceAdapter = PersonalAdapter()
    private val mInfoAdapter = PersonalAdapter()

    private val dynamicPhotosAdapter = DynamicPhotosHorizontalAdapter()

    override fun getLayoutId(): Int = R.layout.frag_home_page_information

    /**
     * Only the lists are set up here; content arrives later through the homeInfoBean observer
     * registered in onStart.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun initEvents(rootView: View) {
        // Does not navigate itself; it only sets launchStatus on the shared view model for
        // whichever observer of that LiveData reacts.
        con_dynamic.onClickNew {
            mHomePageViewModel.launchStatus.value = true
        }
        con_seal.onClickNew {
            // The seal list travels through shareDataViewModel rather than the route extras, which
            // carry only the EnableAction flag taken from mineHomePage; if homeInfoBean is null at
            // tap time, sealListData is set to null.
            HuanViewModelManager.shareDataViewModel.sealListData.value = mHomePageViewModel.homeInfoBean.value?.sealList
            ARouter.getInstance().build("/app/activity/SealListActivity")
                .withBoolean("EnableAction",mHomePageViewModel.mineHomePage)
                .navigation()
        }
        con_badge.onClickNew {
            // Opens DressActivity with the extra true argument; the car card below opens it
            // without that argument and, unlike this handler, sets needRefresh first.
            DressActivity.newInstance(requireActivity(), mHomePageViewModel.targetUserId, true)
        }
        con_car.onClickNew {
            mHomePageViewModel.needRefresh = true
            DressActivity.newInstance(requireActivity(), mHomePageViewModel.targetUserId)
        }
        con_gift.onClickNew {
            // needRefresh is set on the shared view model before GiftWallActivity starts, with
            // targetUserId passed under the USER_ID key name.
            mHomePageViewModel.needRefresh = true
            requireActivity().startActivity<GiftWallActivity>(IntentParamKey.USER_ID.name to mHomePageViewModel.targetUserId)
        }

        view_caifu.onClickNew {
            // Both level views open LevelCenterActivity; only TAB_TYPE differs, "User" here and
            // "Charm" for view_meili.
            ARouter.getInstance().build("/core/activity/LevelCenterActivity").withString(
                IntentParamKey.TAB_TYPE.name, "User"
            ).navigation(activity)
        }

        view_meili.onClickNew {
            ARouter.getInstance().build("/core/activity/LevelCenterActivity").withString(
                IntentParamKey.TAB_TYPE.name, "Charm"
            ).navigation(activity)
        }
    }

    /**
     * Runs on every start, so the observer is rebuilt and the bold paint reapplied each time the
     * fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        initViewModel()
        setTextBold()
    }

    /**
     * 设置加粗字体
     */
    private fun setTextBold() {
        // isFakeBoldText makes the Paint synthesize bold strokes without needing a bold typeface.
        tv_dynamic.paint.isFakeBoldText = true
        tv_info.paint.isFakeBoldText = true
        tv_certificate.paint.isFakeBoldText = true
        tv_friend_wish_title.paint.isFakeBoldText = true
        tv_level.paint.isFakeBoldText = true
        tv_tag_title.paint.isFakeBoldText = true
        tv_achievement.paint.isFakeBoldText = true
        tv_family.paint.isFakeBoldText = true
        tv_seal.paint.isFakeBoldText = true
        tv_family_name.paint.isFakeBoldText = true
        f_text01.paint.isFakeBoldText = true
        tv_seal.paint.isFakeBoldText = true
    }

    private fun initRecyclerView() {
        recycler_view_seal.layoutManager = LinearLayoutManager(requireContext())

        recycler_view_seal.adapter = selAdapter

        // Flexbox wraps tag chips into rows packed to the start edge and top. Nested scrolling is
        // turned off so these lists do not scroll on their own inside the page. Disabling change
        // animations stops rows from flashing when their data is replaced.
        val manager = FlexboxLayoutManager(requireContext())
        manager.justifyContent = JustifyContent.FLEX_START
        manager.alignItems = AlignItems.FLEX_START
        recycler_view_tag.layoutManager = manager
        recycler_view_tag.isNestedScrollingEnabled = false
        (recycler_view_tag.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recycler_view_tag.adapter = mTagAdapter

        val manager1 = FlexboxLayoutManager(requireContext())
        manager1.justifyContent = JustifyContent.FLEX_START
        manager1.alignItems = AlignItems.FLEX_START
        recycler_view_personal.layoutManager = manager1
        recycler_view_personal.isNestedScrollingEnabled = false
        (recycler_view_personal.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        val manager2 = FlexboxLayoutManager(requireContext())
        manager2.justifyContent = JustifyContent.FLEX_START
        manager2.alignItems = AlignItems.FLEX_START
        recycler_view_residence.layoutManager = manager2
        (recycler_view_residence.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recycler_view_residence.isNestedScrollingEnabled = false

        val manager3 = FlexboxLayoutManager(requireContext())
        manager3.justifyContent = JustifyContent.FLEX_START
        manager3.alignItems = AlignItems.FLEX_START
        recycler_view_info.layoutManager = manager3
        (recycler_view_info.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recycler_view_info.isNestedScrollingEnabled = false

        recycler_view_personal.adapter = mPersonalAdapter
        recycler_view_residence.adapter = mResidenceAdapter
        // The cast to String holds because showBasicInfos only gives mInfoAdapter string items.
        // The whole item text is copied, so userId 1001 copies "ID:1001", prefix included.
        mInfoAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.iv_copy->GlobalUtils.copyToSharePlate(requireContext(), adapter.data[position] as String, "复制成功")
            }
        }
        recycler_view_info.adapter = mInfoAdapter

        recycler_dynamic.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Every photo, including the appended loadMore entry, has the same effect as tapping the
        // dynamic card.
        dynamicPhotosAdapter.setOnItemClickListener { adapter, view, position ->
            mHomePageViewModel.launchStatus.value = true
        }
        recycler_dynamic.adapter = dynamicPhotosAdapter

        (recycler_dynamic.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recycler_dynamic.isNestedScrollingEnabled = false
    }

    private fun initViewModel() {
        // Observers are tied to the fragment itself, not its view lifecycle, so removing this
        // owner's observers first keeps repeated onStart calls from stacking duplicate observers.
        // Null values are ignored.
        mHomePageViewModel.homeInfoBean.removeObservers(this)
        mHomePageViewModel.homeInfoBean.observe(this, {
            it?.let {
                showViewByData(it)
            }
        })
    }

    private fun showViewByData(bean: HomePageInfo) {
        // The dynamic card is hidden when latestPostPic is null or empty; otherwise the title
        // shows postNum, e.g. "最新动态(12)".
        if (bean.latestPostPic.isNullOrEmpty()) {
            con_dynamic.hide()
        } else {
            con_dynamic.show()
            tv_dynamic.text = "最新动态(${bean.postNum})"
            // With 8 or more pictures, a "loadMore" entry is appended to a copy of the bean's list
            // before it reaches the adapter. For example, 8 pictures become 9 items.
            val pics = bean.latestPostPic.toMutableList()
            if (pics.size>=8){
                pics.add("loadMore")
            }
            dynamicPhotosAdapter.setNewInstance(pics)
        }
        // The level card needs both levels; if either is null the whole card is hidden.
        if (bean.userLevel != null && bean.charmLevel != null) {
            con_level.show()
            tv_caifu_level.text = "Lv.${bean.userLevel}"
            tv_meili_level.text = "Lv.${bean.charmLevel}"
        } else {
            con_level.hide()
        }
        //用户的个性签名
        tv_friend_wish.text = bean.mySign


        showCertification(bean)
        showBasicInfos(bean)

        if (!bean.tagList.isNullOrEmpty()) {
            con_tag.show()
            mTagAdapter.setNewInstance(bean.tagList)
        } else {
            con_tag.hide()
        }

        val sealList = bean.sealList
        if (sealList.isNullOrEmpty()) {
            con_seal.hide()
        } else {
            val list = arrayListOf<SingleSeal>()
            // Only the first two seals are shown: five seals yield two rows, one seal yields one.
            sealList.asSequence().take(2).forEach {
                list.add(it)
            }
            selAdapter.setList(list)
            con_seal.show()
        }
        //家族
        renderFamilyUi(bean.familyInfo, bean.myFamilyId)

        // con_three hides only when there are no seals and renderFamilyUi also had neither
        // familyInfo nor myFamilyId, the same case in which it hides family_layout.
        if (sealList.isNullOrEmpty() && (bean.familyInfo == null && bean.myFamilyId == null)) {
            con_three.hide()
        } else {
            con_three.show()
        }


        // The achievement card shows if any one source is present. For example, with giftWall
        // null, badge count 0 and car count 3, the card shows with the gift cell hidden, and the
        // car cell appears only if its picList is non-empty. Count texts are set even when their
        // cell is hidden.
        if (bean.giftWall != null || bean.userBadge.count > 0 || bean.userCar.count > 0) {
            //成就展示
            con_achievement.show()
            if (bean.giftWall != null) {
                con_gift.show()
                bean.giftWall?.let {
                    // Shows lit versus total, e.g. count 3 and totalCount 20 give "已点亮 3/20"; the
                    // first picture is used as the cover.
                    tv_gift_count.text = "已点亮 ${it.count}/${it.totalCount}"
                    if (it.picList.isNotEmpty()) {
                        sdv_gift.loadImage(it.picList[0])
                    }
                }

            } else {
                con_gift.hide()
            }
            tv_car_count.text = "累计获得 ${bean.userCar.count}"
            if (bean.userCar.picList.isNotEmpty()) {
                con_car.show()
                sdv_car.loadImage(bean.userCar.picList[0])
            } else {
                con_car.hide()
            }
            tv_badge_count.text = "累计获得 ${bean.userBadge.count}"
            if (bean.userBadge.picList.isNotEmpty()) {
                con_badge.show()
                showBadge(bean.userBadge.picList)
            } else {
                con_badge.hide()
            }
        } else {
            con_achievement.hide()
        }
    }

    /**
     * Called here only with a non-empty list. It builds a single type-1 TIBean, 50x12dp, from the
     * first badge URL resolved by getOssImgUrl, and renders it behind three spaces. If
     * renderTextAndImage returns null, stv_medal is shown without new content.
     */
    private fun showBadge(badges: List<String>) {
        if (badges.isEmpty()) {
            stv_medal.hide()
            sdv_medal.show()
        } else {
            sdv_medal.hide()
            val list = arrayListOf<TIBean>()
            stv_medal.show()
            val bean = TIBean()
            with(bean) {
                type = 1
                url = StringHelper.getOssImgUrl(badges[0])
                height = dp2px(12)
                width = dp2px(50)
            }
            list.add(bean)
            ImageUtils.renderTextAndImage(list, "   ")?.apply {
                stv_medal.renderBaseText(this) { }
            }

        }
    }

    /**
     * 展示实名、真人认证
     */
    private fun showCertification(bean: HomePageInfo) {
        // Exact string match: only "True" counts as verified, so "true" or null show the
        // unverified icon, grey text and label. realName, by contrast, is a Boolean.
        if (bean.headRealPeople == "True") {
            iv_real_authentication.setImageResource(R.mipmap.icon_real_authentication)
            tv_real_authentication.text = "真人已认证"
            tv_real_authentication.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        } else {
            iv_real_authentication.setImageResource(R.mipmap.icon_real_authentication_not)
            tv_real_authentication.text = "真人未认证"
            tv_real_authentication.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_999))
        }

        if (bean.realName) {
            iv_verified.setImageResource(R.mipmap.icon_real_name)
            tv_verified.text = "实名已认证"
            tv_verified.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        } else {
            iv_verified.setImageResource(R.mipmap.icon_real_name_not)
            tv_verified.text = "实名未认证"
            tv_verified.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_999))
        }


    }

    /**
     * Builds three string lists for three flex lists. Each optional value is added only when
     * non-empty, so missing fields leave no blank chips.
     */
    private fun showBasicInfos(bean: HomePageInfo) {
        val list1 = arrayListOf<String>()
        // Any value other than "Female", including null, shows 男. Sex and age are always added, so
        // a 25-year-old woman with no other data yields ["女", "25岁"].
        if (bean.sex == "Female") {
            list1.add("女")
        } else {
            list1.add("男")
        }
        list1.add("${bean.age}岁")
        val marriage = GlobalUtils.getMarriageContent(bean.marriageStatus)
        if (marriage.isNotEmpty()) {
            list1.add(marriage)
        }
        bean.schoolInfo.education.takeIf { it.isNotEmpty() }?.apply {
            list1.add(this)
        }
        bean.profession.professionName.takeIf { it.isNotEmpty() }?.apply {
            list1.add(this)
        }
        bean.profession.incomeText.takeIf { it.isNotEmpty() }?.apply {
            list1.add("年收入：$this")
        }
        if (!list1.isNullOrEmpty()) {
            recycler_view_personal.show()
            iv_personal.show()
            mPersonalAdapter.setNewInstance(list1)
        }else{
            recycler_view_personal.hide()
            iv_personal.hide()
        }

        val list2 = arrayListOf<String>()
        // The residence list and its location icon hide together when none of the five fields is
        // set.
        bean.currentCity.takeIf { it.isNotEmpty() }?.apply {
            list2.add("现居${this}")
        }
        bean.homeTown.homeTownCity.takeIf { it.isNotEmpty() }?.apply {
            list2.add("家乡：$this")
        }
        bean.liveInfo.statusDesc.takeIf { it.isNotEmpty() }?.apply {
            list2.add(this)
        }
        bean.houseInfo.statusDesc.takeIf { it.isNotEmpty() }?.apply {
            list2.add(this)
        }
        bean.carInfo.statusDesc.takeIf { it.isNotEmpty() }?.apply {
            list2.add(this)
        }
        if (!list2.isNullOrEmpty()) {
            recycler_view_residence.show()
            iv_location.show()
            mResidenceAdapter.setNewInstance(list2)
        }else{
            recycler_view_residence.hide()
            iv_location.hide()
        }

        val list3 = arrayListOf<String>()
        // Each status text is joined directly to a fixed suffix with no separator, e.g. statusDesc
        // "接受" becomes "接受约会".
        bean.appointmentInfo.statusDesc.takeIf { it.isNotEmpty() }?.apply {
            list3.add("$this" + "约会")
        }
        bean.liveTogetherInfo.statusDesc.takeIf { it.isNotEmpty() }?.apply {
            list3.add("$this" + "婚前同居")
        }
        // The ID entry is always added, so the info list always has at least one item, and unlike
        // the other two lists this one has no hide branch.
        list3.add("ID:${bean.userId}")
        bean.ipLocation.takeIf { it.isNotEmpty() }?.apply {
            list3.add("IP属地:$this")
        }
        mInfoAdapter.setNewInstance(list3)
    }

    /**
     * 显示家族信息
     */
    private fun renderFamilyUi(item: FamilyItemBean?, myFamilyId: Long?) {
        // Three cases: no family and no myFamilyId hides the block; myFamilyId without familyInfo
        // shows the invite entry; familyInfo present shows the family cover and name.
        if (item == null && myFamilyId == null) {
            family_layout.hide()
        } else if (item == null) {
            //无家族信息时显示邀请入口
            family_layout.show()
            con_family_user.hide()
            family_invite.show()
            tv_family_join.onClickNew {
                // Sends a "JoinFamily" message for targetUserId, then greys out and disables the
                // button so it cannot be sent again from this view. A later render reassigns the
                // listener but does not restore the text or enabled state.
                HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(mHomePageViewModel.targetUserId, "JoinFamily")
                tv_family_join.isEnabled = false
                tv_family_join.text = "已邀请"
                tv_family_join.setTextColor(GlobalUtils.formatColor("#C5C5C5"))
                tv_family_join.setBackgroundResource(R.drawable.bg_grey_stroke_8)
            }
        } else {
            family_layout.show()
            con_family_user.show()
            family_invite.hide()
            sdv_family.loadImage(item.coverPic, 80f, 80f)
            // A tap on the block opens the group conversation, passing familyId under the
            // "TargetUserId" key. sdv_family has its own listener, so a tap on the cover opens the
            // family pager instead.
            family_layout.onClickNew {
                val bundle = Bundle()
                bundle.putLong("TargetUserId", item.familyId)
                bundle.putString("GROUP_NAME", item.familyName)
                bundle.putString("source_type", "UserHome")
                ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
            }
            sdv_family.onClickNew {
                ARouter.getInstance().build("/message/activity/FamilyPagerActivity").withLong(IntentParamKey.ID.name, item.familyId).navigation()
            }
            tv_family_name.text = item.familyName
        }
    }
}

/*
 * Tests the family square in the PA flavour, opened either by its ARouter route or from a mine-tab
 * banner. setUp switches CommonInit.appFlavor to PUAI and signs in. tearDown restores BENAI and
 * clears the location fix and the mine ads, because these globals and the store outlive a single
 * test. Most tests go through openTab, which waits for the family tab's three backend tabs. They
 * then use fragments() to reach a nested page or dialog by type, tag or tab argument. Taps that
 * open a family chat are checked through the next started intent.
 */
package com.veldalin.jiuliao.msgb

import android.Manifest
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.Ad
import com.veldalin.jiuliao.backend.Family
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilySquareActivity
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyContributionListFragment
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyListFragment
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyParentFragment
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.main.A1PAMainActivity
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The family square (/message/activity/FamilySquareActivity, PA flavour: AppInterceptor refuses
 * it in BA) with the family tab FamilyParentFragment: reached from a banner of the mine tab; its
 * tabs from the backend, the hot tab listing the families and a family opening its chat, a family
 * recommended to one in none, the city tab on the located city, where creating a family is
 * refused while a condition is not met, and the day board of families.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyListTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // The flavour is switched before prepare and signIn, because the square's route is refused
        // in the BA flavour.
        CommonInit.appFlavor = AppPackageType.PUAI
        StartFlow.prepare()
        StartFlow.signIn()
    }

    /** The screens are destroyed and the main page's dialog queue released; the device's location and the flavour are reset. */
    @After
    fun tearDown() {
        StartFlow.destroyLaunched()
        OrderDialogManager.release()
        LocationService.fix = null
        BackendStandIn.store.mineAds.clear()
        CommonInit.appFlavor = AppPackageType.BENAI
    }

    private fun tabOf(square: FragmentActivity): FamilyParentFragment {
        // Takes the first FamilyParentFragment in the square. first() throws
        // NoSuchElementException if the square holds none.
        val tab = square.supportFragmentManager.fragments.filterIsInstance<FamilyParentFragment>().first()
        // Callers only get the tab after all three tabs from the backend are shown.
        StartFlow.waitUntil("the tabs") { StartFlow.visibleTexts(tab.requireView()).containsAll(listOf("日榜", "热门", "同城")) }
        return tab
    }

    /** The family square by its route; it locates the device for the city tab. */
    private fun openTab(): FamilyParentFragment {
        // The square is opened by its route, with no context passed. StartFlow.follow then picks
        // up the FamilySquareActivity that was started.
        ARouter.getInstance().build("/message/activity/FamilySquareActivity").navigation()
        return tabOf(StartFlow.follow(FamilySquareActivity::class.java))
    }

    @Test
    fun aMineTabBannerOpensTheFamilySquare() {
        // The ad's "FamilyList" value is what the banner tap below is expected to open as the
        // family square.
        BackendStandIn.store.mineAds.add(Ad("", "FamilyList", "", "家族广场"))
        val main = StartFlow.launch(A1PAMainActivity::class.java)
        StartFlow.tapMineBanner(main)
        val tab = tabOf(StartFlow.follow(FamilySquareActivity::class.java, main))
        StartFlow.waitUntil("the family list") { StartFlow.visibleTexts(tab.requireView()).contains("晚风小筑") }
    }

    /**
     * Flattens fragments depth first: each fragment is followed by everything under its child
     * manager. A parent P whose child page C holds a dialog D gives [P, C, D]. An empty manager
     * gives an empty list.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun cityPage(tab: FamilyParentFragment): Fragment = fragments(tab.childFragmentManager).first {
        // The city page is the FamilyListFragment whose TAB_TYPE argument is a PagerTab with
        // typeCode "City". first throws if that page has not been created yet.
        it is FamilyListFragment && it.arguments?.getParcelable<PagerTab>(IntentParamKey.TAB_TYPE.name)?.typeCode == "City"
    }

    @Test
    fun hotTabListsFamiliesAndOpensTheirChat() {
        // Server side: another family, which is not recommended to me, in 晚风小筑 already
        val families = BackendStandIn.store.families as MutableMap
        families[32L] = Family().apply { familyId = 32L; familyName = "山川之家" }
        // Family 32 is removed in finally, even if the wait fails, so later tests see only the
        // seeded family. The tab is kept for the checks below.
        val tab = try {
            openTab().also { StartFlow.waitUntil("the family list") { StartFlow.visibleTexts(it.requireView()).contains("山川之家") } }
        } finally { families.remove(32L) }
        // The signed-in account already belongs to family 31, so no recommendation dialog appears
        // among the nested fragments.
        assertTrue(fragments(tab.childFragmentManager).none { it.tag == "RecommendFamilyFragment" })
        // Climbs from the shown view with that text through its parents to the one whose parent is
        // the RecyclerView. That list item is what takes the tap.
        val card = generateSequence(tab.requireView().findViewsWithText("晚风小筑")) { it.parent as? View }.first { it.parent is RecyclerView }
        StartFlow.tap(card)
        val started = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(GroupConversationActivity::class.java.name, started.component?.className)
        // TargetUserId carries the family id 31. The default of 0 would show up if the extra were
        // missing.
        assertEquals(31L, started.getLongExtra("TargetUserId", 0L))
    }

    @Test
    fun familyIsRecommendedToOneInNone() {
        // This account belongs to no family, which is the case where the square recommends one.
        StartFlow.signIn("13800000003")
        val tab = openTab()
        var dialog: DialogFragment? = null
        StartFlow.waitUntil("the recommendation") {
            // The assignment happens inside the wait so that the dialog found, once its view
            // exists, is kept for the checks below.
            dialog = fragments(tab.childFragmentManager).firstOrNull { it.tag == "RecommendFamilyFragment" && it.view != null } as? DialogFragment
            dialog != null
        }
        assertTrue(StartFlow.visibleTexts(dialog!!.requireView()).contains("晚风小筑"))
        // tv_see opens the recommended family's chat. This is checked the same way as tapping a
        // card on the hot tab.
        StartFlow.tap(dialog!!.requireView().findViewById(R.id.tv_see))
        val started = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(GroupConversationActivity::class.java.name, started.component?.className)
        assertEquals(31L, started.getLongExtra("TargetUserId", 0L))
    }

    private fun openCityTab(city: String): Fragment {
        // The fix is set before openTab, because the square locates the device when it opens. Only
        // the city name changes between the tests.
        LocationService.fix = LocationBean(30.27, 120.15, "浙江", city, "西湖区")
        // Both location permissions are granted on the application, so locating runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val tab = openTab()
        StartFlow.tap(tab.requireView().findViewsWithText("同城"))
        return cityPage(tab)
    }

    @Test
    fun cityTabListsTheFamiliesOfTheLocatedCity() {
        // The seeded family is listed under this city.
        val page = openCityTab("杭州市")
        StartFlow.waitUntil("the city's family") { page.view != null && StartFlow.visibleTexts(page.requireView()).contains("晚风小筑") }
    }

    @Test
    fun creatingAFamilyWhileInOneIsRefusedWithItsCondition() {
        // No family is listed for this city, so the page offers "创建家族" in place of a list.
        val page = openCityTab("成都")
        StartFlow.waitUntil("the empty city") { page.view != null && StartFlow.visibleTexts(page.requireView()).contains("创建家族") }
        StartFlow.tap(page.requireView().findViewsWithText("创建家族"))
        val activity = page.requireActivity()
        StartFlow.waitUntil("the conditions") {
            (activity.supportFragmentManager.findFragmentByTag("FamilyCreateConditionFragment") as? DialogFragment)?.view
                ?.let { StartFlow.visibleTexts(it).containsAll(listOf("未加入其他家族", "去退出")) } == true
        }
        // The create screen's route must not be reached while the condition is unmet.
        assertFalse(StartFlow.reached("/core/activity/FamilyCreateActivity"))
    }

    @Test
    fun dayBoardRanksTheFamiliesByWhatTheirMembersGave() {
        // Server side: what a member gave to the family.
        BackendStandIn.store.family(31L).contributions[10002L] = 300L
        val tab = openTab()
        StartFlow.tap(tab.requireView().findViewsWithText("日榜"))
        val board = fragments(tab.childFragmentManager).first { it is FamilyContributionListFragment }
        StartFlow.waitUntil("the board") { board.view != null && StartFlow.visibleTexts(board.requireView()).containsAll(listOf("N0.1", "晚风小筑")) }
    }

    /**
     * This member extension takes one String, unlike the framework overload with three parameters.
     * Calls with one argument therefore resolve here. It returns the first matching view that is
     * shown, so copies of the text on hidden tabs are skipped. first throws if none is shown.
     */
    private fun View.findViewsWithText(text: String): View {
        val out = ArrayList<View>()
        findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out.first { it.isShown }
    }
}
